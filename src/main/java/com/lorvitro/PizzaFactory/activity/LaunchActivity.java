/*
 * Serves as the entry screen: turns the launching intent into routing extras, loads the start
 * configuration from the server and sends the user to a PIN check, to sign-in, or into the app
 * with a restored session. init clears temporary files, fills the pass-through bundle in
 * handleIntent, sets the global app token and calls getFeatures. getFeatures applies the acting
 * app's configuration, or the main app's when there is none, then checks for an update and the PIN
 * feature. tryRestoreToken then checks any stored token with the server. The shared state is
 * _activeApp, _pinPassed and the lazily built passThruBundle, which is copied into every screen
 * launched from here.
 */
package com.lorvitro.PizzaFactory.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.fenbefen.android.util.MainThreadExecutor;
import com.fenbefen.android.util.MainThreads;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.BuildConfiguration;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RateApp;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.UpdateApp;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.activity_v3.AppletSwitchActivity;
import com.lorvitro.PizzaFactory.activity_v3.PinActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppStart;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.LaunchRoutingActionSend;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.fragment.ActingAppSwitchDialogFragment;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityAppSession;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationExternalRouter;
import com.lorvitro.PizzaFactory.routing.Router;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.springframework.http.HttpStatus;

import roboguice.inject.ContentView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {
    /**
     * Set only when the start request succeeds and null before that; tryRestoreToken and
     * launchNotLoggedInActivity read its application id, so they must run after that success.
     */
    AppletInfo _activeApp;
    /**
     * Records a PIN that was confirmed before the start data arrived, so getFeatures skips
     * launching the PIN screen a second time.
     */
    private boolean _pinPassed;

    @Inject
    private SharedPreferences preferences;
    @Inject
    private TokenProvider tokenProvider;
    MainThreadExecutor uiExecutor = MainThreads.activityExecutor(this);
    /**
     * Read it through getPassThruBundle, which creates it on first use; the field itself may still
     * be null.
     */
    protected Bundle passThruBundle;

    @Override
    public String screenName() {
        return "LaunchView";
    }

    @Override
    protected void init() {
        super.init();

        AndroidUtil.clearTempFiles();

        // Must come before getFeatures, because every later route copies the pass-through bundle
        // that this step fills.
        handleIntent();
        {
            BuildConfiguration.APP_TOKEN = "YOUR_MAIN_APP_TOKEN";
        }

        // Starts the server round trip that drives all further navigation from this screen.
        getFeatures();
    }

    protected void handleIntent() {

        // check to see if we came from the outside world and put router on the bundle
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData().getScheme().equals("lorvitro")) {
            NavigationExternalRouter externalRouter = new NavigationExternalRouter(4);

            // The fragment stays percent-encoded; for a link ending in "#pizza" the value is
            // "pizza", and a link without a fragment adds no key.
            String search = getIntent().getData().getEncodedFragment();
            if (search != null)
                getPassThruBundle().putString("SEARCH", search);

            externalRouter.saveToBundle(getPassThruBundle());
        } else if (Intent.ACTION_SEND.equals(getIntent().getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
            // Share intents (single or multiple) are read into routing extras for the next screen.
            LaunchRoutingActionSend launchRoutingActionSend = new LaunchRoutingActionSend(getIntent().getAction(), getIntent().getType());
            launchRoutingActionSend.readIntent(getIntent());
            launchRoutingActionSend.addRoutingExtras(getPassThruBundle());
        } else if (NavigationExternalRouter.NAVIGATION_EXTERNAL_ACTION.equals(getIntent().getAction())) {
            // When fromIntent returns null, nothing is copied and the bundle is left unchanged.
            NavigationExternalRouter externalRouter = NavigationExternalRouter.fromIntent(getIntent());
            if (externalRouter != null) {
                // The extras are copied first, so any keys the router then saves overwrite
                // same-named intent extras.
                getPassThruBundle().putAll(getIntent().getExtras());
                externalRouter.saveToBundle(getPassThruBundle());
            }
        }
    }

    private void resetTokenToMain() {
        BuildConfiguration.APP_TOKEN = "YOUR_MAIN_APP_TOKEN";
    }

    final void getFeatures() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Connecting To Server", "Please wait...");

        ISOAsyncAndWait.runWithCallback(new Callable<AppStart>() {
            @Override
            public AppStart call() {
                String deviceId = AndroidUtil.getDeviceId(LaunchActivity.this);
                // The 2 and the device id are passed to the gateway unchanged.
                return getWebManager().getWebGateway().getAppStart(2, deviceId);
            }
        }, new ISOAsyncAndWait$Callback<AppStart>() {
            @Override
            public void onSuccess(AppStart result) {
                progressDialog.dismiss();
                // The cached user data is cleared before the new configuration is applied, so
                // nothing from a previous app or session carries over.
                UserCacheSession.clear();

                AppConfigurations.setMainApp(result.MainApp);

                // When an acting app is returned it takes priority over the main app for
                // configuration and as _activeApp; the boolean passed differs between the two
                // cases.
                if (result.ActingApp != null) {
                    AppConfigurations.applyConfigurationList(result.ActingApp.getConfig(), false);
                    _activeApp = result.ActingApp;
                } else {
                    AppConfigurations.applyConfigurationList(result.MainApp.getConfig(), true);
                    _activeApp = result.MainApp;
                }

                // When an update is required, this activity goes no further.
                if (!UpdateApp.requireUpdate(LaunchActivity.this)) {
                    // The PIN screen's result comes back through onActivityResult, where request
                    // code 0 continues the flow.
                    if (!_pinPassed && AppConfigurations.hasFeature(ConfigCode.REQUIRES_PIN)) {
                        PinActivity.launch(LaunchActivity.this, _activeApp.getApplicationId());
                    } else {
                        tryRestoreToken();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Ln.e("Error getting features", t);

                progressDialog.dismiss();
                // The retry dialog runs getFeatures again on Yes, so each attempt shows its own
                // progress dialog.
                showFailDialog();
            }
        });
    }

    /**
     * Writes the switch instructions into the pass-through bundle, so any routing extras collected
     * earlier travel along to AppletSwitchActivity.
     */
    private void launchActingApp(AppletInfo activeApp) {
        Intent router = new Intent(LaunchActivity.this, AppletSwitchActivity.class);
        getPassThruBundle().putSerializable("reload_activity", AppletSwitchActivity.ReloadType.MAIN_NAV);
        getPassThruBundle().putParcelable("applet", activeApp);
        getPassThruBundle().putBoolean("splash_only", true);
        getPassThruBundle().putBoolean("bypass_pin", true);
        router.putExtras(getPassThruBundle());
        startActivity(router);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the PIN result; a result that is not OK ends the launch.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // The start is still loading after a restart; it goes on once loaded.
                if (_activeApp != null) tryRestoreToken();
                else _pinPassed = true;
            } else {
                // Only when nothing is below this activity in the task does it open sign-in for
                // the current app before finishing, so the task is not left empty; otherwise
                // finishing returns to the previous screen.
                if (isTaskRoot()) {
                    ActingAppSwitchDialogFragment.applyCurrentApp(this);
                    SignInActivity.start(this, AppManager.getCurrent());
                }

                finish();
            }
        }
    }

    public void tryRestoreToken() {
        // Without a stored token there is nothing to validate, so the user goes straight to
        // sign-in.
        Optional<Token> token = Token.loadFromPreferences(preferences);
        if (token.isPresent()) {
            Ln.d("tryRestore: token is present");
            getWebManager().getSessionValid(_activeApp.getApplicationId(), new FutureManager$Callback<ResponseEntityAppSession>() {
                @Override
                public void onSuccess(ResponseEntityAppSession result) {
                    // A callback that succeeds with a status other than 200 still counts as a
                    // failed login, with a null throwable.
                    if (result.Response.getStatusCode() == HttpStatus.OK) {
                        LaunchActivity.this.onLoginSuccess(result.Response.getBody());
                    } else {
                        onLoginFailure(null);
                    }
                }

                @Override
                public void onFailure(final Throwable t) {
                    // Clears the token in the provider and also removes the "token" entry through
                    // getPreferences(); onLoginFailure then clears it from the injected
                    // preferences too.
                    tokenProvider.setToken(Token.NONE);
                    getPreferences().edit().remove("token").commit();
                    onLoginFailure(t);
                }
            });
        } else {
            Ln.d("tryRestore: token is not present");
            launchNotLoggedInActivity();
        }
    }

    private void launchNotLoggedInActivity() {
        // The pass-through bundle is passed along so deep link or share extras survive sign-in.
        SignInActivity.startWithBundle(this, _activeApp, getPassThruBundle());
        finish();
    }

    public void onLoginFailure(Throwable t) {
        if (t != null)
            Ln.e(t);

        Token.clearFromPreferences(preferences);
        launchNotLoggedInActivity();
    }

    public void onLoginSuccess(AppSession session) {
        // The token from switchSession is put into the provider before any navigation, so the next
        // screen's requests use it.
        Token token = AppSession.switchSession(session);
        Ln.d("Got token");

        tokenProvider.setToken(token);

        if (session.hasActingApp()) {
            launchActingApp(session.getActingApp());
        } else {
            Intent router = Router.createRoutingIntent(this, getPassThruBundle());
            // Launches are counted for rating only on the normal routing path, not when switching
            // to an acting app.
            RateApp.appLaunched(this);
            startActivity(router);
            finish();
        }
    }

    final void showFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error Connecting To Server");
        builder.setMessage("Try again?");
        // Not cancelable, so the user has to choose between retrying and closing the app.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getFeatures();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Lists the entries by name through AppSkin.toString; a tap replaces the global app token and
     * its header name, then reloads the start configuration.
     */
    private void selectApp() {
        ListView lv = new ListView(this);
        final ArrayList<AppSkin> list = getAppList();
        lv.setAdapter(new ArrayAdapter<AppSkin>(this, android.R.layout.simple_list_item_1, list));
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Select App");
        dialog.setView(lv);
        dialog.show();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes the same list given to the adapter, so the tapped row and
                // the token always match.
                BuildConfiguration.APP_TOKEN = list.get(position).x_token;
                BuildConfiguration.APP_TOKEN_HEADER = "X-APP-TOKEN";

                getFeatures();
                dialog.dismiss();

            }
        });
    }

    private ArrayList<AppSkin> getAppList() {
        ArrayList<AppSkin> list = new ArrayList<AppSkin>();
        list.add(new AppSkin("Sample App", "YOUR_APP_TOKEN_1"));
        list.add(new AppSkin("Android Test", "YOUR_APP_TOKEN_2"));
        list.add(new AppSkin("Client One", "YOUR_APP_TOKEN_3"));
        list.add(new AppSkin("Sample App v3", "YOUR_APP_TOKEN_4"));
        list.add(new AppSkin("FeatureTest", "YOUR_APP_TOKEN_5"));
        list.add(new AppSkin("Client Two", "YOUR_APP_TOKEN_6"));
        list.add(new AppSkin("Client Three", "YOUR_APP_TOKEN_7"));

        return list;
    }

    @Override
    public Bundle getPassThruBundle() {
        // Built once and seeded with the launching intent's "userInitiatedLogout" flag (false when
        // absent), so the flag reaches whatever screen comes next.
        if (passThruBundle == null) {
            passThruBundle = new Bundle();
            passThruBundle.putBoolean("userInitiatedLogout", getIntent().getBooleanExtra("userInitiatedLogout", false));
        }

        return passThruBundle;
    }

    /**
     * toString returns the name, which is what the ArrayAdapter shows in each row.
     */
    class AppSkin {
        public String name;
        public String x_token;

        public AppSkin(String name, String x_token) {
            this.name = name;
            this.x_token = x_token;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
