package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.MessageThread;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches the user's message threads. No user id is taken or sent from here.
 */
class MessageThreadsCallable implements Callable<MessageThread[]> {

    final WebManager webManager;
    final FutureManager$Callback callback;

    /**
     * Gets the user's message threads and passes them to the callback.
     * @param webManager WebManager's instance
     * @param callback   the callback needed for processing the call.
     */
    MessageThreadsCallable(WebManager webManager, FutureManager$Callback callback) {
        this.webManager = webManager;
        this.callback = callback;
    }

    @Override
    public MessageThread[] call() {
        MessageThread[] response = webManager._webGateway.getMessageThreads();
        // The callback must return a MessageThread[] or null; any other type fails this cast.
        return (MessageThread[]) callback.customAction(response);
    }
}
