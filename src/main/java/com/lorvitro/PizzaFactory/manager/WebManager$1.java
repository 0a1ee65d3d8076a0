/*
 * Task that runs a search through the owning WebManager's _googleSearch with the captured query.
 * It passes the result through the captured callback's customAction and returns it cast to
 * GoogleResults.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.GoogleResults;

import java.util.concurrent.Callable;

class WebManager$1 implements Callable {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final String val$query;

    WebManager$1(WebManager webManager, FutureManager$Callback localCallback, String query) {
        this.this$0 = webManager;
        this.val$local_cb = localCallback;
        this.val$query = query;
    }

    @Override
    public Object call() {
        return (GoogleResults) this.val$local_cb.customAction(this.this$0._googleSearch.search(this.val$query));
    }
}
