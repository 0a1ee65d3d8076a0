/*
 * Task that fetches one shout by its id through the owning WebManager's _webGateway. It returns
 * the result of the captured callback's customAction, cast to Shout.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.Shout;

import java.util.concurrent.Callable;

class WebManager$15
implements Callable<Shout> {
    final WebManager this$0;
    final FutureManager$Callback val$local_cb;
    final int val$shoutId;

    WebManager$15(WebManager this$0, FutureManager$Callback val$local_cb, int val$shoutId) {
        this.this$0 = this$0;
        this.val$local_cb = val$local_cb;
        this.val$shoutId = val$shoutId;
    }

    @Override
    public Shout call() {
        return (Shout)this.val$local_cb.customAction(this.this$0._webGateway.getShout(this.val$shoutId));
    }
}
