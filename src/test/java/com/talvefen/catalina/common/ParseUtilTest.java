/*
 * Checks ParseUtil's parsing of numbers, states and dates, and its completion of investment
 * totals, using default ImportSettings and a position built with a null portfolio.
 */
package com.talvefen.catalina.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.TransactionState;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import org.junit.jupiter.api.Test;

class ParseUtilTest {

  @Test
  void parsesNumbersAndStates() {
    ImportSettings settings = new ImportSettings();
    // The currency sign and thousands separator are expected to be dropped, and text with no
    // number is expected to give 0.0 rather than throw.
    assertEquals(1234.5, ParseUtil.parseOfxNumeric("$1,234.50", settings), 1e-9);
    assertEquals(0.0, ParseUtil.parseOfxNumeric("n/a", settings), 1e-9);
    assertEquals(TransactionState.CLEARED, ParseUtil.parseTransactionState("c"));
    assertEquals(TransactionState.RECONCILED, ParseUtil.parseTransactionState("r"));
    // An empty state code is expected to fall back to UNCLEARED.
    assertEquals(TransactionState.UNCLEARED, ParseUtil.parseTransactionState(""));
  }

  @Test
  void parsesQIFDatesStrictly() throws Exception {
    // A two-digit year of 24 is expected to land in the 1900s and a space-padded day to parse; the
    // result is compared as a local date in the system zone.
    assertEquals(LocalDate.of(1924, 1, 5),
        ParseUtil.parseQIFDate("1/ 5/24").toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    // Strict parsing: month 13, February 30 and a missing year must each throw ParseException,
    // while a non-numeric part throws NumberFormatException instead.
    assertThrows(ParseException.class, () -> ParseUtil.parseQIFDate("13/1/2024"));
    assertThrows(ParseException.class, () -> ParseUtil.parseQIFDate("2/30/2024"));
    assertThrows(ParseException.class, () -> ParseUtil.parseQIFDate("1/5"));
    assertThrows(NumberFormatException.class, () -> ParseUtil.parseQIFDate("1/x/2024"));
  }

  @Test
  void completesInvestmentTotals() {
    PositionValueModel position = new PositionValueModel(null, -1L);
    InvestmentTransactionValueModel sell = new InvestmentTransactionValueModel(position, -1L);
    sell.setTransactionType(InvestmentTransactionType.SELLSTOCK);
    sell.setUnits(2);
    sell.setUnitPrice(20);
    sell.setCommision(1);
    // Post-processing must report false while the position has no security; once one is set, the
    // sell total is expected to be 2 × 20 − 1 = 39.
    assertFalse(ParseUtil.postProcessInvestmentTransaction(position, sell));
    position.setSecurity(new SecurityDomainModel(-1L));
    ParseUtil.postProcessInvestmentTransaction(position, sell);
    assertEquals(39.0, sell.getTotal(), 1e-9);
  }
}
