package com.talvefen.catalina.ofx.generated;

/** OFX SECID: a security's unique id and the kind of that id. */
public class SecurityId {

  /**
   * UNIQUEIDTYPE tells how to read UNIQUEID; parseOFXSecurity uses UNIQUEID alone.
   */
  protected String UNIQUEID;
  protected String UNIQUEIDTYPE;

  public String getUNIQUEID() {
    return UNIQUEID;
  }

  public void setUNIQUEID(String value) {
    this.UNIQUEID = value;
  }

  public String getUNIQUEIDTYPE() {
    return UNIQUEIDTYPE;
  }

  public void setUNIQUEIDTYPE(String value) {
    this.UNIQUEIDTYPE = value;
  }
}
