package com.fenbefen.android.util;

import android.os.Handler;

final class HandlerExecutor implements MainThreadExecutor {
  final Handler handler;

  HandlerExecutor(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final void execute(Runnable command) {
    // Always queues the command, even when already on the handler's thread.
    handler.post(command);
  }
}
