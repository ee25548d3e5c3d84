package com.talvefen.catalina.ofx.generated;

/** The common part of the OFX position aggregates: INVPOS. */
public abstract class AbstractPositionBase {

  /**
   * Null until set; the getter never creates a default position.
   */
  protected InvestmentPosition INVPOS;

  public InvestmentPosition getINVPOS() {
    return INVPOS;
  }

  public void setINVPOS(InvestmentPosition value) {
    this.INVPOS = value;
  }
}
