package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Unlike most callables here, the constructor takes the callback last.
 */
class DeleteGroupCallable implements Callable {

    final WebManager webManager;
    final int groupId;
    final FutureManager$Callback callback;

    /**
     * Use for deleting a group.
     *
     * @param webManager The {@link WebManager} for use in processing the call.
     * @param groupId    The id of the group to delete.
     * @param callback   The callback needed for processing the call.
     */
    DeleteGroupCallable(WebManager webManager, int groupId, FutureManager$Callback callback) {
        this.webManager = webManager;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.deleteGroup(groupId);
        // Called with null only after the delete returns normally. Its return value is discarded
        // and the future always yields null.
        callback.customAction(null);
        return null;
    }
}
