package com.fenbefen.android.util;

import android.app.Activity;
import android.os.Handler;

public final class MainThreads {
  public static MainThreadExecutor handlerExecutor()  {
    // The Handler binds to the calling thread's Looper, so call this on the main thread.
    Handler handler = new Handler();
    
    return new HandlerExecutor(handler);
  }
  
  public static MainThreadExecutor activityExecutor(Activity activity) {
    return new ActivityExecutor(activity);
  }
}
