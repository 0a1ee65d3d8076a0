/*
 * Queries the manager's Google search helper from a start index and returns the callback's result
 * cast to GoogleResults.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.GoogleResults;

import java.util.concurrent.Callable;

class GoogleSearchCallable implements Callable<GoogleResults>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String query;
    final int start;

    GoogleSearchCallable(WebManager manager, FutureManager$Callback callback, String query, int start)
    {
        this.manager = manager;
        this.callback = callback;
        this.query = query;
        this.start = start;
    }

    @Override
    public GoogleResults call()
    {
        // Unlike the other callables here, this one reads manager._googleSearch rather than the
        // web gateway, so a null in that field throws NullPointerException.
        return (GoogleResults) callback.customAction(manager._googleSearch.searchFromIndex(query, start));
    }
}
