/*
 * Stores one holding of a security as mutable fields, plus a list of investment transactions that
 * callers fill in place through the returned Vector. The portfolio and id are fixed at
 * construction, but the constructor does not add the position to that portfolio; callers do so,
 * and PortfolioValueModel.addPosition may refuse it when a position with the same security name
 * and ticker is already held. Units, unit price and market value are independent doubles, so
 * nothing recomputes market value from units times price.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;

import java.util.Date;
import java.util.Vector;

/** A holding of one security in a portfolio, with its investment transactions. */
public class PositionValueModel {

  private final PortfolioValueModel portfolio;
  private final long id;
  /**
   * The getter hands out this same Vector, so callers add entries in place; Vector locks single
   * calls but not a whole iteration.
   */
  private final Vector<InvestmentTransactionValueModel> transactions = new Vector<>();
  /**
   * Null until set; resolvePositionBySecurity skips positions whose security is null, and
   * addPosition appends such a position without any duplicate check.
   */
  private SecurityDomainModel security;
  private double unitPrice;
  private double units;
  /**
   * Set from outside; the OFX test expects the text "1,000.00" to become 1000 whatever the units
   * and price are.
   */
  private double marketValue;
  private Date datePriceOf;
  private String comments;
  private InvestmentAccountCashType marginType;
  private PositionType positionType;
  private boolean reinvestCapitalGains;
  private boolean reinvestDividents;
  /**
   * Kept apart from units; the OFX test stores 4 street units on a stock that holds 10 units.
   */
  private double unitsStreet;
  private double unitsUser;
  private InvestmentOptionCoverType optionCoverType;

  public PositionValueModel(PortfolioValueModel portfolio, long id) {
    this.portfolio = portfolio;
    this.id = id;
  }

  public SecurityDomainModel getSecurity() {
    return security;
  }

  public void setSecurity(SecurityDomainModel security) {
    this.security = security;
  }

  public double getUnitPrice() {
    return unitPrice;
  }

  public void setUnitPrice(double unitPrice) {
    this.unitPrice = unitPrice;
  }

  public double getUnits() {
    return units;
  }

  public void setUnits(double units) {
    this.units = units;
  }

  public double getMarketValue() {
    return marketValue;
  }

  public void setMarketValue(double marketValue) {
    this.marketValue = marketValue;
  }

  public Date getDatePriceOf() {
    return datePriceOf;
  }

  public void setDatePriceOf(Date datePriceOf) {
    this.datePriceOf = datePriceOf;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public InvestmentAccountCashType getMarginType() {
    return marginType;
  }

  public void setMarginType(InvestmentAccountCashType marginType) {
    this.marginType = marginType;
  }

  public PositionType getPositionType() {
    return positionType;
  }

  public void setPositionType(PositionType positionType) {
    this.positionType = positionType;
  }

  public boolean isReinvestCapitalGains() {
    return reinvestCapitalGains;
  }

  public void setReinvestCapitalGains(boolean reinvestCapitalGains) {
    this.reinvestCapitalGains = reinvestCapitalGains;
  }

  public boolean isReinvestDividents() {
    return reinvestDividents;
  }

  public void setReinvestDividents(boolean reinvestDividents) {
    this.reinvestDividents = reinvestDividents;
  }

  public double getUnitsStreet() {
    return unitsStreet;
  }

  public void setUnitsStreet(double unitsStreet) {
    this.unitsStreet = unitsStreet;
  }

  public void setUnitsUser(double unitsUser) {
    this.unitsUser = unitsUser;
  }

  public InvestmentOptionCoverType getOptionCoverType() {
    return optionCoverType;
  }

  public void setOptionCoverType(InvestmentOptionCoverType optionCoverType) {
    this.optionCoverType = optionCoverType;
  }

  public Vector<InvestmentTransactionValueModel> getTransactions() {
    return transactions;
  }
}
