package com.talvefen.catalina.ofx.generated;

/** OFX CURRENCY: the currency of an amount. */
public class Currency {

  /**
   * Null until set; no default currency is assumed here.
   */
  protected CurrencyEnum CURSYM;

  public CurrencyEnum getCURSYM() {
    return CURSYM;
  }

  public void setCURSYM(CurrencyEnum value) {
    this.CURSYM = value;
  }
}
