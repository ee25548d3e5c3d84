/*
 * Holds one security's descriptive data behind plain getters and setters; only the id is fixed at
 * construction, and every other field stays null until a setter runs.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.SecurityCategory;

import java.util.Currency;

/** A security: its name, ticker, category and currency. */
public class SecurityDomainModel {

  /**
   * Fixed at construction and has no getter; a portfolio matches securities by name and ticker,
   * not by this id.
   */
  private final long id;
  private String name;
  private String ticker;
  private SecurityCategory category;
  private Currency currency;

  public SecurityDomainModel(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTicker() {
    return ticker;
  }

  public void setTicker(String ticker) {
    this.ticker = ticker;
  }

  public SecurityCategory getCategory() {
    return category;
  }

  public void setCategory(SecurityCategory category) {
    this.category = category;
  }

  public Currency getCurrency() {
    return currency;
  }

  public void setCurrency(Currency currency) {
    this.currency = currency;
  }
}
