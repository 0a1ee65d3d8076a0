package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches one page of a user's shouts. page and items go to the gateway unchanged, with no range
 * check here.
 */
class ShoutsPageCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int userId;
    final int page;
    final int items;

    /**
     * Use for retrieving shouts for a user's feed.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param userId     The id of the user for which to retrieve the feed.
     * @param page       The page number of the shouts to return.
     * @param items      The number of shouts to return for the page.
     * @param callback   The callback needed for processing the call.
     */
    ShoutsPageCallable(WebManager webManager, FutureManager$Callback callback,
                       int userId, int page, int items) {

        this.webManager = webManager;
        this.callback = callback;
        this.userId = userId;
        this.page = page;
        this.items = items;
    }

    @Override
    public Object call() {
        // To tie a page to earlier requests, ShoutsPageWithSequenceCallable sends a pageSequenceId
        // as well.
        PageableShouts response = webManager._webGateway.getUserShouts(userId, page, items, null);
        return callback.customAction(response);
    }
}
