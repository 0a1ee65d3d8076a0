package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

/**
 * Passes the value held in val$shoutId to viewShout. The result is wrapped in a
 * ResponseEntityVoid before customAction.
 */
class WebManager$13 implements Callable {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final int val$shoutId;

    WebManager$13(WebManager webManager, FutureManager$Callback localCallback, int shoutId) {
        this.this$0 = webManager;
        this.val$local_cb = localCallback;
        this.val$shoutId = shoutId;
    }

    @Override
    public Object call() {
        return (ResponseEntityVoid) this.val$local_cb.customAction(new ResponseEntityVoid(this.this$0._webGateway.viewShout(this.val$shoutId)));
    }
}
