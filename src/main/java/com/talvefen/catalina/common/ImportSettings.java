package com.talvefen.catalina.common;

/** The settings that an import reads: separators, date patterns and the void check marker. */
public class ImportSettings {

  private String voidCheckString = "VOID";
  /**
   * Defaults: ',' separates CSV fields, '.' marks decimals and CSV dates read day/month/year.
   */
  private String CSVDatePattern = "dd/MM/yyyy";
  private char CSVSeparator = ',';
  private char decimalSeparator = '.';
  /**
   * QIFParser.parseQIFDate flips this while reading, so a reused settings object keeps the order
   * found in the last file.
   */
  private boolean QIFDayFirst = false;

  public String getVoidCheckString() {
    return voidCheckString;
  }

  public void setVoidCheckString(String voidCheckString) {
    this.voidCheckString = voidCheckString;
  }

  public String getCSVDatePattern() {
    return CSVDatePattern;
  }

  public void setCSVDatePattern(String CSVDatePattern) {
    this.CSVDatePattern = CSVDatePattern;
  }

  public char getCSVSeparator() {
    return CSVSeparator;
  }

  public void setCSVSeparator(char CSVSeparator) {
    this.CSVSeparator = CSVSeparator;
  }

  public char getDecimalSeparator() {
    return decimalSeparator;
  }

  public void setDecimalSeparator(char decimalSeparator) {
    this.decimalSeparator = decimalSeparator;
  }

  /** True when QIF dates are read day first, false when month first. */
  public boolean isQIFDayFirst() {
    return QIFDayFirst;
  }

  public void setQIFDayFirst(boolean QIFDayFirst) {
    this.QIFDayFirst = QIFDayFirst;
  }
}
