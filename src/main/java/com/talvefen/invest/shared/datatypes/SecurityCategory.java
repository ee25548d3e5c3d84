package com.talvefen.invest.shared.datatypes;

/** The kind of a security. */
public enum SecurityCategory {
  /**
   * The tests expect OFX stock, mutual fund and option positions to map to STOCK, MUTUALFUND and
   * OPTION.
   */
  STOCK, MUTUALFUND, BOND, OPTION, OTHER
}
