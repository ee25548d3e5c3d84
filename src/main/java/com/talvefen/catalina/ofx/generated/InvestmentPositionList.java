/*
 * Holds a statement's positions of any subclass of AbstractPositionBase in one list.
 */
package com.talvefen.catalina.ofx.generated;

import java.util.ArrayList;
import java.util.List;

/** OFX INVPOSLIST: the investment positions of a statement. */
public class InvestmentPositionList {

  protected List<AbstractPositionBase> posmfOrPOSSTOCKOrPOSDEBT;

  /**
   * Creates the list on first call, so it never returns null; callers add positions to this live
   * list.
   */
  public List<AbstractPositionBase> getPOSMFOrPOSSTOCKOrPOSDEBT() {
    if (posmfOrPOSSTOCKOrPOSDEBT == null) {
      posmfOrPOSSTOCKOrPOSDEBT = new ArrayList<>();
    }
    return posmfOrPOSSTOCKOrPOSDEBT;
  }
}
