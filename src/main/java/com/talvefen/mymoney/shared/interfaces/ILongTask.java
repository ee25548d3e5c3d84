package com.talvefen.mymoney.shared.interfaces;

/** Implemented by a caller that follows the progress of a long import. */
public interface ILongTask {

  /**
   * Receives progress text for the caller that is following the import.
   */
  void setStatMessage(String message);

  void finishTask();

  void setCanceled(boolean canceled);
}
