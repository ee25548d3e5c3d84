package com.talvefen.catalina.ofx.generated;

/** OFX POSOTHER: a position of another kind. */
public class PositionOther extends AbstractPositionBase {
}
