package com.fenbefen.android.util;

import java.util.concurrent.Executor;

/**
 * A marker interface for Executors that run tasks on a UI thread.
 */
public interface MainThreadExecutor extends Executor {
}
