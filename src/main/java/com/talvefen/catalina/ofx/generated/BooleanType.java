package com.talvefen.catalina.ofx.generated;

/** OFX boolean values. */
public enum BooleanType {
  Y, N;

  /**
   * Gives the constant name, "Y" or "N", unchanged.
   */
  public String value() {
    return name();
  }
}
