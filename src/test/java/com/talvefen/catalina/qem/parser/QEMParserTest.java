/*
 * Builds throwaway SQLite .qem databases from a bundled schema and seeded rows, then runs
 * QEMParser over them. qemFile writes the schema, a Z_METADATA version row, the shared DATA rows
 * and any extra SQL into a new file under the temp folder. The tests parse that file and compare
 * the returned accounts and transactions against the seed. openHandles then checks that no
 * descriptor still points at the file, so the parser must close its connection on success and on
 * failure. The failure cases are a rejected schema version, a file that is not a database, a
 * missing file, and a broken table that cancels the long task.
 */
package com.talvefen.catalina.qem.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.catalina.exception.CatalinaQEMFormatException;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.Instant;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QEMParserTest {

  /**
   * Two accounts of different types. Transactions 1 and 2 belong to Checking and transaction 3 to
   * Visa, with the account id in the second column. The payee and category ids select Grocer/Food
   * or Employer/Salary. The NULL memo on transaction 3 must come back as a null split memo.
   */
  private static final String DATA = "INSERT INTO ZACCOUNTTYPE VALUES (1, 'bank'), (2, 'CreditCard');"
      + "INSERT INTO ZPAYEE VALUES (1, 'Grocer'), (2, 'Employer');"
      + "INSERT INTO ZCATEGORY VALUES (1, 'Food'), (2, 'Salary');"
      + "INSERT INTO ZACCOUNT VALUES (1, 'Checking', 1, 100.5), (2, 'Visa', 2, 0);"
      + "INSERT INTO ZTRANSACTION VALUES (1, 1, 1, 1, 732153600, -45.2, 'weekly'),"
      + " (2, 1, 2, 2, 732240000, 1250, 'March'), (3, 2, 1, 1, 732153600, -10, NULL);";

  /**
   * JUnit supplies a fresh directory per test, so files written by one test never reach another.
   */
  @TempDir
  Path folder;

  /**
   * Files are named by version, so one test can hold several versions side by side. Asking for the
   * same version twice in one test would reopen the existing file and add to it.
   */
  private File qemFile(int version, String extraSql) throws Exception {
    File file = folder.resolve("data" + version + ".qem").toFile();
    String schema;
    try (InputStream in = QEMImporter.class.getResourceAsStream("qem-schema.sql")) {
      schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
        Statement statement = connection.createStatement()) {
      String sql = schema + "INSERT INTO Z_METADATA VALUES (" + version + ");" + DATA + extraSql;
      // Statements are split on ';', so neither the schema resource nor extraSql may put a
      // semicolon inside a string literal. The blank pieces left after the trailing ';' are
      // skipped rather than sent to the driver.
      for (String command : sql.split(";")) {
        if (!command.isBlank()) {
          statement.executeUpdate(command);
        }
      }
    }
    return file;
  }

  /**
   * Counts this process's open descriptors whose canonical target is the file, using Linux's
   * /proc/self/fd. A nonzero count means a connection or stream on the file was left open.
   */
  private static int openHandles(File file) throws Exception {
    int count = 0;
    File target = file.getCanonicalFile();
    for (File handle : new File("/proc/self/fd").listFiles()) {
      count += handle.getCanonicalFile().equals(target) ? 1 : 0;
    }
    return count;
  }

  @Test
  void importsAccountsAndTransactions() throws Exception {
    File file = qemFile(15, "");
    List<AccountValueModel> accounts = new QEMParser(new MoneyView()).parse(file, new ImportSettings(), null);
    // Checked straight after the parse, so a leaked connection fails the test even when the parsed
    // content is correct.
    assertEquals(0, openHandles(file));

    assertEquals(2, accounts.size());
    AccountValueModel checking = accounts.get(0);
    assertEquals("Checking", checking.getName());
    assertEquals(AccountCategory.BANK, checking.getCategory());
    assertEquals(100.5, checking.getOpeningBalance(), 1e-9);
    assertEquals(2, checking.getTransactions().size());
    TransactionValueModel purchase = checking.getTransactions().get(0);
    assertEquals(Instant.parse("2024-03-15T00:00:00Z"), purchase.getDate().toInstant());
    assertEquals(-45.2, purchase.getAmount(), 1e-9);
    assertEquals("Grocer", purchase.getPayee().getName());
    assertEquals("Food", purchase.getCategory().getName());
    assertEquals("weekly", purchase.getSplits().get(0).getMemo());
    // -45.2 becomes WITHDRAWAL and the next line's 1250 becomes DEPOSIT, so the sign of the amount
    // selects the type.
    assertEquals(TransactionType.WITHDRAWAL, purchase.getTransactionType());
    assertEquals(TransactionType.DEPOSIT, checking.getTransactions().get(1).getTransactionType());
    assertEquals("Employer", checking.getTransactions().get(1).getPayee().getName());
    AccountValueModel visa = accounts.get(1);
    assertEquals("Visa", visa.getName());
    assertEquals(AccountCategory.CREDITCARD, visa.getCategory());
    assertEquals(1, visa.getTransactions().size());
    assertNull(visa.getTransactions().get(0).getSplits().get(0).getMemo());
  }

  @Test
  void checksVersionFormatAndFailures() throws Exception {
    QEMParser parser = new QEMParser(new MoneyView());
    ImportSettings settings = new ImportSettings();
    // Version 14 is accepted alongside 15, while version 13 below is rejected with a format error.
    assertEquals(2, parser.parse(qemFile(14, ""), settings, null).size());

    File version13 = qemFile(13, "");
    CatalinaQEMFormatException unknown = assertThrows(CatalinaQEMFormatException.class,
        () -> parser.parse(version13, settings, null));
    assertEquals("Unknown QEM Data Schema Version", unknown.getMessage());
    // The rejected file must be closed even though parsing threw.
    assertEquals(0, openHandles(version13));
    File text = folder.resolve("notes.qem").toFile();
    // Plain text rather than an SQLite database, so opening it must fail as a format problem
    // instead of yielding empty data.
    Files.writeString(text.toPath(), "this is not a database, only some text that fills a page or so. ".repeat(20));
    assertThrows(CatalinaQEMFormatException.class, () -> parser.parse(text, settings, null));
    CatalinaQEMException missing = assertThrows(CatalinaQEMException.class,
        () -> parser.parse(folder.resolve("missing.qem").toFile(), settings, null));
    assertEquals("Unable to open data file", missing.getMessage());

    boolean[] canceled = {false};
    // Only setCanceled records anything, so the assertion at the end shows that the parser
    // canceled the task itself when the import failed.
    ILongTask task = new ILongTask() {
      public void setStatMessage(String message) {
      }

      public void finishTask() {
      }

      public void setCanceled(boolean value) {
        canceled[0] = value;
      }
    };
    // Dropping ZPAYEE leaves a database with a valid version whose payee lookup fails partway
    // through the import.
    File noPayees = qemFile(15, "DROP TABLE ZPAYEE");
    assertThrows(CatalinaQEMException.class, () -> parser.parse(noPayees, settings, task));
    assertTrue(canceled[0]);
  }
}
