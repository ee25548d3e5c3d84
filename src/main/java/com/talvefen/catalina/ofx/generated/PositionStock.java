/*
 * Adds to INVPOS a stock position's street and user unit counts as raw text, and its dividend
 * reinvestment flag.
 */
package com.talvefen.catalina.ofx.generated;

/** OFX POSSTOCK: a stock position. */
public class PositionStock extends AbstractPositionBase {

  protected String UNITSSTREET;
  protected String UNITSUSER;
  /**
   * Holds Y or N, or null when never set.
   */
  protected BooleanType REINVDIV;

  public String getUNITSSTREET() {
    return UNITSSTREET;
  }

  public void setUNITSSTREET(String value) {
    this.UNITSSTREET = value;
  }

  public String getUNITSUSER() {
    return UNITSUSER;
  }

  public void setUNITSUSER(String value) {
    this.UNITSUSER = value;
  }

  public BooleanType getREINVDIV() {
    return REINVDIV;
  }

  public void setREINVDIV(BooleanType value) {
    this.REINVDIV = value;
  }
}
