package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

/**
 * Makes the same call as the task in WebManager.reportShout: reportShout, wrapped in a
 * ResponseEntityVoid.
 */
class WebManager$14 implements Callable {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final int val$shoutId;

    WebManager$14(WebManager webManager, FutureManager$Callback localCallback, int shoutId) {
        this.this$0 = webManager;
        this.val$local_cb = localCallback;
        this.val$shoutId = shoutId;
    }

    @Override
    public Object call() {
        return (ResponseEntityVoid) this.val$local_cb.customAction(new ResponseEntityVoid(this.this$0._webGateway.reportShout(this.val$shoutId)));
    }
}
