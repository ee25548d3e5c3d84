package com.talvefen.invest.shared.datatypes;

/** Whether an option position is covered. */
public enum InvestmentOptionCoverType {
  /**
   * Same names as SecuredEnum in the opposite order; convert by name, not ordinal.
   */
  COVERED, NAKED
}
