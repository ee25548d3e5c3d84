/*
 * Adds to INVPOS the mutual fund's street and user unit counts as raw strings, and whether
 * dividends and capital gains are reinvested.
 */
package com.talvefen.catalina.ofx.generated;

/** OFX POSMF: a mutual fund position. */
public class PositionMutualFund extends AbstractPositionBase {

  /**
   * Both unit counts are unparsed text, left for the caller to convert.
   */
  protected String UNITSSTREET;
  protected String UNITSUSER;
  /**
   * Y or N when set, null when the value was never set.
   */
  protected BooleanType REINVDIV;
  protected BooleanType REINVCG;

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

  public BooleanType getREINVCG() {
    return REINVCG;
  }

  public void setREINVCG(BooleanType value) {
    this.REINVCG = value;
  }
}
