package com.lorvitro.PizzaFactory.manager;

/**
 * Base for work tracked by FutureManager. The base run() does nothing and returns false.
 */
public class FutureManager$Action {
    final FutureManager futureManager;
    public boolean Valid; // cleared by stop(); results of invalid actions are only logged
    public boolean IsQueued;
    public boolean IsHeld;

    private boolean _isQueueAction; // Queue'd Actions require special handling and cleanup after run
    private Integer _uid;

    protected boolean _running;

    /**
     * Each new action takes the next value of the shared static counter as its uid, starting at 1.
     */
    public FutureManager$Action(FutureManager futureManager) {
        this.futureManager = futureManager;
        Valid = true;
        IsQueued = false;
        IsHeld = false;

        _isQueueAction = false;

        _running = false;

        // assign a uid so we can identify it in our list
        _uid = FutureManager._uid++;
    }

    public final Integer getUid() { return _uid; }

    public boolean run() { return false; }

    public final boolean isRunning() { return _running; }
    /**
     * Held, queued or already started actions are not run.
     */
    public final boolean canRun() {
        return (!IsHeld && !IsQueued && !_running);
    }

    /**
     * Sets the queued flag and also marks the action for queue cleanup in completeAction; that
     * mark is never cleared.
     */
    public final boolean markQueued() {
        IsQueued = true;
        _isQueueAction = true;
        return true;
    }

    public final boolean isQueueAction() { return _isQueueAction; }
}
