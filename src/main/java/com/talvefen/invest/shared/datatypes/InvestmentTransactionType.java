package com.talvefen.invest.shared.datatypes;

/** The kind of an investment transaction. */
public enum InvestmentTransactionType {
  /**
   * SPLIT here is an investment kind, separate from the cash TransactionType.SPLIT.
   */
  BUYSTOCK, SELLSTOCK, BUYOPT, SELLOPT, INCOME, REINVEST, RETOFCAP, INVEXPENSE, ADD, REMOVE, SPLIT
}
