package com.talvefen.invest.shared.datatypes;

/** The kind of income of an investment transaction. */
public enum InvestmentIncomeType {
  /**
   * Capital gains come as long or short term; MISC takes the rest.
   */
  DIV, INTEREST, CGLONG, CGSHORT, MISC
}
