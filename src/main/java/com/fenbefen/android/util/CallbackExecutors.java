package com.fenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CallbackExecutors {
  private CallbackExecutors() { }

  /**
   * Runs callbacks on the main thread, whichever thread asks for the executor.
   */
  public static Executor getExecutor() {
    return new HandlerExecutor(new Handler(Looper.getMainLooper()));
  }
}
