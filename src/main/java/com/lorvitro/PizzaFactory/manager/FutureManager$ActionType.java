/*
 * Binds a Callable to a FutureManager. run submits the Callable to the manager's executor and
 * routes its result through a Guava FutureCallback, which is delivered on the executor from
 * CallbackExecutors. That callback forwards to the user's FutureManager$Callback only while the
 * action is still Valid, and otherwise just logs. On both success and failure it then reports back
 * through completeAction, so the manager can drop the action and start the next queued one.
 */
package com.lorvitro.PizzaFactory.manager;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.fenbefen.android.util.CallbackExecutors;

import roboguice.util.Ln;

import java.util.concurrent.Callable;

public class FutureManager$ActionType<T> extends FutureManager$Action {
    final FutureManager futureManager;
    private Callable<T> _callable;
    private FutureCallback<T> _callback;
    FutureManager$Callback<T> _usrCallback;
    String _msg;

    public FutureManager$ActionType(FutureManager futureManager, String msg, Callable callable, FutureManager$Callback cb) {
        super(futureManager);
        this.futureManager = futureManager;
        _usrCallback = cb;
        _callable = callable;
        _msg = msg;

        _callback = new FutureCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // Valid is read when the result arrives. An action invalidated by stop or
                // clearQueue after it started still completes, but its user callback is skipped.
                if(Valid && _usrCallback != null) {
                    _usrCallback.onSuccess(result);
                } else if (_usrCallback != null) {
                    Ln.d(_usrCallback.getMsg() + " - Finished without error");
                } else Ln.d(_msg + " - Finished without error");
                futureManager.completeAction(FutureManager$ActionType.this);
            }
            @Override
            public void onFailure(Throwable t) {
                if(Valid && _usrCallback != null) {
                    _usrCallback.onFailure(t);
                } else if (_usrCallback != null) {
                    Ln.e("Network error: " + _usrCallback.getMsg() + " " + t.toString());
                } else  Ln.e("Network error: " + _msg + " " + t.toString());
                futureManager.completeAction(FutureManager$ActionType.this);
            }
        };
    }

    @Override
    public final boolean run() {
        boolean wasRun = true;
        // canRun is false while the action is held, queued or already running, so a second run
        // call does nothing and returns false. runNextQueued clears IsQueued just before calling
        // run.
        if(!canRun()) {
            wasRun = false;
        } else {
            ListeningExecutorService executor = futureManager._executor;
            // The future's result type comes from the Callable, which is stored untyped from the
            // constructor.
            ListenableFuture<T> listenableFuture = executor.submit(_callable);
            Futures.addCallback(listenableFuture, _callback, CallbackExecutors.getExecutor());
            _running = true;
        }
        return wasRun;
    }
}
