/*
 * Immutable payee record set by the constructor; the id and hidden flag are stored, but only the
 * name has a getter.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

/** A payee of transactions. */
public class PayeeDomainModel {

  private final long id;
  private final boolean hidden;
  private final String name;

  public PayeeDomainModel(long id, boolean hidden, String name) {
    this.id = id;
    this.hidden = hidden;
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
