package com.talvefen.catalina.ofx.generated;

/** OFX POSDEBT: a debt position. */
public class PositionDebt extends AbstractPositionBase {
}
