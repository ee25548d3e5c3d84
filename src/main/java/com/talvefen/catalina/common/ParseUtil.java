package com.talvefen.catalina.common;

import com.talvefen.catalina.ofx.generated.SecurityId;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.ParseException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Field parsers shared by the import parsers. */
public final class ParseUtil {

  private ParseUtil() {
  }

  /**
   * Reads a number, keeping the digits, a leading '-' and the settings' decimal separator; grouping
   * characters and currency signs go. Blank or unreadable text gives 0.0.
   */
  public static double parseOfxNumeric(String text, ImportSettings importSettings) {
    if (!StringUtils.isValid(text)) {
      return 0.0;
    }
    // Keeps digits, a '-' only as the first kept character, and the decimal separator as '.'. With
    // ',' as separator, "1.234,56 €" gives 1234.56; with '.', "-1,234.50" gives -1234.5.
    StringBuilder number = new StringBuilder();
    for (char c : text.trim().toCharArray()) {
      if ((c >= '0' && c <= '9') || (c == '-' && number.length() == 0)) {
        number.append(c);
      } else if (c == importSettings.getDecimalSeparator()) {
        number.append('.');
      }
    }
    // Two decimal separators, or a lone '-', fail to parse and give 0.0, as does text with no
    // digits.
    try {
      return Double.parseDouble(number.toString());
    } catch (NumberFormatException e) {
      return 0.0;
    }
  }

  /** "*" or "c" is cleared, "X" or "R" reconciled, in either case; anything else is uncleared. */
  public static TransactionState parseTransactionState(String text) {
    switch (StringUtils.stripToEmpty(text).toUpperCase()) {
      case "*":
      case "C":
        return TransactionState.CLEARED;
      case "X":
      case "R":
        return TransactionState.RECONCILED;
      default:
        return TransactionState.UNCLEARED;
    }
  }

  /** Non-blank text becomes the split's category, named as written. */
  public static void parseSplitCategory(SplitEntryDomainModel split, String text, ImportSettings importSettings) {
    if (StringUtils.isValid(text)) {
      // Each call makes a new category object, so splits with the same name do not share one.
      split.setCategory(new CategoryDomainModel(-1L, text));
    }
  }

  /** Non-blank text, XML-unescaped, becomes the split's memo. */
  public static void parseMemo(SplitEntryDomainModel split, String text, ImportSettings importSettings) {
    if (StringUtils.isValid(text)) {
      split.setMemo(StringUtils.xmlUnescape(text));
    }
  }

  /**
   * Reads a QIF date, month/day/year, the fields parted by '/', '-', '.' or an apostrophe. A
   * two-digit year is 20YY after an apostrophe and 19YY otherwise.
   */
  public static Date parseQIFDate(String text) throws ParseException, NumberFormatException {
    // Spaces go first, so "1/ 2/2020" reads like "1/2/2020".
    String date = text.replace(" ", "");
    String[] fields = date.split("[/.'-]");
    // Anything but exactly three fields is rejected.
    if (fields.length != 3) {
      throw new ParseException("Not a QIF date: " + text, 0);
    }
    // A year that is not a number throws NumberFormatException to the caller.
    int year = Integer.parseInt(fields[2]);
    if (fields[2].length() <= 2) {
      // The character before the year picks the century: "1/2'05" gives 2005, "1/2/95" gives 1995;
      // four-digit years stay as written.
      year += date.charAt(date.length() - fields[2].length() - 1) == '\'' ? 2000 : 1900;
    }
    try {
      LocalDate day = LocalDate.of(year, Integer.parseInt(fields[0]), Integer.parseInt(fields[1]));
      // Midnight of that day in the system default time zone.
      return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    } catch (DateTimeException e) {
      throw new ParseException("Not a QIF date: " + text, 0);
    }
  }

  /**
   * Returns false when the position has no security. Otherwise a missing total with units and unit
   * price set becomes units times unit price plus the commission, or less it for a sale.
   */
  public static boolean postProcessInvestmentTransaction(PositionValueModel position, InvestmentTransactionValueModel itvm) {
    if (position.getSecurity() == null) {
      return false;
    }
    // Only a total of exactly 0 is filled: 10 units at 5.00 with commission 2 give 52 for a buy
    // and 48 for SELLSTOCK.
    if (itvm.getTotal() == 0 && itvm.getUnits() != 0 && itvm.getUnitPrice() != 0) {
      double commision = itvm.getTransactionType() == InvestmentTransactionType.SELLSTOCK ? -itvm.getCommision() : itvm.getCommision();
      itvm.setTotal(itvm.getUnits() * itvm.getUnitPrice() + commision);
    }
    return true;
  }

  /** True when the transaction has a type and a trade date. */
  public static boolean isValidInvestmentTransaction(InvestmentTransactionValueModel itvm) {
    return itvm.getTransactionType() != null && itvm.getDateTrade() != null;
  }

  /** A new security named and ticked by the UNIQUEID, so that a later import finds its position. */
  public static SecurityDomainModel parseOFXSecurity(SecurityId securityId) {
    SecurityDomainModel sdm = new SecurityDomainModel(-1L);
    sdm.setName(securityId.getUNIQUEID());
    sdm.setTicker(securityId.getUNIQUEID());
    return sdm;
  }
}
