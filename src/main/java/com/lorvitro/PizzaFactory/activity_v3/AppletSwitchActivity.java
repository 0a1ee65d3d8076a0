package com.lorvitro.PizzaFactory.activity_v3;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.BuildConfiguration;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.routing.Router;

/**
 * Enters an app ("acting app"): shows its splash while its configuration loads, asks for its PIN
 * when the app requires one, makes it the acting app and reopens the main navigation. Extras:
 * "applet" (or "applet_id"), "reload_activity", "splash_only" (the caller has already set up the
 * session, so the app being left is not remembered) and "bypass_pin". Other extras are passed on.
 */
public class AppletSwitchActivity extends BaseActivity {

    public enum ReloadType {
        MAIN_NAV
    }

    private static final String RELOAD_ACTIVITY = "reload_activity";
    private static final String APPLET = "applet";
    private static final String APPLET_ID = "applet_id";
    private static final String SPLASH_ONLY = "splash_only";
    private static final String BYPASS_PIN = "bypass_pin";

    private ImageView _splash;
    private AppletInfo _applet;
    private boolean _pinPassed;

    @Override
    public String screenName() {
        return "Applet Switch Activity";
    }

    private static Intent createIntent(Activity from) {
        Intent intent = new Intent(from, AppletSwitchActivity.class);
        intent.putExtra(RELOAD_ACTIVITY, ReloadType.MAIN_NAV);
        return intent;
    }

    /** Enters the app from inside another one, which is remembered to return to. */
    public static void start(Activity from, AppletInfo app) {
        from.startActivity(createIntent(from).putExtra(APPLET, app));
    }

    public static void startWithAppletId(Activity from, int appletId) {
        from.startActivity(createIntent(from).putExtra(APPLET_ID, appletId));
    }

    /** Opens an app the user has just created or edited: no PIN, nothing remembered. */
    public static void startSplashOnly(Activity from, AppletInfo app) {
        from.startActivity(createIntent(from).putExtra(APPLET, app)
                .putExtra(SPLASH_ONLY, true).putExtra(BYPASS_PIN, true));
    }

    @Override
    protected void init() {
        super.init();
        _splash = new ImageView(this);
        _splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(_splash);

        AppletInfo applet = getIntent().getParcelableExtra(APPLET);
        if (applet != null) {
            ImageProcessor.displayImage(applet.getBackgroundUrl(), _splash);
        }
        // The configuration comes with the app only from the app start; otherwise it is loaded.
        if (applet != null && applet.getConfig() != null) {
            onAppletLoaded(applet);
        } else {
            int appletId = applet != null ? applet.getApplicationId() : getIntent().getIntExtra(APPLET_ID, -1);
            getWebManager().getAppletAndConfigs(appletId, new FutureManager$Callback<AppletInfo>() {
                @Override
                public void onSuccess(AppletInfo result) {
                    onAppletLoaded(result);
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(AppletSwitchActivity.this, "Failed to switch", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    final void onAppletLoaded(AppletInfo applet) {
        _applet = applet;
        ImageProcessor.displayImage(applet.getBackgroundUrl(), _splash);
        if (!_pinPassed && !getIntent().getBooleanExtra(BYPASS_PIN, false) && requiresPin(applet)) {
            PinActivity.launch(this, applet.getApplicationId());
        } else {
            switchToApplet();
        }
    }

    private static boolean requiresPin(AppletInfo applet) {
        for (Feature feature : applet.getConfig().Features) {
            if (feature.getFeatureCode() == ConfigCode.REQUIRES_PIN) return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PinActivity.REQUEST_PIN_AUTHENTICATION) {
            // Without the PIN the user stays where they were.
            if (resultCode != RESULT_OK) finish();
            else if (_applet != null) switchToApplet();
            // The app is still loading after a restart; it switches once loaded.
            else _pinPassed = true;
        }
    }

    final void switchToApplet() {
        if (!getIntent().getBooleanExtra(SPLASH_ONLY, false)) {
            AppManager.push(AppSession.getCurrentActingApp());
        }
        BuildConfiguration.APP_TOKEN = _applet.getApplicationToken();
        AppConfigurations.applyConfigurationList(_applet.getConfig(), AppManager.isMasterApp(_applet));
        AppSession.setActingAppOnly(_applet);

        if (getIntent().getSerializableExtra(RELOAD_ACTIVITY) == ReloadType.MAIN_NAV) {
            UserCacheSession.setAuthenticated(false);
            NavigationEventHandler.reset();
            Intent intent = Router.createRoutingIntent(this, getPassThruBundle());
            intent.putExtra("app_switched", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
