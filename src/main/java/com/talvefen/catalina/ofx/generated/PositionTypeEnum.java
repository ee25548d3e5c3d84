package com.talvefen.catalina.ofx.generated;

/** OFX position types. */
public enum PositionTypeEnum {
  /**
   * Only LONG and SHORT; valueOf of other text throws.
   */
  LONG, SHORT
}
