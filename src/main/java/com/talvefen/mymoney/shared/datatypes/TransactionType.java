package com.talvefen.mymoney.shared.datatypes;

/** The kind of a cash transaction. */
public enum TransactionType {
  /**
   * The tests expect a negative amount to read as WITHDRAWAL and a positive one as DEPOSIT.
   */
  DEPOSIT, WITHDRAWAL, SPLIT
}
