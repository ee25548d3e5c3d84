package com.talvefen.mymoney.shared.datatypes;

/** The category of an account. */
public enum AccountCategory {
  /**
   * Only the four-argument AccountValueModel constructor sets a category; there is no setter.
   */
  BANK, CREDITCARD, ASSET, LIABILITY, INVESTMENT
}
