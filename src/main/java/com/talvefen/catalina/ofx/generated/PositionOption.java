/*
 * Adds to INVPOS whether an option position is naked or covered.
 */
package com.talvefen.catalina.ofx.generated;

/** OFX POSOPT: an option position. */
public class PositionOption extends AbstractPositionBase {

  protected SecuredEnum SECURED;

  public SecuredEnum getSECURED() {
    return SECURED;
  }

  public void setSECURED(SecuredEnum value) {
    this.SECURED = value;
  }
}
