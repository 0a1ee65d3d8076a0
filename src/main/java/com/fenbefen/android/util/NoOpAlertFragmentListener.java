package com.fenbefen.android.util;

/**
 * Ignores every callback, so alert events with no listener are dropped.
 */
final class NoOpAlertFragmentListener implements AlertFragmentListener {
  @Override
  public final void onAlertFragmentDismiss(String tag) {}

  @Override
  public final void onAlertFragmentClick(String tag, int which) {}

  @Override
  public final void onAlertFragmentCancel(String tag) {}
}
