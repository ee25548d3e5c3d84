package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.util.Objects;
import java.util.Vector;

/** A portfolio of an account, holding one position per security; a cash portfolio is flagged. */
public class PortfolioValueModel {

  private final long id;
  private String name;
  private String comments;
  private AccountValueModel parentAccount;
  private boolean cashPortfolio;
  /**
   * getPositions returns this list directly, and adding through it skips the duplicate check.
   */
  private final Vector<PositionValueModel> positions = new Vector<>();

  public PortfolioValueModel(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public void setParentAccount(AccountValueModel parentAccount) {
    this.parentAccount = parentAccount;
  }

  public boolean isCashPortfolio() {
    return cashPortfolio;
  }

  public void setCashPortfolio(boolean cashPortfolio) {
    this.cashPortfolio = cashPortfolio;
  }

  public Vector<PositionValueModel> getPositions() {
    return positions;
  }

  /** The position whose security has the same name and ticker, or null. */
  public PositionValueModel resolvePositionBySecurity(SecurityDomainModel sdm) {
    // This is a linear scan, and the first match wins. Positions without a security are skipped.
    for (PositionValueModel position : positions) {
      SecurityDomainModel security = position.getSecurity();
      // sdm must not be null. Objects.equals counts two null names or tickers as equal, so two
      // securities with neither set will match.
      if (security != null && Objects.equals(security.getName(), sdm.getName())
          && Objects.equals(security.getTicker(), sdm.getTicker())) {
        return position;
      }
    }
    return null;
  }

  public void addPosition(PositionValueModel position) {
    addPosition(position, true);
  }

  /** Appends the position; with checkDuplicate set, not when one for its security is already held. */
  public void addPosition(PositionValueModel position, boolean checkDuplicate) {
    // A position whose security is not yet set is always appended, and so is every position when
    // the check is off.
    if (!checkDuplicate || position.getSecurity() == null || resolvePositionBySecurity(position.getSecurity()) == null) {
      positions.add(position);
    }
  }
}
