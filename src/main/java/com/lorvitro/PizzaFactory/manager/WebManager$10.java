/*
 * Task that asks the owning WebManager's _webGateway for one page of a user's shouts and hands the
 * result to the captured callback. Every argument is copied into a final field when the object is
 * built. The values sent are therefore those present at construction, not at the time call runs.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

class WebManager$10 implements Callable {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final int val$userId;
    final int val$page;
    final int val$count;
    final String val$pageSequenceId;

    WebManager$10(WebManager webManager, FutureManager$Callback localCallback, int userId, int page, int count, String pageSequenceId) {
        this.this$0 = webManager;
        this.val$local_cb = localCallback;
        this.val$userId = userId;
        this.val$page = page;
        this.val$count = count;
        this.val$pageSequenceId = pageSequenceId;
    }

    @Override
    public Object call() {
        // Passes userId, page, count and pageSequenceId to getUserShouts in that order. The
        // result is cast to PageableShouts.
        return (PageableShouts) this.val$local_cb.customAction(this.this$0._webGateway.getUserShouts(this.val$userId, this.val$page, this.val$count, this.val$pageSequenceId));
    }
}
