/*
 * Task that requests public shouts through the six-argument getPublicShouts overload, which takes
 * no latitude or longitude. It passes the gateway result through the captured callback's
 * customAction and casts what comes back to PageableShouts.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class WebManager$12
implements Callable<PageableShouts> {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final String val$type;
    final String val$search;
    final String val$keywords;
    final int val$page;
    final int val$count;
    final String val$pageSequenceId;

    WebManager$12(WebManager this$0, FutureManager$Callback val$local_cb, String val$type, String val$search, String val$keywords, int val$page, int val$count, String val$pageSequenceId) {
        this.this$0 = this$0;
        this.val$local_cb = val$local_cb;
        this.val$type = val$type;
        this.val$search = val$search;
        this.val$keywords = val$keywords;
        this.val$page = val$page;
        this.val$count = val$count;
        this.val$pageSequenceId = val$pageSequenceId;
    }

    @Override
    public PageableShouts call() {
        // If customAction returns something other than a PageableShouts, the cast throws
        // ClassCastException inside call, not in the code that built the task.
        return (PageableShouts)this.val$local_cb.customAction(this.this$0._webGateway.getPublicShouts(this.val$type, this.val$search, this.val$keywords, this.val$page, this.val$count, this.val$pageSequenceId));
    }
}
