/*
 * Searches shouts by text with a page size and a page number and returns the callback's result as
 * PageableShouts.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class SearchShoutsCallable implements Callable<PageableShouts>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    final int items;
    final int page;

    SearchShoutsCallable(WebManager manager, FutureManager$Callback callback, String search, int items, int page)
    {
        this.manager = manager;
        this.callback = callback;
        this.search = search;
        this.items = items;
        this.page = page;
    }

    @Override
    public PageableShouts call()
    {
        // searchShouts takes items before page, while getUserShouts in the shouts-page callables
        // takes page before count.
        return (PageableShouts) callback.customAction(manager._webGateway.searchShouts(search, items, page));
    }
}
