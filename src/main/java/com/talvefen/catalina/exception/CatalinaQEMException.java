package com.talvefen.catalina.exception;

/** Thrown when a QEM data file import fails. */
public class CatalinaQEMException extends Exception {

  /**
   * Carries a message only; SQL failures arrive here by message alone.
   */
  public CatalinaQEMException(String message) {
    super(message);
  }
}
