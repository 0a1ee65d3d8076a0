/*
 * Entry navigation screen. After the base init, it marks that the default feature should launch.
 * The first time it runs while the session is unauthenticated, it marks the session authenticated
 * and registers for push notifications. It records the launch with RateApp. When the intent says
 * "new_user", it launches feature 75 if that feature is configured.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import com.lorvitro.PizzaFactory.PushNotificationRegistration;
import com.lorvitro.PizzaFactory.RateApp;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;

public class MainNavigationActivity extends NavigationActivityBase
{
    @Override
    public String screenName()
    {
        return "Main Navigation Activity";
    }

    @Override
    protected void init()
    {
        super.init();

        shouldLaunchDefaultFeature = true;

        if (!UserCacheSession.isAuthenticated())
        {
            // The flag is set first, so later runs in an authenticated session skip push
            // registration.
            UserCacheSession.setAuthenticated(true);
            new PushNotificationRegistration(this).register();
        }

        RateApp.appLaunched(this);

        if (getIntent().getBooleanExtra("new_user", false))
        {
            Feature returnFeature = AppConfigurations.getFeature(75);
            if (returnFeature != null)
            {
                returnFeature.launch(this);
            }
        }
    }
}
