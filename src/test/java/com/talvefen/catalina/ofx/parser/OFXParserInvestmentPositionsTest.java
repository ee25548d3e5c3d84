/*
 * Builds OFX investment position objects by hand and checks how OFXParserInvestmentPositions turns
 * them into PositionValueModel entries of a portfolio. One case maps every field of a stock and a
 * mutual fund. The other runs the parser twice on the same portfolio to show that a known security
 * is updated in place, that a new option is appended, and that entries lacking position data or a
 * security id are skipped.
 */
package com.talvefen.catalina.ofx.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.ofx.generated.AbstractPositionBase;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.Currency;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.catalina.ofx.generated.InvestmentPosition;
import com.talvefen.catalina.ofx.generated.InvestmentPositionList;
import com.talvefen.catalina.ofx.generated.PositionMutualFund;
import com.talvefen.catalina.ofx.generated.PositionOption;
import com.talvefen.catalina.ofx.generated.PositionStock;
import com.talvefen.catalina.ofx.generated.PositionTypeEnum;
import com.talvefen.catalina.ofx.generated.SecuredEnum;
import com.talvefen.catalina.ofx.generated.SecurityId;
import com.talvefen.catalina.ofx.generated.SubAccountEnum;
import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;

import java.time.Instant;
import org.junit.jupiter.api.Test;

class OFXParserInvestmentPositionsTest {

  /**
   * Wraps units, price and a fixed market value of "1,000.00" in an InvestmentPosition and
   * attaches it to the given position; a null uniqueId leaves the security id unset, which is how
   * the skip case is built.
   */
  private static <T extends AbstractPositionBase> T position(T base, String uniqueId, String units, String price) {
    InvestmentPosition invpos = new InvestmentPosition();
    if (uniqueId != null) {
      SecurityId secid = new SecurityId();
      secid.setUNIQUEID(uniqueId);
      secid.setUNIQUEIDTYPE("CUSIP");
      invpos.setSECID(secid);
    }
    invpos.setUNITS(units);
    invpos.setUNITPRICE(price);
    invpos.setMKTVAL("1,000.00");
    base.setINVPOS(invpos);
    return base;
  }

  private static InvestmentPositionList list(AbstractPositionBase... positions) {
    InvestmentPositionList list = new InvestmentPositionList();
    // All position kinds go into one mixed list, and the assertions by index rely on the parser
    // appending positions in this order.
    list.getPOSMFOrPOSSTOCKOrPOSDEBT().addAll(java.util.List.of(positions));
    return list;
  }

  @Test
  void parsesStockAndMutualFund() {
    PositionStock stock = position(new PositionStock(), "123456789", "10", "100.00");
    InvestmentPosition invpos = stock.getINVPOS();
    invpos.setHELDINACCT(SubAccountEnum.MARGIN);
    invpos.setPOSTYPE(PositionTypeEnum.LONG);
    // The bracketed -5 hour offset makes noon local time read as 17:00 UTC, as the assertion below
    // expects.
    invpos.setDTPRICEASOF("20240315120000.000[-5:EST]");
    // The escaped ampersand is expected to come back unescaped in the stored comments.
    invpos.setMEMO("A &amp; B");
    Currency currency = new Currency();
    currency.setCURSYM(CurrencyEnum.EUR);
    invpos.setCURRENCY(currency);
    stock.setREINVDIV(BooleanType.Y);
    stock.setUNITSSTREET("4");
    PositionMutualFund fund = position(new PositionMutualFund(), "FUND1", "20.5", "10.00");
    fund.setREINVCG(BooleanType.N);
    PortfolioValueModel portfolio = new PortfolioValueModel(-1L);

    OFXParserInvestmentPositions.parseInvestmentPositions(portfolio, list(stock, fund), new ImportSettings());

    assertEquals(2, portfolio.getPositions().size());
    PositionValueModel s = portfolio.getPositions().get(0);
    // With no ticker given, the security name is expected to take the unique id.
    assertEquals("123456789", s.getSecurity().getName());
    assertEquals(10.0, s.getUnits(), 1e-9);
    assertEquals(100.0, s.getUnitPrice(), 1e-9);
    // Market value is read from the text "1,000.00" with its thousands separator dropped, not
    // computed from 10 × 100.
    assertEquals(1000.0, s.getMarketValue(), 1e-9);
    assertEquals(Instant.parse("2024-03-15T17:00:00Z"), s.getDatePriceOf().toInstant());
    assertEquals("A & B", s.getComments());
    assertEquals(InvestmentAccountCashType.MARGIN, s.getMarginType());
    assertEquals(PositionType.LONG, s.getPositionType());
    assertTrue(s.isReinvestDividents());
    assertEquals(4.0, s.getUnitsStreet(), 1e-9);
    assertEquals(SecurityCategory.STOCK, s.getSecurity().getCategory());
    assertEquals("EUR", s.getSecurity().getCurrency().getCurrencyCode());
    PositionValueModel f = portfolio.getPositions().get(1);
    assertEquals(20.5, f.getUnits(), 1e-9);
    assertFalse(f.isReinvestCapitalGains());
    assertEquals(SecurityCategory.MUTUALFUND, f.getSecurity().getCategory());
  }

  @Test
  void updatesKnownSecurityAndSkipsIncompleteEntries() {
    PortfolioValueModel portfolio = new PortfolioValueModel(-1L);
    ImportSettings settings = new ImportSettings();
    OFXParserInvestmentPositions.parseInvestmentPositions(portfolio,
        list(position(new PositionStock(), "123456789", "10", "100.00")), settings);
    PositionOption option = position(new PositionOption(), "OPT1", "1", "2.00");
    option.setSECURED(SecuredEnum.NAKED);
    PositionStock noInvpos = new PositionStock();
    // Second pass on the same portfolio: the known stock's units change from 10 to 15 instead of
    // adding a position, the option is appended, and both the entry with no INVPOS and the one
    // with no security id are skipped, leaving two positions.
    OFXParserInvestmentPositions.parseInvestmentPositions(portfolio,
        list(position(new PositionStock(), "123456789", "15", "100.00"), option, noInvpos,
            position(new PositionStock(), null, "1", "1")), settings);

    assertEquals(2, portfolio.getPositions().size());
    assertEquals(15.0, portfolio.getPositions().get(0).getUnits(), 1e-9);
    PositionValueModel o = portfolio.getPositions().get(1);
    // The NAKED secured value is expected to map to the NAKED cover type.
    assertEquals(InvestmentOptionCoverType.NAKED, o.getOptionCoverType());
    assertEquals(SecurityCategory.OPTION, o.getSecurity().getCategory());
  }
}
