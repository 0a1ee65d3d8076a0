/*
 * Fetches a page of a user's shouts in the same way as GetShoutsPageCallable, but also sends a
 * page sequence id, and returns the callback's result as PageableShouts.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class GetShoutsPageSequenceCallable implements Callable<PageableShouts>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int userId;
    final int page;
    final int count;
    /**
     * Passed unchanged as the fourth argument of getUserShouts, so a null here makes the request
     * identical to the one GetShoutsPageCallable sends.
     */
    final String pageSequenceId;

    GetShoutsPageSequenceCallable(WebManager manager, FutureManager$Callback callback, int userId, int page, int count, String pageSequenceId)
    {
        this.manager        = manager;
        this.callback       = callback;
        this.userId         = userId;
        this.page           = page;
        this.count          = count;
        this.pageSequenceId = pageSequenceId;
    }

    @Override
    public PageableShouts call()
    {
        return (PageableShouts) callback.customAction(manager._webGateway.getUserShouts(userId, page, count, pageSequenceId));
    }
}
