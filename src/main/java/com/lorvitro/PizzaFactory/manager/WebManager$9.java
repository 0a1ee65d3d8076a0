/*
 * Defers a shout search page without the vendors-only filter: call() forwards page, count,
 * pageSequenceId and searchText to the gateway's four-argument getShouts and returns the
 * customAction result.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class WebManager$9
    implements Callable
{

    WebManager$9(WebManager webManager, FutureManager$Callback callback, int page, int count, String pageSequenceId, String searchText)
    {
        this.manager = webManager;
        this.callback = callback;
        this.page = page;
        this.count = count;
        this.pageSequenceId = pageSequenceId;
        this.searchText = searchText;
    }

    @Override
    public Object call()
    {
        // The gateway is contacted only when call() runs, not when this object is constructed.
        return (PageableShouts)callback.customAction(manager._webGateway.getShouts(page, count, pageSequenceId, searchText));
    }

    final FutureManager$Callback callback;
    final int page;
    final int count;
    final String pageSequenceId;
    final String searchText;
    final WebManager manager;
}
