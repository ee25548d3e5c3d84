/*
 * Immutable pair of id and name, both set once by the constructor; only the name can be read.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

/** A category of transactions. */
public class CategoryDomainModel {

  private final long id;
  private final String name;

  public CategoryDomainModel(long id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
