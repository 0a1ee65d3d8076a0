package com.fenbefen.android.util;

public interface AlertFragmentListener {
  /**
   * A shared do-nothing instance, used when neither the parent nor the activity listens.
   */
  AlertFragmentListener NO_OP_LISTENER = new NoOpAlertFragmentListener();

  void onAlertFragmentDismiss(String tag);

  void onAlertFragmentClick(String tag, int which);

  void onAlertFragmentCancel(String tag);
}
