/*
 * Stores one investment transaction as mutable fields attached to a position and an id that are
 * fixed at construction. A parser fills it through setters; units, unitPrice, commision and total
 * are independent doubles with no arithmetic between them here, so a derived total must be set
 * from outside. The main type and the sell, buy, income and option-action sub-types are separate
 * fields, and nothing here checks that they agree.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionActionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.util.Date;

/** A transaction of a position: a trade, an income or an option action. */
public class InvestmentTransactionValueModel {

  /**
   * Fixed at construction; building a transaction does not add it to the position's own
   * transaction list, so callers must append it there themselves.
   */
  private final PositionValueModel position;
  private final long id;
  private TransactionState transactionState;
  private Date dateTrade;
  private Date createdDate;
  /**
   * Numeric fields start at 0.0, so an unset value cannot be told apart from a real zero.
   */
  private double unitPrice;
  private AccountValueModel transferAccount;
  private String comments;
  private double commision;
  private double units;
  /**
   * Not computed here; in the ParseUtil test a SELLSTOCK of 2 units at 20 with commision 1 is
   * expected to get total 39, that is 2 × 20 − 1, from post-processing.
   */
  private double total;
  /**
   * Separate from total; setting either one leaves the other unchanged.
   */
  private double importedTotal;
  /**
   * Null until set, like each sub-type field below; setting the type neither clears nor fills a
   * sub-type.
   */
  private InvestmentTransactionType transactionType;
  private InvestmentTransactionSellType transactionSellType;
  private InvestmentTransactionBuyType transactionBuyType;
  private InvestmentIncomeType incomeType;
  private InvestmentOptionActionType optionActionType;

  public InvestmentTransactionValueModel(PositionValueModel position, long id) {
    this.position = position;
    this.id = id;
  }

  public void setTransactionState(TransactionState transactionState) {
    this.transactionState = transactionState;
  }

  public Date getDateTrade() {
    return dateTrade;
  }

  public void setDateTrade(Date dateTrade) {
    this.dateTrade = dateTrade;
  }

  public void setCreatedDate(Date createdDate) {
    this.createdDate = createdDate;
  }

  public double getUnitPrice() {
    return unitPrice;
  }

  public void setUnitPrice(double unitPrice) {
    this.unitPrice = unitPrice;
  }

  public void setTransferAccount(AccountValueModel transferAccount) {
    this.transferAccount = transferAccount;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public double getCommision() {
    return commision;
  }

  public void setCommision(double commision) {
    this.commision = commision;
  }

  public double getUnits() {
    return units;
  }

  public void setUnits(double units) {
    this.units = units;
  }

  public double getTotal() {
    return total;
  }

  public void setTotal(double total) {
    this.total = total;
  }

  public void setImportedTotal(double importedTotal) {
    this.importedTotal = importedTotal;
  }

  public InvestmentTransactionType getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(InvestmentTransactionType transactionType) {
    this.transactionType = transactionType;
  }

  public InvestmentTransactionSellType getTransactionSellType() {
    return transactionSellType;
  }

  public void setTransactionSellType(InvestmentTransactionSellType transactionSellType) {
    this.transactionSellType = transactionSellType;
  }

  public InvestmentTransactionBuyType getTransactionBuyType() {
    return transactionBuyType;
  }

  public void setTransactionBuyType(InvestmentTransactionBuyType transactionBuyType) {
    this.transactionBuyType = transactionBuyType;
  }

  public InvestmentIncomeType getIncomeType() {
    return incomeType;
  }

  public void setIncomeType(InvestmentIncomeType incomeType) {
    this.incomeType = incomeType;
  }

  public InvestmentOptionActionType getOptionActionType() {
    return optionActionType;
  }

  public void setOptionActionType(InvestmentOptionActionType optionActionType) {
    this.optionActionType = optionActionType;
  }
}
