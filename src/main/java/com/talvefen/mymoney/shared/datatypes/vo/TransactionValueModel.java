/*
 * Holds a cash transaction whose amount and splits are kept in step only through
 * recalcTransactionAmount. The constructor seeds one split with id -1, so the split list starts
 * non-empty and getCategory can read index 0. Callers that add splits or change the amount must
 * call the recalculation to bring the two back in line, and the direction of that sync depends on
 * the number of splits.
 */
package com.talvefen.mymoney.shared.datatypes.vo;

import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;

import java.util.Date;
import java.util.Vector;

/** A cash transaction of an account, with its splits; it starts with one split. */
public class TransactionValueModel {

  private final long id;
  private final long accountId;
  private double amount;
  private String checkNumber;
  private PayeeDomainModel payee;
  private TransactionState transactionState;
  private Date date;
  private TransactionType transactionType;
  private final Vector<SplitEntryDomainModel> splits = new Vector<>();

  public TransactionValueModel(long id, long accountId) {
    this.id = id;
    this.accountId = accountId;
    // The seeded split keeps getCategory and single-split recalculation from failing on an empty
    // list; removing every split through getSplits would make both throw an index exception.
    splits.add(new SplitEntryDomainModel(-1L));
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public String getCheckNumber() {
    return checkNumber;
  }

  public void setCheckNumber(String checkNumber) {
    this.checkNumber = checkNumber;
  }

  public PayeeDomainModel getPayee() {
    return payee;
  }

  public void setPayee(PayeeDomainModel payee) {
    this.payee = payee;
  }

  public void setTransactionState(TransactionState transactionState) {
    this.transactionState = transactionState;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public TransactionType getTransactionType() {
    return transactionType;
  }

  public void setTransactionType(TransactionType transactionType) {
    this.transactionType = transactionType;
  }

  public Vector<SplitEntryDomainModel> getSplits() {
    return splits;
  }

  /** The category of the first split. */
  public CategoryDomainModel getCategory() {
    return splits.get(0).getCategory();
  }

  /** With one split, the split takes the amount; with more, the amount is the sum of the splits. */
  public void recalcTransactionAmount() {
    // Example: with one split and an amount of 50, that split becomes 50; with splits of 30 and
    // 20, the amount becomes 50 and any earlier amount is overwritten. Summing doubles can leave a
    // small rounding error.
    if (splits.size() == 1) {
      splits.get(0).setAmount(amount);
    } else {
      amount = splits.stream().mapToDouble(SplitEntryDomainModel::getAmount).sum();
    }
  }
}
