package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Resets a password with a recovery code. The callback comes last in the constructor, after the
 * three strings.
 */
class UpdatePasswordWithRecoveryCodeCallable implements Callable {

    final WebManager webManager;
    final String email;
    final String recoverCode;
    final String newPassword;
    final FutureManager$Callback callback;

    /**
     * Use for resetting a password using a recovery code.
     * @param webManager  the {@link WebManager} for use in processing the call.
     * @param email       the email for the account for which to reset the password
     * @param recoverCode the recovery code for the reset
     * @param newPassword the new password to use
     * @param callback    the callback needed for processing the call.
     */
    UpdatePasswordWithRecoveryCodeCallable(WebManager webManager, String email,
                                           String recoverCode, String newPassword,
                                           FutureManager$Callback callback) {

        this.webManager = webManager;
        this.email = email;
        this.recoverCode = recoverCode;
        this.newPassword = newPassword;
        this.callback = callback;
    }

    @Override
    public Object call() {
        // The three strings are positional: email, recoverCode, newPassword. Swapping them
        // compiles but sends the wrong values.
        webManager._webGateway.resetPassword(email, recoverCode, newPassword);
        // Runs only if the reset returns normally. The future always yields null.
        callback.customAction(null);
        return null;
    }
}
