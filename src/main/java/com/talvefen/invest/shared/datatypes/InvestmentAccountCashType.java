package com.talvefen.invest.shared.datatypes;

/** The sub-account that holds a position. */
public enum InvestmentAccountCashType {
  /**
   * Same names as SubAccountEnum, so conversion by name works both ways.
   */
  CASH, MARGIN, SHORT, OTHER
}
