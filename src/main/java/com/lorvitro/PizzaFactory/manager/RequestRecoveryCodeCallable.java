package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Asks the server to send a password recovery code to the given email.
 */
class RequestRecoveryCodeCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final String email;

    /**
     * Use for getting a recovery code to email for password recovery
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param email      the email to which to send a recover code
     */
    RequestRecoveryCodeCallable(WebManager webManager, FutureManager$Callback callback, String email) {
        this.webManager = webManager;
        this.callback = callback;
        this.email = email;
    }

    @Override
    public Object call() {
        // The callback gets a ResponseEntityVoid wrapper, not the raw gateway result.
        return callback.customAction(new ResponseEntityVoid(webManager._webGateway.requestPasswordReset(email)));
    }
}
