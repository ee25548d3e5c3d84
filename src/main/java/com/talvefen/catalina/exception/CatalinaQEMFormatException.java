package com.talvefen.catalina.exception;

/** Thrown when a QEM data file has a format or schema version that no importer reads. */
public class CatalinaQEMFormatException extends Exception {

  /**
   * Carries a message only; ImportExample exits with status 1 on it.
   */
  public CatalinaQEMFormatException(String message) {
    super(message);
  }
}
