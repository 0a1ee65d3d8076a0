/*
 * Shows a paged sign-in and sign-up flow for one applet and passes the user on once a session
 * exists. showStep rebuilds the ViewPager's page list for a given step, and the list always starts
 * with the sign-in page. The page controls are created lazily and the same instances are reused
 * across rebuilds. submitUser sends a user creation request, retries on timeouts and hands error
 * responses back to the sign-up page that matches the request. A created user or a session given
 * to handleSession has its token stored, and then the next activity starts. The device location is
 * fetched asynchronously in init and is used for user creation only if it has arrived by then.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RateApp;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.configurations.FeatureNameWrapper;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.LocationManager;
import com.lorvitro.PizzaFactory.misc.ConfiguredGsonHttpMessageConverter;
import com.lorvitro.PizzaFactory.routing.Router;
import com.lorvitro.PizzaFactory.sign_up.SignInControl;
import com.lorvitro.PizzaFactory.sign_up.SignUpBusinessControl;
import com.lorvitro.PizzaFactory.sign_up.SignUpTypeControl;
import com.lorvitro.PizzaFactory.sign_up.SignUpUserControl;
import com.lorvitro.PizzaFactory.view_pager.ISOViewPageAdapter;
import com.lorvitro.PizzaFactory.view_pager.ViewPageBase;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_signin)
public class SignInActivity extends BaseActivity {
    @InjectView(R.id.content)
    LinearLayout _contentView;
    @InjectView(R.id.banner)
    ImageView _banner;
    @InjectView(R.id.page_indicator)
    LinearLayout _pageIndicatorLayout;
    @InjectView(R.id.back)
    ImageButton _back;
    @InjectView(R.id.select_app)
    Button _selectApp;
    @InjectView(R.id.banner_progress)
    ProgressBar _bannerProgressBar;
    @InjectView(R.id.progressBar)
    ProgressBar _progressBar;
    @Inject
    TokenProvider tokenProvider;
    @Inject
    SharedPreferences prefs;
    @InjectView(R.id.viewpager)
    ViewPager _viewPager;
    /**
     * Holds the current page list. showStep clears and refills it, so page indexes change with
     * each step.
     */
    ISOViewPageAdapter _adapter;
    SignInControl _signIn;
    SignUpTypeControl _signUpType;
    SignUpUserControl _signUpUser;
    SignUpBusinessControl _signUpBusiness;
    /**
     * Dot edge length before conversion through AndroidUtil.toDp; it is also used as the left gap
     * between dots.
     */
    private static final int _INDICATOR_SIZE = 10;
    /**
     * Three reusable page dots. onPageSelected detaches them and adds them back, so at most three
     * pages get a dot.
     */
    ImageView[] _indicators;
    /**
     * Step codes accepted by showStep. They choose which pages follow the sign-in page and are not
     * page indexes.
     */
    public static final int SIGN_IN = 0;
    public static final int SIGN_UP_TYPE = 1;
    public static final int SIGN_UP_USER = 2;
    public static final int SIGN_UP_BUSINESS = 3;
    /**
     * The applet from the APPLET extra, or the main app when the extra is absent. It can still be
     * null if neither exists.
     */
    AppletInfo _activeApp;
    View _signInRoot, _buisnessSignUp, _userSignUp, _signInType;
    /**
     * Stays null until the location callback in init succeeds. requestUserCreation reads it when
     * each request is sent.
     */
    Location _location;
    // Sign up retries
    int _signUpRetries = 0;
    private static final int _SIGN_UP_RETRY_LIMIT = 3;
    /**
     * Both flags start false and are set only in init, from feature codes 133 and 204.
     */
    boolean _showSelectAppButton = false;
    boolean _autoLoginAsGuest = false;
    /**
     * Intent extra that stops init from signing in automatically when it is true.
     */
    public static final String USER_INITIATED_LOGOUT = "userInitiatedLogout";

    @Override
    public String screenName() {
        return "SignInActivity";
    }

    public static final String APPLET = "applet";
    public static final String NEW_USER = "new_user";

    /**
     * Starts this activity with the applet stored under APPLET. A null applet makes init fall back
     * to the main app.
     */
    public static void start(BaseActivity context, AppletInfo app) {
        Intent intent = createIntent(context, app);
        context.startActivity(intent);
    }

    private static Intent createIntent(BaseActivity context, AppletInfo app) {
        final Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(APPLET, app);
        return intent;
    }

    /**
     * The bundle's extras are added after the applet, so a bundle key named "applet" replaces the
     * applet passed in.
     */
    public static void startWithBundle(BaseActivity context, AppletInfo app, Bundle bundle) {
        final Intent intent = createIntent(context, app);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();

        // The lookup is asynchronous. Until onSuccess runs, _location stays null and sign-up
        // requests go out without coordinates.
        LocationManager.getLocation(SignInActivity.this, getFutureManager(), new FutureManager$Callback() {
            @Override
            public void onSuccess(Object result) {
                _location = (Location) result;
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /* Show "Select App" button if feature 133 is enabled */
        if (AppSession.isDefaultAppActive()) {
            _showSelectAppButton = AppConfigurations.hasFeature(133);
            _autoLoginAsGuest = AppConfigurations.hasFeature(204);
        } else {
            if (AppConfigurations.getMainConfigurationList() != null) {
                for (Feature feature : AppConfigurations.getMainConfigurationList().Features) {
                    if (feature.getFeatureCode() == 133) {
                        _showSelectAppButton = true;
                    } else if ((feature.getFeatureCode() == 204)) {
                        _autoLoginAsGuest = true;
                    }
                }
            }
        }

        _activeApp = (AppletInfo) getIntent().getParcelableExtra(APPLET);
        if (_activeApp == null) {
            _activeApp = AppConfigurations.getMainApp();
        }
        // The banner is fetched only when a URL exists. Otherwise the layout's own banner and
        // spinner state stay as they are.
        if (_activeApp != null && !AndroidUtil.isEmpty(_activeApp.getSignInBannerUrl())) {
            ImageProcessor.loadImageWithListener(_activeApp.getSignInBannerUrl(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    showBannerProgress(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    showBannerProgress(false);
                    Ln.e("Failed loading image", failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showBannerProgress(false);
                    _banner.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    showBannerProgress(false);
                }
            });
        }

        // The first dot has no left margin so the row starts flush. The other two dots are spaced
        // one dot width apart.
        _indicators = new ImageView[3];
        _indicators[0] = createIndicator(false);
        _indicators[1] = createIndicator(true);
        _indicators[2] = createIndicator(true);

        _selectApp.setText("Select " + FeatureNameWrapper.getPlaceName());
        _selectApp.setVisibility(_showSelectAppButton ? View.VISIBLE : View.GONE);
        _selectApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, FragmentWrapperActivity.class);
                intent.putExtra("fromLogin", true);
                intent.putExtra("featureId", 133);
                // _signIn is non-null here because the showStep(SIGN_IN) call below creates it
                // before this listener can fire.
                _signIn.populateIntent(intent);
                startActivity(intent);
            }

        });

        AndroidUtil.setBackgroundCompat(_back, new SelectorDrawable(Color.WHITE));
        _back.setVisibility(View.GONE);
        _back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }

        });

        // showStep uses the adapter, so it must be created before the first showStep call.
        _adapter = new ISOViewPageAdapter(this, _viewPager);
        showStep(SIGN_IN);

        _viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public final void onPageSelected(int position) {
                // An ImageView can have only one parent, so all dots are detached before the ones
                // for the current pages are added back.
                _pageIndicatorLayout.removeAllViews();
                // When only the sign-in page exists (last index 0), no dots are drawn. The method
                // also returns before the button visibility updates below.
                if (_adapter.getLastIndex() == 0) {
                    return;
                }
                for (int x = 0; x < _adapter.getCount(); x++) {
                    // Pages after the third have no dot. The loop returns at that point, which
                    // also skips the button updates below.
                    if (x > _indicators.length - 1) {
                        return;
                    }
                    ImageView indicator = _indicators[x];
                    if (x == _viewPager.getCurrentItem()) {
                        indicator.setAlpha(1f);
                    } else {
                        indicator.setAlpha(.5f);
                    }
                    _pageIndicatorLayout.addView(indicator);
                }
                // Page 0 hides Back and shows Select App if that button is enabled. Every other
                // page shows Back and hides Select App.
                _back.setVisibility(_viewPager.getCurrentItem() == 0 ? View.GONE : View.VISIBLE);
                _selectApp.setVisibility(_viewPager.getCurrentItem() == 0 && _showSelectAppButton ? View.VISIBLE : View.GONE);
            }
            @Override public void onPageScrolled(int position, float offset, int offsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });

        // The automatic guest sign-in is skipped when the caller marks the logout as started by
        // the user.
        if (_autoLoginAsGuest && !getIntent().getBooleanExtra(USER_INITIATED_LOGOUT, false)) {
            getSignInControl().autoFillAndSignIn();
        }
    }

    /**
     * Builds one page dot. Passing true for margin adds a left gap equal to the dot's size.
     */
    private ImageView createIndicator(boolean margin) {
        int indicatorSize = (int) AndroidUtil.toDp(_INDICATOR_SIZE);
        ImageView indicator = new ImageView(this);
        indicator.setImageResource(R.drawable.dots_verticalscroll);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        if (margin) {
            params.setMargins(indicatorSize, 0, 0, 0);
        }
        indicator.setLayoutParams(params);
        return indicator;
    }

    /**
     * Only one of the banner and its spinner is visible at a time.
     */
    private void showBannerProgress(boolean show) {
        _bannerProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        _banner.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the pages and scrolls to the last one, which makes the requested step's page
     * current. Example: SIGN_UP_USER gives [sign in, account type, personal] and selects index 2,
     * while SIGN_IN gives only [sign in].
     */
    public final void showStep(int step) {
        _adapter.clear();
        List<ViewPageBase> pages = new ArrayList<>();
        pages.add(getSignInControl());
        // If only one sign up type is enabled, skip the account type screen
        if (step == SIGN_UP_TYPE) {
            boolean hasIndividual = AppConfigurations.hasFeature(101);
            boolean hasBusiness = AppConfigurations.hasFeature(104);
            // This is an exclusive-or test. Example: with code 101 enabled and 104 disabled the
            // pages are [sign in, personal] at index 1. With both codes enabled, or both disabled,
            // the code falls through to the account type page.
            if (hasIndividual && !hasBusiness || !hasIndividual && hasBusiness) {
                if (AppConfigurations.hasFeature(101)) {
                    pages.add(getSignUpUserControl());
                }
                if (AppConfigurations.hasFeature(104)) {
                    pages.add(getSignUpBusinessControl());
                }
                _adapter.setPages(pages);
                _viewPager.setCurrentItem(_adapter.getLastIndex(), true);
                return;
            }
        }
        if (step != SIGN_IN) {
            if (_signUpType == null) {
                // Created once and kept, so later rebuilds reuse the same instance.
                _signUpType = new SignUpTypeControl(this, "Account Type");
            }
            pages.add(_signUpType);
        }
        if (step == SIGN_UP_USER) {
            pages.add(getSignUpUserControl());
        }
        if (step == SIGN_UP_BUSINESS) {
            pages.add(getSignUpBusinessControl());
        }
        _adapter.setPages(pages);
        _viewPager.setCurrentItem(_adapter.getLastIndex(), true);
    }

    /**
     * Starts a new attempt with the retry count at 0, so each submission gets its own set of
     * timeout retries.
     */
    public final void submitUser(final UserInfo user, final boolean isBusiness) {
        _signUpRetries = 0;
        requestUserCreation(user, isBusiness);
    }

    private void requestUserCreation(final UserInfo user, final boolean isBusiness) {
        // Hides the form until a callback decides what to show. onFailure and both token-less
        // success paths turn the spinner off again.
        showProgress(true);
        FutureManager$Callback callback = new FutureManager$Callback() {

            @Override
            public void onSuccess(Object result) {
                UserCreationResponse creationResponse = (UserCreationResponse) result;
                // A business response without a token counts as a failed creation and goes back to
                // the business page. Every other response goes through handleUserCreated.
                if (isBusiness && creationResponse.getToken() == null) {
                    showProgress(false);
                    Analytics.getInstance().getTracker().trackSignUpFailed();
                    _signUpBusiness.showCreationResult(creationResponse);
                } else {
                    handleUserCreated(creationResponse);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                showProgress(false);

                HttpStatus statusCode = null;
                HttpClientErrorException ex = null;
                if (throwable instanceof HttpClientErrorException) {
                    ex = ((HttpClientErrorException) throwable);
                    statusCode = ex.getStatusCode();
                }

                // Only a request-timeout status is retried, at most 3 times per submission.
                // Example: three timeouts after submitUser raise the count 0→1→2→3. A fourth
                // timeout then reaches the final else branch and shows the generic error.
                if (statusCode == HttpStatus.REQUEST_TIMEOUT && _signUpRetries < 3) {
                    _signUpRetries += 1;
                    Ln.e("Sign up failed " + _signUpRetries + " time(s). Trying again.");
                    requestUserCreation(user, isBusiness);
                } else if (statusCode == HttpStatus.UNAUTHORIZED || statusCode == HttpStatus.CONFLICT) {
                    UserCreationResponse data = null;
                    Gson gson = ConfiguredGsonHttpMessageConverter.getSharedGson();
                    try {
                        String body = ex.getResponseBodyAsString();
                        // If the body is absent, data stays null and null is passed to the page
                        // handler.
                        if (body != null)
                            data = gson.fromJson(new StringReader(body), (Type) UserCreationResponse.class);
                        data = Primitives.wrap(UserCreationResponse.class).cast(data);
                        if (isBusiness) {
                            _signUpBusiness.showCreationResult(data);
                        } else {
                            _signUpUser.handleResponse(data);
                        }
                    } catch (JsonSyntaxException ex2) {
                        Log.e("baseactivity", "Got exception while parsing JSON from failed user creation request", ex2);
                        Log.e("baseactivity", "Original exception: ", throwable);
                        Log.e("baseactivity", "Response body: " + ex.getResponseBodyAsString());
                        showSignUpError();
                    }
                } else {
                    // Any other status, or a failure that is not an HttpClientErrorException, ends
                    // in the generic toast.
                    Log.e("baseactivity", "Got exception while creating user", throwable);
                    showSignUpError();
                }
            }
        };
        // Coordinates are sent only if the location lookup has already finished.
        if (_location != null) {
            getWebManager().createUserAtLocation(user, _location.getLatitude(), _location.getLongitude(), callback);
        } else {
            getWebManager().createUser(user, callback);
        }

    }

    /**
     * Without a token, the response goes back to the personal sign-up page. With a token, cached
     * user data is cleared, the session becomes current and the token is saved. Routing then
     * starts with NEW_USER set in the pass-through bundle.
     */
    public final void handleUserCreated(UserCreationResponse credentials) {
        if (credentials.getToken() == null) {
            showProgress(false);
            Analytics.getInstance().getTracker().trackSignUpFailed();
            _signUpUser.handleResponse(credentials);
        } else {
            UserCacheSession.clear();
            getPassThruBundle().putBoolean(NEW_USER, true);
            Token token = AppSession.switchSession(credentials.getSession());
            tokenProvider.setToken(token);
            token.saveToPreferences(prefs);

            Intent routingIntent = Router.createRoutingIntent(this, getPassThruBundle());
            startActivity(routingIntent);
            // finish() takes this screen off the back stack, so pressing Back on the routed screen
            // does not return here.
            finish();
        }
    }

    /**
     * Shared error path: a long toast with the sign-up error text, then the form is shown again.
     */
    public final void showSignUpError() {
        Toast.makeText(this, R.string.sign_up_error, Toast.LENGTH_LONG).show();
        showProgress(false);
    }

    public final AppletInfo getActiveApp() {
        return _activeApp;
    }

    /**
     * Creates the control on first use and caches it. showStep and the auto sign-in in init share
     * the cached instance, and the Select App click reads the field directly.
     */
    private SignInControl getSignInControl() {
        if (_signIn == null) {
            _signIn = new SignInControl(this, "Sign In");
        }
        return _signIn;
    }

    private ViewPageBase getSignUpUserControl() {
        if (_signUpUser == null) {
            _signUpUser = new SignUpUserControl(this, "Personal");
        }
        return _signUpUser;
    }

    private ViewPageBase getSignUpBusinessControl() {
        if (_signUpBusiness == null) {
            _signUpBusiness = new SignUpBusinessControl(this, "Business");
        }
        return _signUpBusiness;
    }

    /**
     * Makes the given session current and stores its token. If the session has an acting app,
     * AppletSwitchActivity opens with the pass-through bundle. Otherwise RateApp is notified and
     * normal routing starts. Both paths finish this activity.
     */
    public final void handleSession(AppSession session) {
        Token token = AppSession.switchSession(session);
        tokenProvider.setToken(token);
        token.saveToPreferences(prefs);

        Intent intent = null;
        if (session.hasActingApp()) {
            intent = new Intent(this, AppletSwitchActivity.class);
            getPassThruBundle().putSerializable("reload_activity", AppletSwitchActivity.ReloadType.MAIN_NAV);
            getPassThruBundle().putParcelable("applet", session.getActingApp());
            getPassThruBundle().putBoolean("splash_only", true);
            // The PIN is bypassed only when the acting app is the applet this screen was opened
            // for.
            getPassThruBundle().putBoolean("bypass_pin", _activeApp.getApplicationId() == session.getActingAppId());
            intent.putExtras(getPassThruBundle());
        } else {
            RateApp.onSignIn(this);
            intent = Router.createRoutingIntent(this, getPassThruBundle());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Only one of the form and the spinner is visible at a time.
     */
    public final void showProgress(boolean show) {
        _progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        _contentView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Used by both the system Back key and the on-screen back button. On page 0 it closes the
     * screen; on any other page it scrolls one page left.
     */
    final void goBack() {
        if (_viewPager.getCurrentItem() == 0) {
            finish();
        } else {
            _viewPager.setCurrentItem(_viewPager.getCurrentItem() - 1, true);
        }
    }
}
