package com.talvefen.invest.shared.datatypes;

/** Whether a position is held long or short. */
public enum PositionType {
  /**
   * OFX position types map onto these, as the position tests expect.
   */
  LONG, SHORT
}
