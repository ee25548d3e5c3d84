/*
 * Holds an account's identity, category and opening balance together with two mutable lists: cash
 * transactions and investment portfolios. The adders append without checks, so duplicates and
 * nulls are kept. The portfolio lookups scan in insertion order and tell investment portfolios
 * from cash portfolios by the cash flag alone, so the first match by position wins.
 */
package com.talvefen.mymoney.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Vector;

/** An account with its cash transactions and investment portfolios. */
public class AccountValueModel {

  private final long id;
  private final MoneyView moneyView;
  private String name;
  private AccountCategory category;
  private double openingBalance;
  private final Vector<TransactionValueModel> transactions = new Vector<>();
  /**
   * Order matters: if a cash portfolio is added and then a stock portfolio,
   * getCashInvestmentPortfolio returns the first entry and getFirstInvestmentPortfolio returns the
   * second, and any later portfolio of either kind is never returned.
   */
  private final Vector<PortfolioValueModel> portfolios = new Vector<>();

  public AccountValueModel(long id, MoneyView moneyView) {
    this.id = id;
    this.moneyView = moneyView;
  }

  public AccountValueModel(long id, String name, AccountCategory category, MoneyView moneyView) {
    this(id, moneyView);
    this.name = name;
    this.category = category;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AccountCategory getCategory() {
    return category;
  }

  public double getOpeningBalance() {
    return openingBalance;
  }

  public void setOpeningBalance(double openingBalance) {
    this.openingBalance = openingBalance;
  }

  public Vector<TransactionValueModel> getTransactions() {
    return transactions;
  }

  public void addTransaction(TransactionValueModel transaction) {
    transactions.add(transaction);
  }

  public Vector<PortfolioValueModel> getPortfolios() {
    return portfolios;
  }

  public void addPortfolio(PortfolioValueModel portfolio) {
    portfolios.add(portfolio);
  }

  /** True when the account holds a portfolio that is not a cash portfolio. */
  public boolean hasInvestmentPortfolio() {
    // Runs the same scan as getFirstInvestmentPortfolio, so an account with only cash portfolios,
    // or with none, gives false.
    return getFirstInvestmentPortfolio() != null;
  }

  /** The first portfolio that is not a cash portfolio, or null. */
  public PortfolioValueModel getFirstInvestmentPortfolio() {
    return portfolios.stream().filter(p -> !p.isCashPortfolio()).findFirst().orElse(null);
  }

  /** The first cash portfolio, or null. */
  public PortfolioValueModel getCashInvestmentPortfolio() {
    return portfolios.stream().filter(PortfolioValueModel::isCashPortfolio).findFirst().orElse(null);
  }
}
