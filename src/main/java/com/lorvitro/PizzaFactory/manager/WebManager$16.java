/*
 * Task that shares a shout to a named social network using a token, with all three captured in the
 * constructor. The value returned from call is whatever the callback's customAction produces, cast
 * to ResponseEntityVoid.
 */
package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class WebManager$16
implements Callable<ResponseEntityVoid> {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final int val$shoutId;
    final String val$socialNetworkName;
    final String val$token;

    WebManager$16(WebManager this$0, FutureManager$Callback val$local_cb, int val$shoutId, String val$socialNetworkName, String val$token) {
        this.this$0 = this$0;
        this.val$local_cb = val$local_cb;
        this.val$shoutId = val$shoutId;
        this.val$socialNetworkName = val$socialNetworkName;
        this.val$token = val$token;
    }

    @Override
    public ResponseEntityVoid call() {
        // The shareShout result is wrapped in a ResponseEntityVoid before it reaches customAction.
        return (ResponseEntityVoid)this.val$local_cb.customAction(new ResponseEntityVoid(this.this$0._webGateway.shareShout(this.val$shoutId, this.val$socialNetworkName, this.val$token)));
    }
}
