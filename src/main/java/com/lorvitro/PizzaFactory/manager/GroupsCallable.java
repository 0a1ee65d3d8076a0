package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.Group;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches the user's groups and returns what the callback returns.
 */
class GroupsCallable implements Callable<Group[]> {

    final WebManager webManager;
    final FutureManager$Callback callback;
    /**
     * Use for getting the user's groups.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     */
    GroupsCallable(WebManager webManager, FutureManager$Callback callback) {
        this.webManager = webManager;
        this.callback = callback;
    }

    @Override
    public Group[] call() {
        Group[] groups = webManager._webGateway.getGroups();
        // The callback must return a Group[] or null; any other type fails this cast with
        // ClassCastException.
        return (Group[]) callback.customAction(groups);
    }
}
