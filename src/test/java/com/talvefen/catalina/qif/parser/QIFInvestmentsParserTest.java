/*
 * Drives QIFInvestmentsParser directly with QIF records, one string per record. It then inspects
 * the resulting account, its cash transactions and the positions in its first investment
 * portfolio. For each call, parse builds a fresh MoneyView and a placeholder account with id -1.
 * The static reparse flags on QIFParser and QIFInvestmentsParser are cleared before each test. The
 * tests cover separating cash transfers from security trades, switching to day-first dates, and
 * mapping action names to investment transaction kinds.
 */
package com.talvefen.catalina.qif.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionActionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QIFInvestmentsParserTest {

  /**
   * needToReparse and secondParse are static, so without this reset a test could start with flags
   * left set by an earlier test in the same JVM.
   */
  @BeforeEach
  void resetStatics() {
    QIFParser.needToReparse = false;
    QIFInvestmentsParser.secondParse = false;
  }

  private static AccountValueModel parse(ImportSettings settings, String... records) throws CatalinaQIFException {
    MoneyView view = new MoneyView();
    return QIFInvestmentsParser.parseInvestmentAccount(view, new AccountValueModel(-1L, view), records, settings);
  }

  /**
   * Reads the Date as a calendar day in the default zone, so the assertions compare days and
   * ignore the time of day.
   */
  private static LocalDate day(Date date) {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }

  @Test
  void parsesInvestmentAccount() throws Exception {
    // The opening-balance record names the account through L[Brokerage] and sets the 1,000.00
    // opening balance, thousands comma included. It also stays as the first cash transaction. XIn
    // becomes a cash deposit, while Buy and Div go to the ACME position. The final Buy has no D
    // line and does not appear among the trades.
    AccountValueModel avm = parse(new ImportSettings(),
        "!Type:Invst\nD1/2/2024\nPOpening Balance\nT1,000.00\nL[Brokerage]\n",
        "D1/3/2024\nNBuy\nYACME\nI10.00\nQ5\nO1.00\nT51.00\n",
        "D2/1/2024\nNDiv\nYACME\nT2.50\n",
        "D2/2/2024\nNXIn\nPDeposit\nT100.00\nL[Checking]\n",
        "NBuy\nYACME\nI10.00\nQ1\nT10.00\n");

    assertEquals("Brokerage", avm.getName());
    assertEquals(1000.0, avm.getOpeningBalance(), 1e-9);
    assertEquals(2, avm.getTransactions().size());
    assertEquals("Opening Balance", avm.getTransactions().get(0).getPayee().getName());
    assertEquals("Deposit", avm.getTransactions().get(1).getPayee().getName());
    assertEquals(100.0, avm.getTransactions().get(1).getAmount(), 1e-9);
    PortfolioValueModel portfolio = avm.getFirstInvestmentPortfolio();
    assertEquals("Imported portfolio (qif)", portfolio.getName());
    assertEquals(1, portfolio.getPositions().size());
    PositionValueModel acme = portfolio.getPositions().get(0);
    assertEquals("ACME", acme.getSecurity().getName());
    List<InvestmentTransactionValueModel> trades = acme.getTransactions();
    assertEquals(2, trades.size());
    InvestmentTransactionValueModel buy = trades.get(0);
    assertEquals(InvestmentTransactionType.BUYSTOCK, buy.getTransactionType());
    assertEquals(InvestmentTransactionBuyType.BUY, buy.getTransactionBuyType());
    assertEquals(LocalDate.of(2024, 1, 3), day(buy.getDateTrade()));
    assertEquals(5.0, buy.getUnits(), 1e-9);
    // 5 units at 10.00 plus a 1.00 commission give the 51.00 total from the T line.
    assertEquals(10.0, buy.getUnitPrice(), 1e-9);
    assertEquals(1.0, buy.getCommision(), 1e-9);
    assertEquals(51.0, buy.getTotal(), 1e-9);
    assertEquals(InvestmentTransactionType.INCOME, trades.get(1).getTransactionType());
    assertEquals(InvestmentIncomeType.DIV, trades.get(1).getIncomeType());
  }

  @Test
  void reparsesDayFirstAndRejectsEmptyInput() throws Exception {
    // twice, as two imports in one run: the second must reparse too
    for (int run = 0; run < 2; run++) {
      // Settings are new on each run, but the static flags are not reset inside the loop, so the
      // second run starts with whatever the first run left.
      ImportSettings settings = new ImportSettings();
      // D3/1 is first read month-first. Then D25/3 cannot have month 25, so the settings switch to
      // day-first and every record is read again. Afterwards D3/1 is day 3 of month 1 and D4/2 is
      // day 4 of month 2.
      AccountValueModel avm = parse(settings,
          "!Type:Invst\nD3/1/2024\nNBuy\nYACME\nQ1\nT10\n",
          "D25/3/2024\nNBuy\nYACME\nQ1\nT10\n",
          "D4/2/2024\nNBuy\nYACME\nQ1\nT10\n");
      assertTrue(settings.isQIFDayFirst());
      List<InvestmentTransactionValueModel> trades = avm.getFirstInvestmentPortfolio().getPositions().get(0).getTransactions();
      assertEquals(3, trades.size());
      assertEquals(LocalDate.of(2024, 1, 3), day(trades.get(0).getDateTrade()));
      assertEquals(LocalDate.of(2024, 3, 25), day(trades.get(1).getDateTrade()));
      assertEquals(LocalDate.of(2024, 2, 4), day(trades.get(2).getDateTrade()));
    }
    // Text that is not a date yields null instead of an exception.
    assertNull(QIFParser.parseQIFDate("no date", new ImportSettings()));

    // Passing no records at all is an error rather than an empty account.
    assertThrows(CatalinaQIFException.class, () -> parse(new ImportSettings()));
  }

  @Test
  void mapsInvestmentActions() {
    // One model is reused, so each assertion reads the fields set by the most recent call.
    InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(null, -1L);
    // The German word Kauf is recognized as a buy.
    assertTrue(QIFInvestmentsParser.parseInvestmentAction("Kauf", itvm));
    assertEquals(InvestmentTransactionBuyType.BUY, itvm.getTransactionBuyType());
    assertTrue(QIFInvestmentsParser.parseInvestmentAction("ShtSell", itvm));
    assertEquals(InvestmentTransactionType.SELLSTOCK, itvm.getTransactionType());
    assertEquals(InvestmentTransactionSellType.SELLSHORT, itvm.getTransactionSellType());
    assertTrue(QIFInvestmentsParser.parseInvestmentAction("ReinvDiv", itvm));
    assertEquals(InvestmentTransactionType.REINVEST, itvm.getTransactionType());
    // Grant is recorded as an option buy with the ASSIGN action.
    assertTrue(QIFInvestmentsParser.parseInvestmentAction("Grant", itvm));
    assertEquals(InvestmentTransactionType.BUYOPT, itvm.getTransactionType());
    assertEquals(InvestmentOptionActionType.ASSIGN, itvm.getOptionActionType());
    // XIn is not an investment action, so this returns false; the first test shows it ends up as a
    // cash transaction instead.
    assertFalse(QIFInvestmentsParser.parseInvestmentAction("XIn", itvm));
  }
}
