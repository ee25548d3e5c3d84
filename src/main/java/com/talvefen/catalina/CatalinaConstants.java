package com.talvefen.catalina;

/** Constants shared by the import parsers. */
public final class CatalinaConstants {

  /** The message prefix of a failed import. */
  public static final String exceptionString = "Unable to import file: ";
}
