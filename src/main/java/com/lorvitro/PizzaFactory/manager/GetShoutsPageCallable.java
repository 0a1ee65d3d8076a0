/*
 * Fetches one page of a user's shouts through getUserShouts and returns the callback's result as
 * PageableShouts.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class GetShoutsPageCallable implements Callable<PageableShouts>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int userId;
    final int page;
    final int count;

    GetShoutsPageCallable(WebManager manager, FutureManager$Callback callback, int userId, int page, int count)
    {
        this.manager  = manager;
        this.callback = callback;
        this.userId   = userId;
        this.page     = page;
        this.count    = count;
    }

    @Override
    public PageableShouts call()
    {
        // Passes null as the fourth argument where GetShoutsPageSequenceCallable passes its page
        // sequence id, and sends page before count.
        return (PageableShouts) callback.customAction(manager._webGateway.getUserShouts(userId, page, count, null));
    }
}
