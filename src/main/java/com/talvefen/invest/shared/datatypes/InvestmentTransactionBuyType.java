package com.talvefen.invest.shared.datatypes;

/** The kind of a purchase. */
public enum InvestmentTransactionBuyType {
  /**
   * Only these two kinds; valueOf of other text throws.
   */
  BUY, BUYTOCOVER
}
