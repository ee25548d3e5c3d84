package com.talvefen.invest.shared.datatypes;

/** What happened to an option. */
public enum InvestmentOptionActionType {
  /**
   * Only these three outcomes; valueOf of other text throws.
   */
  EXERCISE, EXPIRE, ASSIGN
}
