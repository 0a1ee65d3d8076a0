package com.fenbefen.android.util;

import android.app.Activity;

final class ActivityExecutor implements MainThreadExecutor {
  final Activity activity;

  ActivityExecutor(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void execute(Runnable command) {
    // Runs the command at once when already on the UI thread, and otherwise posts it.
    activity.runOnUiThread(command);
  }
}
