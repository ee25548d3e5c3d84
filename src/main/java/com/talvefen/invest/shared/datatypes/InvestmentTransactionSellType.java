package com.talvefen.invest.shared.datatypes;

/** The kind of a sale. */
public enum InvestmentTransactionSellType {
  /**
   * SELLSHORT opens a short position; SELL disposes of held units.
   */
  SELL, SELLSHORT
}
