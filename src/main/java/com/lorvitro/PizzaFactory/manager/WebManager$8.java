/*
 * Defers one page of a shout search: the constructor captures the paging, search and vendors-only
 * arguments, and call() later passes them to the gateway's five-argument getShouts, filtering the
 * response through the callback's customAction.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class WebManager$8
    implements Callable
{

    WebManager$8(WebManager webManager, FutureManager$Callback callback, int page, int count, String pageSequenceId, String searchText, boolean vendorsOnly)
    {
        this.manager = webManager;
        this.callback = callback;
        this.page = page;
        this.count = count;
        this.pageSequenceId = pageSequenceId;
        this.searchText = searchText;
        this.vendorsOnly = vendorsOnly;
    }

    @Override
    public Object call()
    {
        // Unlike the four-argument variant in WebManager$9, this overload also forwards the
        // vendorsOnly flag.
        return (PageableShouts)callback.customAction(manager._webGateway.getShouts(page, count, pageSequenceId, searchText, vendorsOnly));
    }

    final FutureManager$Callback callback;
    final int page;
    final int count;
    final String pageSequenceId;
    final String searchText;
    final boolean vendorsOnly;
    final WebManager manager;
}
