package com.lorvitro.PizzaFactory.feeds.listeners;

import android.widget.Toast;

import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.activity_v3.AppletSwitchActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.events.SwitchIdentityHandler;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityAppSession;

import org.springframework.http.HttpStatus;

import roboguice.RoboGuice;

/**
 * The ways into an app from its feed cell or action dialog.
 */
public class AppOnClickHelper {

    /** Enters the app; the app being left is remembered to return to. */
    public static void switchApplet(BaseActivity activity, AppletInfo app) {
        AppletSwitchActivity.start(activity, app);
    }

    /** On the sign-in flow: signs in to the app, which then opens it, with what the user typed. */
    public static void switchAppletWithSignIn(BaseActivity activity, AppletInfo app) {
        SignInActivity.startWithBundle(activity, app, activity.getPassThruBundle());
    }

    /** Acts as another of the user's own apps: the server session switches its identity. */
    public static void switchIdentity(final BaseActivity activity, AppletInfo app) {
        activity.getWebManager().switchApplet(app.getApplicationId(), new FutureManager$Callback<ResponseEntityAppSession>() {
            @Override
            public void onSuccess(ResponseEntityAppSession result) {
                if (result.Response.getStatusCode() != HttpStatus.OK) {
                    Toast.makeText(activity, "Failed to switch", Toast.LENGTH_SHORT).show();
                    return;
                }
                Token token = AppSession.switchSession(result.Response.getBody());
                RoboGuice.getInjector(activity).getInstance(TokenProvider.class).setToken(token);
                token.saveToPreferences(activity.getPreferences());
                SwitchIdentityHandler.notifySwitchIdentity(activity);
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(activity, "Failed to switch", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
