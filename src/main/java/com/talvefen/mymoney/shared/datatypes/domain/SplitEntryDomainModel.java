/*
 * Holds one split line with a fixed id and a mutable category, memo and amount.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

/** One split of a transaction: its category, memo and amount. */
public class SplitEntryDomainModel {

  private final long id;
  private CategoryDomainModel category;
  private String memo;
  /**
   * Overwritten by TransactionValueModel.recalcTransactionAmount when this is the only split; with
   * several splits it is added into their sum instead.
   */
  private double amount;

  public SplitEntryDomainModel(long id) {
    this.id = id;
  }

  public CategoryDomainModel getCategory() {
    return category;
  }

  public void setCategory(CategoryDomainModel category) {
    this.category = category;
  }

  public String getMemo() {
    return memo;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }
}
