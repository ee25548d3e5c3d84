package com.talvefen.catalina.exception;

/** Thrown when a QIF import fails. */
public class CatalinaQIFException extends Exception {

  /**
   * Carries a message only; no cause is attached to the exception.
   */
  public CatalinaQIFException(String message) {
    super(message);
  }
}
