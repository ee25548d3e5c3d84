package com.talvefen.mymoney.shared.datatypes;

/** The clearing state of a transaction. */
public enum TransactionState {
  /**
   * The tests expect "c" to map to CLEARED, "r" to RECONCILED and empty text to UNCLEARED.
   */
  UNCLEARED, CLEARED, RECONCILED, VOID
}
