/*
 * Holds the values that every OFX position carries: the security id, the sub-account, long or
 * short, and the currency. Units, unit price, market value and price date are kept as raw strings,
 * so callers convert them, for example numbers through ParseUtil.parseOfxNumeric.
 */
package com.talvefen.catalina.ofx.generated;

/** OFX INVPOS: the values that every position carries. */
public class InvestmentPosition {

  /**
   * ParseUtil.parseOFXSecurity builds a security from this id's UNIQUEID.
   */
  protected SecurityId SECID;
  protected SubAccountEnum HELDINACCT;
  protected PositionTypeEnum POSTYPE;
  /**
   * These four values are the text as read; nothing here checks or converts them, and each stays
   * null until set.
   */
  protected String UNITS;
  protected String UNITPRICE;
  protected String MKTVAL;
  protected String DTPRICEASOF;
  protected Currency CURRENCY;
  protected String MEMO;

  public SecurityId getSECID() {
    return SECID;
  }

  public void setSECID(SecurityId value) {
    this.SECID = value;
  }

  public SubAccountEnum getHELDINACCT() {
    return HELDINACCT;
  }

  public void setHELDINACCT(SubAccountEnum value) {
    this.HELDINACCT = value;
  }

  public PositionTypeEnum getPOSTYPE() {
    return POSTYPE;
  }

  public void setPOSTYPE(PositionTypeEnum value) {
    this.POSTYPE = value;
  }

  public String getUNITS() {
    return UNITS;
  }

  public void setUNITS(String value) {
    this.UNITS = value;
  }

  public String getUNITPRICE() {
    return UNITPRICE;
  }

  public void setUNITPRICE(String value) {
    this.UNITPRICE = value;
  }

  public String getMKTVAL() {
    return MKTVAL;
  }

  public void setMKTVAL(String value) {
    this.MKTVAL = value;
  }

  public String getDTPRICEASOF() {
    return DTPRICEASOF;
  }

  public void setDTPRICEASOF(String value) {
    this.DTPRICEASOF = value;
  }

  public Currency getCURRENCY() {
    return CURRENCY;
  }

  public void setCURRENCY(Currency value) {
    this.CURRENCY = value;
  }

  public String getMEMO() {
    return MEMO;
  }

  public void setMEMO(String value) {
    this.MEMO = value;
  }
}
