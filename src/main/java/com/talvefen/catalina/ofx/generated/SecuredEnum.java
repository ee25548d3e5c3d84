package com.talvefen.catalina.ofx.generated;

/** OFX option cover types. */
public enum SecuredEnum {
  /**
   * Only these two; valueOf of other text throws.
   */
  NAKED, COVERED
}
