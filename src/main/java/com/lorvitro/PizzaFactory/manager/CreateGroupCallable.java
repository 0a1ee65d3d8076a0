package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Creates a group with the given members. The future yields the callback's return value.
 */
class CreateGroupCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final String name;
    final int[] userIds;

    /**
     * Use for creating a group.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param name       the name for group to be created
     * @param userIds    the group members' ids
     */
    CreateGroupCallable(WebManager webManager, FutureManager$Callback callback, String name, int[] userIds) {

        this.webManager = webManager;
        this.callback = callback;
        this.name = name;
        // The array is kept by reference, so caller changes made before call() runs reach the
        // gateway.
        this.userIds = userIds;
    }

    @Override
    public Object call() {
        Group group = webManager._webGateway.createGroup(name, userIds);
        return callback.customAction(group);
    }
}
