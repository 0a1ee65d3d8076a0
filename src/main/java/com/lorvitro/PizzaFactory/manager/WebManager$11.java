package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PageableShouts;

import java.util.concurrent.Callable;

/**
 * Same shape as WebManager$12 with lat and lng added first.
 */
class WebManager$11
implements Callable<PageableShouts> {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    /**
     * lat and lng are boxed Doubles and are never unboxed here, so a null reaches getPublicShouts
     * unchanged.
     */
    final Double val$lat;
    final Double val$lng;
    final String val$type;
    final String val$search;
    final String val$keywords;
    final int val$page;
    final int val$count;
    final String val$pageSequenceId;

    WebManager$11(WebManager this$0, FutureManager$Callback val$local_cb, Double val$lat, Double val$lng, String val$type, String val$search, String val$keywords, int val$page, int val$count, String val$pageSequenceId) {
        this.this$0 = this$0;
        this.val$local_cb = val$local_cb;
        this.val$lat = val$lat;
        this.val$lng = val$lng;
        this.val$type = val$type;
        this.val$search = val$search;
        this.val$keywords = val$keywords;
        this.val$page = val$page;
        this.val$count = val$count;
        this.val$pageSequenceId = val$pageSequenceId;
    }

    @Override
    public PageableShouts call() {
        // The argument order must match getPublicShouts: lat, lng, type, search, keywords, page,
        // count, pageSequenceId.
        return (PageableShouts)this.val$local_cb.customAction(this.this$0._webGateway.getPublicShouts(this.val$lat, this.val$lng, this.val$type, this.val$search, this.val$keywords, this.val$page, this.val$count, this.val$pageSequenceId));
    }
}
