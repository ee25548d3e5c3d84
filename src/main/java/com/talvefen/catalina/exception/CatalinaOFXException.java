package com.talvefen.catalina.exception;

/** Thrown when an OFX or CSV import fails. */
public class CatalinaOFXException extends Exception {

  /**
   * Carries a message only; no cause is attached to the exception.
   */
  public CatalinaOFXException(String message) {
    super(message);
  }
}
