/*
 * Imports each file named on the command line and prints the accounts it yields, all through one
 * MoneyView shared by every import. The lower-cased extension picks the reader: CSV goes to
 * PiraeusParser, QIF records go to QIFInvestmentsParser, and QEM goes to QEMParser. Any of the
 * four Catalina exceptions prints its message and exits with status 1. Files after a failure are
 * not read, but output already printed stays. An IOException leaves main uncaught.
 */
package com.talvefen.catalina.example;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.catalina.exception.CatalinaQEMFormatException;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.catalina.piraeus.PiraeusParser;
import com.talvefen.catalina.qem.parser.QEMParser;
import com.talvefen.catalina.qif.parser.QIFInvestmentsParser;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Imports each file named on the command line with the parser for its extension and prints the accounts. */
public class ImportExample {

  public static void main(String[] args) throws IOException {
    MoneyView view = new MoneyView();
    try {
      for (String name : args) {
        for (AccountValueModel account : importFile(view, new File(name))) {
          print(account);
        }
      }
    } catch (CatalinaOFXException | CatalinaQIFException | CatalinaQEMException | CatalinaQEMFormatException e) {
      // The first failing file ends the run, so a later file in args is never imported.
      System.out.println(e.getMessage());
      System.exit(1);
    }
  }

  private static List<AccountValueModel> importFile(MoneyView view, File file)
      throws IOException, CatalinaOFXException, CatalinaQIFException, CatalinaQEMException, CatalinaQEMFormatException {
    // Each file gets fresh settings, so the CSV overrides below never carry over to a QIF or QEM
    // file named later.
    ImportSettings settings = new ImportSettings();
    // The name is lower-cased so that "DATA.CSV" matches as well as "data.csv".
    String name = file.getName().toLowerCase();
    if (name.endsWith(".csv")) {
      settings.setCSVSeparator(';');
      // With ',' as decimal separator, ParseUtil.parseOfxNumeric reads "1.234,56" as 1234.56,
      // because the '.' is dropped like any grouping character and the ',' becomes '.'.
      settings.setDecimalSeparator(',');
      settings.setCSVDatePattern("dd/MM/yyyy");
      // The bytes are decoded as UTF-8, and the reader is closed once parse returns or throws.
      try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
        return new PiraeusParser(view).parse(reader, settings);
      }
    }
    if (name.endsWith(".qif")) {
      // the records are the text between lines that hold '^' alone
      String[] records = Files.readString(file.toPath()).replace("\r", "").split("(?m)^\\^$\n?");
      // The QIF parser returns one account, built here with id -1 and the shared view, so it is
      // wrapped in a one-element list.
      return List.of(QIFInvestmentsParser.parseInvestmentAccount(view, new AccountValueModel(-1L, view), records, settings));
    }
    if (name.endsWith(".qem")) {
      return new QEMParser(view).parse(file, settings, null);
    }
    // An unrecognised extension stops the whole program, even after earlier files have printed.
    System.out.println("usage: ImportExample FILE.csv|FILE.qif|FILE.qem ...");
    System.exit(1);
    // System.exit does not return, but the compiler still needs a return value here.
    return List.of();
  }

  private static void print(AccountValueModel account) {
    System.out.printf("Account %s, opening balance %.2f%n", account.getName(), account.getOpeningBalance());
    for (TransactionValueModel tvm : account.getTransactions()) {
      // A missing payee or category prints as an empty column, and the memo comes from the
      // transaction's first split.
      System.out.printf("  %s | %s | %s | %s | %.2f | %s%n", day(tvm.getDate()),
          tvm.getPayee() == null ? "" : tvm.getPayee().getName(),
          tvm.getCategory() == null ? "" : tvm.getCategory().getName(),
          tvm.getSplits().get(0).getMemo() == null ? "" : tvm.getSplits().get(0).getMemo(),
          tvm.getAmount(), tvm.getTransactionType());
    }
    for (PortfolioValueModel portfolio : account.getPortfolios()) {
      System.out.println("  Portfolio " + portfolio.getName());
      for (PositionValueModel position : portfolio.getPositions()) {
        System.out.printf("    %s, units %s%n", position.getSecurity().getName(), position.getUnits());
        for (InvestmentTransactionValueModel itvm : position.getTransactions()) {
          System.out.printf("      %s | %s | units %s | price %s | total %.2f%n", itvm.getTransactionType(),
              day(itvm.getDateTrade()), itvm.getUnits(), itvm.getUnitPrice(), itvm.getTotal());
        }
      }
    }
  }

  private static String day(Date date) {
    // A null date prints as an empty string. Otherwise the date is formatted in the default time
    // zone, e.g. "2023-12-25".
    return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
  }
}
