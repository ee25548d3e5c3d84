package com.talvefen.catalina.fastcsv;

import com.opencsv.CSVReaderBuilder;
import com.opencsv.RFC4180ParserBuilder;
import com.opencsv.exceptions.CsvValidationException;
import com.talvefen.catalina.common.ImportSettings;

import java.io.IOException;
import java.io.Reader;

/** Reads CSV records with the separator of the import settings, handing on to opencsv. */
public class CSVReader {

  private final com.opencsv.CSVReader reader;

  public CSVReader(Reader reader, ImportSettings importSettings) {
    // The RFC 4180 parser reads a doubled quote inside quotes as one quote and gives backslashes
    // no special meaning.
    this.reader = new CSVReaderBuilder(reader)
        .withCSVParser(new RFC4180ParserBuilder().withSeparator(importSettings.getCSVSeparator()).build())
        .build();
  }

  /** Returns the fields of the next record, or null at the end of the input. */
  public String[] readNext() throws IOException {
    try {
      return reader.readNext();
    } catch (CsvValidationException e) {
      // Callers handle one exception type; the opencsv error stays as the cause.
      throw new IOException(e.getMessage(), e);
    }
  }
}
