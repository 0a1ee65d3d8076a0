package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Removes one user from one group. The callback comes last in the constructor, after both ids.
 */
class DeleteUserFromGroupCallable implements Callable {

    final WebManager webManager;
    final int groupId;
    final int userId;
    final FutureManager$Callback callback;

    /**
     * Use for deleting a user from a group.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param groupId    the id of the group from which to delete the user.
     * @param userId     the id of the user to delete.
     * @param callback   the callback needed for processing the call.
     */
    DeleteUserFromGroupCallable(WebManager webManager, int groupId, int userId, FutureManager$Callback callback) {

        this.webManager = webManager;
        this.groupId = groupId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.removeGroupMember(groupId, userId);
        // Invoked with null only if the gateway call did not throw. Its return value is dropped
        // and call() always returns null.
        callback.customAction(null);
        return null;
    }
}
