package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.Feedback;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Submits one feedback object. The gateway result is wrapped in a ResponseEntityVoid before
 * reaching the callback, and the callback's return becomes the future's result.
 */
class SendFeedbackCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final Feedback feedback;

    /**
     * Use for creating feedback.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param feedback   the feedback object with values to submit to the server
     */
    SendFeedbackCallable(WebManager webManager, FutureManager$Callback callback, Feedback feedback) {

        this.webManager = webManager;
        this.callback = callback;
        this.feedback = feedback;
    }

    @Override
    public Object call() {
        return callback.customAction(new ResponseEntityVoid(webManager._webGateway.sendFeedback(this.feedback)));
    }
}
