/*
 * Checks a CSV bank-export parser against a sample that uses semicolon columns, comma decimals and
 * day-first dates, and checks its chain of date fallbacks. The export test expects every row to
 * land in a single account with a fixed name, with payee and memo taken out of the description
 * column.
 */
package com.talvefen.catalina.piraeus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;

class PiraeusParserTest {

  /**
   * Settings that match the sample: ';' separates columns and ',' is the decimal mark, so
   * "1.204,80" reads as 1204.80, and dates are day/month/year.
   */
  private static ImportSettings piraeusSettings() {
    ImportSettings settings = new ImportSettings();
    settings.setCSVSeparator(';');
    settings.setDecimalSeparator(',');
    settings.setCSVDatePattern("dd/MM/yyyy");
    return settings;
  }

  private static LocalDate day(Date date) {
    // Compares dates as local days in the system zone, so the assertions do not depend on the time
    // of day the parser sets.
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }

  @Test
  void parsesExportIntoOneAccount() throws Exception {
    // A description of the form "name (text)" is expected to give the payee from before the
    // parentheses and the memo from inside them; quoting the field does not change that.
    String csv = "Κατηγορία;Περιγραφή (Αιτιολογία);Ημερομηνία;Προϊόν;Ποσό (€);Υπόλοιπο\n"
        + "Αγορές;ΣΚΛΑΒΕΝΙΤΗΣ (Αγορά με κάρτα);15/03/2024;Visa (4111);-45,20;1.204,80\n"
        + "Μισθοδοσία;\"ACME ΑΕ (Μισθός)\";29/03/2024;Λογαριασμός (5012);1.250,00;2.454,80\n"
        + "Τόκοι;ΤΟΚΟΙ (Πίστωση);31/03/2024;Λογαριασμός (5012);0,00;2.454,80\n"
        + "Μεταφορά;ΜΕΤΑΦΟΡΑ;01/04/2024;Λογαριασμός (5012);-100,00;2.354,80\n"
        + "Μεταφορά;ΜΕΤΑΦΟΡΑ;01/04/2024;Λογαριασμός;-100,00\n";
    List<AccountValueModel> accounts = new PiraeusParser(new MoneyView()).parse(
        new InputStreamReader(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8),
        piraeusSettings());

    assertEquals(1, accounts.size());
    assertEquals("Piraeus Bank", accounts.get(0).getName());
    List<TransactionValueModel> transactions = accounts.get(0).getTransactions();
    // Five data rows give three transactions: the zero-amount row and the final row, which lacks
    // the balance column, are expected to be skipped.
    assertEquals(3, transactions.size());
    TransactionValueModel purchase = transactions.get(0);
    assertEquals("ΣΚΛΑΒΕΝΙΤΗΣ", purchase.getPayee().getName());
    assertEquals("Αγορά με κάρτα", purchase.getSplits().get(0).getMemo());
    assertEquals("Αγορές", purchase.getCategory().getName());
    assertEquals(LocalDate.of(2024, 3, 15), day(purchase.getDate()));
    assertEquals(-45.2, purchase.getAmount(), 1e-9);
    // A negative amount is expected to give a WITHDRAWAL and a positive one a DEPOSIT.
    assertEquals(TransactionType.WITHDRAWAL, purchase.getTransactionType());
    TransactionValueModel salary = transactions.get(1);
    assertEquals("ACME ΑΕ", salary.getPayee().getName());
    assertEquals("Μισθός", salary.getSplits().get(0).getMemo());
    assertEquals("Μισθοδοσία", salary.getCategory().getName());
    assertEquals(LocalDate.of(2024, 3, 29), day(salary.getDate()));
    assertEquals(1250.0, salary.getAmount(), 1e-9);
    assertEquals(TransactionType.DEPOSIT, salary.getTransactionType());
    TransactionValueModel transfer = transactions.get(2);
    assertEquals("ΜΕΤΑΦΟΡΑ", transfer.getPayee().getName());
    assertEquals("Μεταφορά", transfer.getCategory().getName());
    assertEquals(LocalDate.of(2024, 4, 1), day(transfer.getDate()));
    assertEquals(-100.0, transfer.getAmount(), 1e-9);
  }

  @Test
  void parseCSVDateTriesEachFormatThenNow() {
    ImportSettings settings = piraeusSettings();
    LocalDate expected = LocalDate.of(2024, 3, 15);
    // The configured pattern is tried first, then an ISO date, then a month/day'two-digit-year
    // form; a blank string falls back to the current time, checked within five seconds.
    assertEquals(expected, day(PiraeusParser.parseCSVDate("15/03/2024", settings)));
    assertEquals(expected, day(PiraeusParser.parseCSVDate("2024-03-15", settings)));
    assertEquals(expected, day(PiraeusParser.parseCSVDate("3/15'24", settings)));
    assertTrue(Math.abs(PiraeusParser.parseCSVDate(" ", settings).getTime() - System.currentTimeMillis()) < 5000);
  }
}
