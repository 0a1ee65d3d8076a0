package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Adds one user to one group. groupId precedes userId, matching the gateway call, and the callback
 * comes last.
 */
class AddUserToGroupCallable implements Callable {

    final WebManager webManager;
    final int groupId;
    final int userId;
    final FutureManager$Callback callback;

    /**
     * Use for adding a user to a group.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param groupId    the id of the group to which the user is added.
     * @param userId     the id of the user to add to the group.
     * @param callback   the callback needed for processing the call.
     */
    AddUserToGroupCallable(WebManager webManager, int groupId, int userId, FutureManager$Callback callback) {

        this.webManager = webManager;
        this.groupId = groupId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.addGroupMember(groupId, userId);
        // Reached only when the add returns normally. The callback gets null and the future always
        // yields null.
        callback.customAction(null);
        return null;
    }
}
