package com.talvefen.catalina.ofx.generated;

/** OFX sub-account types. */
public enum SubAccountEnum {
  /**
   * Same names as InvestmentAccountCashType, so valueOf(name()) converts between them.
   */
  CASH, MARGIN, SHORT, OTHER
}
