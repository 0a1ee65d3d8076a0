package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Like ShoutsPageCallable, but it also sends pageSequenceId so this page is associated with
 * earlier requests of the same sequence.
 */
class ShoutsPageWithSequenceCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int userId;
    final int page;
    final int items;
    /**
     * The constructor takes pageSequenceId last. The gateway call takes it after items, and the
     * callback goes second in the constructor.
     */
    final String pageSequenceId;

    /**
     * Use for retrieving shouts for a user's feed while specifying an existing pageSequenceId.
     * @param webManager     The {@link WebManager} for use in processing the call.
     * @param userId         The id of the user for which to retrieve the feed.
     * @param page           The page number of the shouts to return.
     * @param items          The number of shouts to return for the page.
     * @param pageSequenceId The id used to associate multiple request together.
     * @param callback       The callback needed for processing the call.
     */
    ShoutsPageWithSequenceCallable(WebManager webManager,
                                   FutureManager$Callback callback, int userId, int page, int items,
                                   String pageSequenceId) {

        this.webManager = webManager;
        this.callback = callback;
        this.userId = userId;
        this.page = page;
        this.items = items;
        this.pageSequenceId = pageSequenceId;
    }

    @Override
    public Object call() {
        PageableShouts response = webManager._webGateway.getUserShouts(userId, page, items, pageSequenceId);
        // The future's result is whatever the callback returns for the PageableShouts.
        return callback.customAction(response);
    }
}
