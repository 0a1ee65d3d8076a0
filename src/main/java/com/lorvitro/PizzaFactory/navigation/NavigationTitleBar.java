/*
 * Builds and drives a custom action bar for a BaseActivity, including its colors, a truncated
 * title, left and right button holders, a back button, an app-switch button and a marquee showing
 * the acting app's name. The constructor does all the setup and registers the bar with
 * NavigationEventHandler, so later navigation events recolor the nav buttons it stored by feature
 * code. Button holders are filled from configured feature codes, and code 32 is kept apart as the
 * back button. The switch button opens either a switch dialog or an options dialog that can return
 * or connect the acting app through a Retrofit callback. Public setters let the activity swap
 * holder contents, attach listeners and update the title and back button afterwards.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ImageProcessor;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.configurations.FeatureNameWrapper;
import com.lorvitro.PizzaFactory.dto.AppConnectionResponse;
import com.lorvitro.PizzaFactory.dto.AppManager;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.fragment.ActingAppSwitchDialogFragment;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEvent;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventListener;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureIcon;
import com.lorvitro.PizzaFactory.widget_v3.ISOMarqueeView;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NavigationTitleBar implements NavigationEventListener {
    /**
     * Square size of a generated nav button, passed through AndroidUtil.toDp before it becomes
     * both width and height.
     */
    final static int ICON_SIZE = 40;
    /**
     * Titles longer than this many characters are cut and given a "..." suffix by truncateTitle.
     */
    final static int MAX_TITLE_LENGTH = 18;
    public final static String NO_TITLE = "";
    /**
     * Replaces the layout's id on the switch button, but only when that button is shown.
     */
    public static final int APP_OPTIONS_BUTTON_ID = 975244332;

    LinearLayout _leftButtonHolder;
    LinearLayout _rightButtonHolder;

    /**
     * Set by setupNavButton only for feature code 32; the back-button setters do nothing while it
     * is null.
     */
    ISOFeatureIcon _registeredBackButton;
    ISOFeatureIcon _defaultBackButton;
    ImageButton _switchAppButton;
    TextView _label;
    ISOMarqueeView _marqueeView;

    /**
     * Nav buttons other than back, keyed by feature code, so onNavigationEvent can find and
     * recolor them by id.
     */
    SparseArray<ISOFeatureIcon> _registeredNavButtons = new SparseArray<ISOFeatureIcon>();

    /**
     * Passes doShowSwitch as false, so the app-switch button stays invisible and each holder is
     * set up only when its configured feature code is 32.
     */
    public static NavigationTitleBar create(BaseActivity baseActivity) {
        String title = baseActivity.getResources().getString(R.string.title_app_options);
        return new NavigationTitleBar(baseActivity, title, false);
    }

    /**
     * All setup happens only when the activity has an action bar; otherwise no listener is
     * registered and every view field stays null.
     */
    public NavigationTitleBar(final BaseActivity baseActivity, String title,
            boolean doShowSwitch) {
        if (baseActivity.getActionBar() != null) {
            NavigationEventHandler.addListener(this);
            baseActivity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            baseActivity.getActionBar().setCustomView(R.layout.action_bar_v2);
            // The same dynamic color is applied to the action bar, its split bar and the custom
            // view's own background.
            int actionBarColor = DynamicColor.getResourceColor(R.string.action_bar_background);
            Drawable actionBarBackground = new ColorDrawable(actionBarColor);
            baseActivity.getActionBar().setBackgroundDrawable(actionBarBackground);
            baseActivity.getActionBar().setSplitBackgroundDrawable(actionBarBackground);

            View customView = baseActivity.getActionBar().getCustomView();
            Number color = DynamicColor.getResourceColor(R.string.action_bar_background);
            customView.setBackgroundColor(color.intValue());
            // Without the tab-appearance feature, the layout's background view is hidden but still
            // takes its space.
            if (!AppConfigurations.hasFeature(ConfigCode.TITLE_BAR_HAS_TAB_APPEARANCE)) {
                customView.findViewById(R.id.action_bar_background)
                        .setVisibility(View.INVISIBLE);
            }

            _label = (TextView) customView.findViewById(R.id.action_bar_title);
            if (!_label.equals(NO_TITLE)) {
                setTitle(title);
            }
            _leftButtonHolder = (LinearLayout) customView.findViewById(R.id.nav_button_left_holder);
            _rightButtonHolder = (LinearLayout) customView
                    .findViewById(R.id.nav_button_right_holder);

            // Holder 0 is the left one and 1 the right; they must be fetched above, because
            // setupButtonHolder reads the fields.
            setupButtonHolder(baseActivity, 0, doShowSwitch);
            setupButtonHolder(baseActivity, 1, doShowSwitch);

            _defaultBackButton = (ISOFeatureIcon) customView
                    .findViewById(R.id.icon_back_button);
            _switchAppButton = (ImageButton) customView
                    .findViewById(R.id.icon_applet);

            // The session captured here is reused by the click listener below rather than read
            // again on each click.
            final AppSession session = AppSession.getSession();
            Feature appSwitchFeature = AppConfigurations
                    .getFeature(ConfigCode.GO_TO_HOME_APPLET);
            // The switch button appears only when all five conditions hold; any null session,
            // missing feature, empty app stack or missing acting app hides it.
            if (doShowSwitch && appSwitchFeature != null &&
                    session != null &&
                    AppManager.hasStack() &&
                    session.getActingApp() != null) {
                _switchAppButton.setId(APP_OPTIONS_BUTTON_ID);
                _switchAppButton.setVisibility(View.VISIBLE);
                AndroidUtil.setBackgroundCompat(_switchAppButton, 
                        new SelectorDrawable(Color.WHITE));
                ImageProcessor.displayImage(appSwitchFeature.getIconUrl(),
                        _switchAppButton);

                _switchAppButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the acting app is already among the user's applets, connected or
                        // pending, a plain switch dialog is enough; otherwise the options dialog
                        // offers connecting.
                        final AppletInfo actingApp = session.getActingApp();
                        if (actingApp != null && (actingApp.isInUserApplets()
                                || actingApp.isConnected()
                                || actingApp.isPendingConnection())) {
                            ActingAppSwitchDialogFragment.showSwitchDialog(baseActivity);
                            return;
                        }

                        showAppOptionsDialog(baseActivity, session);
                    }
                });
            } else {
                _switchAppButton.setVisibility(View.INVISIBLE);
            }

            // The marquee is looked up only when a session exists, which is why stopMarquee checks
            // it for null.
            AppSession thisSession = AppSession.getSession();
            if (thisSession != null) {
                _marqueeView = (ISOMarqueeView) customView
                        .findViewById(R.id.action_bar_marquee);
                TextView appName = (TextView) customView
                        .findViewById(R.id.action_bar_app_name);
                appName.setText(truncateTitle(thisSession.getActingAppName()));
                _marqueeView.setCanShowAnimation(true);
            }

            // A holder set up with code 32 has already stored its button here, so the layout's own
            // back button is hidden; otherwise the default button is set up with code 32, becoming
            // the back button if that feature exists and being hidden if it does not.
            if (_registeredBackButton == null) {    // default back behavior
                setupNavButton(baseActivity, _defaultBackButton, 32);
            } else {    // use feature back as back behavior
                _defaultBackButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows nothing unless both the current applet and the acting app are known; the three option
     * rows line up with positions 0 to 2 in the click switch below.
     */
    private void showAppOptionsDialog(final BaseActivity baseActivity, AppSession session) {
        final AppletInfo currentApp = AppManager.getCurrent();
        final AppletInfo actingApp = session.getActingApp();
        if (currentApp != null && actingApp != null) {
            String[] options = new String[] {
                    "Return to " + currentApp.getName(),
                    "Return and connect \""
                            + AppManager.getActiveAppletName()
                            + "\" to \""
                            + actingApp.getName() + "\"",
                    "Cancel" };

            final AlertDialog dialog = new AlertDialog.Builder(
                    baseActivity).create();
            ListAdapter adapter = new ArrayAdapter<String>(
                    baseActivity, R.layout.simple_list_item_1,
                    options);
            ListView list = new ListView(baseActivity);
            list.setAdapter(adapter);
            list.setSelector(SelectorDrawable
                    .createTransparent());
            list.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 and 1 act and then fall through to dismiss, Cancel at 2 only
                    // dismisses, and any other position returns with the dialog still open.
                    switch (position) {
                    case 0:
                        ActingAppSwitchDialogFragment.returnToMainNavigation(baseActivity);
                        break;
                    case 1:
                        connectToActingApp(baseActivity, actingApp);
                        break;
                    case 2:
                        break;
                    default:
                        return;
                    }
                    dialog.dismiss();
                }
            });

            dialog.setTitle(FeatureNameWrapper.getPlaceName()
                    + " Options");
            dialog.setView(list);
            dialog.show();
        }
    }

    /**
     * Both the success and the failure path end by returning to main navigation, so the user
     * leaves the acting app whatever the result.
     */
    private void connectToActingApp(final BaseActivity baseActivity, AppletInfo actingApp) {
        baseActivity
                .getWebManagerV2()
                .connectToApp(
                        actingApp.getApplicationId(),
                        new Callback<AppConnectionResponse>() {
                            @Override
                            public void success(
                                    AppConnectionResponse appConnectionResponse,
                                    Response response) {
                                // A null response counts as connected; only a response reporting
                                // pending shows "Request Sent".
                                Toast.makeText(
                                        baseActivity,
                                        appConnectionResponse != null && appConnectionResponse
                                                .isPending() ? "Request Sent"
                                                : "Connected!",
                                        Toast.LENGTH_SHORT)
                                            .show();
                                ActingAppSwitchDialogFragment.returnToMainNavigation(baseActivity);
                            }

                            @Override
                            public void failure(
                                    RetrofitError error) {
                                Log.v("NavigationTitle", "Error connecting to app", error.getCause());
                                ActingAppSwitchDialogFragment.returnToMainNavigation(baseActivity);
                            }
                        });
    }

    /**
     * A missing feature or code 0 hides the button and leaves it unregistered; otherwise the
     * button gets its icon, an optional notification observer and a click that runs the feature's
     * callback with this activity.
     */
    private void setupNavButton(final BaseActivity baseActivity,
            final ISOFeatureIcon button, int featureCode) {
        final Feature feature = AppConfigurations.getFeature(featureCode);

        if (feature == null || featureCode == 0) {
            button.setVisibility(View.INVISIBLE);
        } else {
            AndroidUtil.setBackgroundCompat(button, 
                    new SelectorDrawable(Color.WHITE));
            button.setIcon(feature.getIconUrl());
            // Only features with an active sub-feature feed notification updates into the button.
            if (feature.hasActiveSubFeature()) {
                baseActivity.addNotificationArrayObserverforAppId(
                        NotificationArray.getAppId(feature), button);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    feature.getCallback().handleSelection(baseActivity);
                }
            });
            // Code 32 becomes the back button and never enters _registeredNavButtons, so
            // navigation events never recolor it.
            if (featureCode == 32) {
                _registeredBackButton = button;
            } else {
                _registeredNavButtons.put(featureCode, button);
            }
        }
    }

    /**
     * Picks the left or right configured feature code and holder from navButtonId, then decides
     * whether to build a button at all.
     */
    private void setupButtonHolder(BaseActivity baseActivity,
            int navButtonId, boolean doSetupDefault) {
        boolean doSetup = false;
        int featureCode = navButtonId == 0 ?
                AppConfigurations.NavLeftFeatureCode :
                    AppConfigurations.NavRightFeatureCode;
        LinearLayout holder = navButtonId == 0 ?
                _leftButtonHolder : _rightButtonHolder;

        Feature feature;
        // The holder is skipped unless defaults were requested or the code is 32 (back), which is
        // always allowed.
        if (doSetupDefault || featureCode == 32) {
            feature = AppConfigurations.getFeature(featureCode);
            int shownCode = featureCode;
            // The first sub-feature, when there is one, decides visibility; for example a feature
            // whose sub-features start with 29 gives shownCode 29, and the holder is hidden.
            if (feature != null && feature.getSubFeatures() != null &&
                    feature.getSubFeatures().length > 0) {
                shownCode = feature.getSubFeatures()[0];
            }

            switch (shownCode) {
            case 29:
                // no button for this feature
                break;
            default:
                doSetup = true;
            }
        }

        if (!doSetup) {
            holder.setVisibility(View.INVISIBLE);
            return;
        }

        ISOFeatureIcon button = null;
        // Same missing-feature and code-0 rule as setupNavButton, checked here so that no empty
        // view is added to the holder.
        if (AppConfigurations.getFeature(featureCode) != null && featureCode != 0) {
            button = new ISOFeatureIcon(baseActivity);
            int size = (int) AndroidUtil.toDp(ICON_SIZE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            button.setLayoutParams(params);
        }

        if (button == null) {
            holder.setVisibility(View.INVISIBLE);
        } else {
            setupNavButton(baseActivity, button, featureCode);
            holder.addView(button);
        }
    }

    public final void stopMarquee() {
        if (_marqueeView != null) {
            _marqueeView.stopAnimation();
        }
    }

    /**
     * The position chooses the holder and is also passed to toggleDrawer, so 0 toggles the drawer
     * tied to the left holder.
     */
    public final void setDrawerView(final NavigationActivityBase base,
            View l, final int position) {
        setButtonView(l, position,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        base.toggleDrawer(position);
                    }
                });
    }

    /**
     * Passes no listener, so the given view keeps whatever click handling it already has.
     */
    public final void setRightView(View r) {
        setButtonView(r, 1, null);
    }

    /**
     * Positions other than 0 select the right holder; a null view keeps the current contents and
     * only reattaches the listener to them.
     */
    private void setButtonView(View l, int position, OnClickListener click) {
        LinearLayout holder = (position == 0) ?
                _leftButtonHolder : _rightButtonHolder;
        // Replacing rather than appending keeps at most one view in the holder, which the
        // first-child lookup below relies on.
        if (l != null) {
            holder.removeAllViews();
            holder.addView(l);
            holder.setVisibility(View.VISIBLE);
        }

        // the listener goes on the holder's first child
        View data = holder.getChildAt(0);
        // An empty holder or a null listener leaves click handling unchanged.
        if (data != null && click != null) {
            data.setOnClickListener(click);
        }
    }

    /**
     * Always shows the refresh drawable on the right; the caller's listener goes on the button
     * itself.
     */
    public final void setRightImageButton(BaseActivity baseActivity,
            OnClickListener listener) {
        ImageButton button = createImageButton(baseActivity, listener);
        button.setImageResource(R.drawable.refresh);
        setButtonView(button, 1, null);
    }

    /**
     * With a null feature the button is still placed but shows no loaded icon.
     */
    public final void setRightFeatureButton(BaseActivity baseActivity,
            Feature feature, OnClickListener listener) {
        ImageButton button = createImageButton(baseActivity, listener); 
        if (feature != null) {
            ImageProcessor
                    .displayImage(feature.getIconUrl(), button);
        }
        setButtonView(button, 1, null);
    }

    /**
     * Fills its holder and tints the icon by multiplying it with the configured action-bar icon
     * color.
     */
    private static ImageButton createImageButton(BaseActivity baseActivity, OnClickListener listener) {
        ImageButton button = new ImageButton(baseActivity);
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        AndroidUtil.setBackgroundCompat(button,
                new SelectorDrawable(Color.WHITE));
        button.setOnClickListener(listener);
        button.setColorFilter(
                DynamicColor.getResourceColor(R.string.action_bar_button_icon_action),
                PorterDuff.Mode.MULTIPLY);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Has no effect unless a code 32 button was registered during construction; the layout's
     * default back button is untouched when it was hidden.
     */
    public final void setBackButtonListener(View.OnClickListener listener) {
        if (_registeredBackButton != null) {
            _registeredBackButton.setOnClickListener(listener);
        }
    }

    public final void setBackButtonVisibility(int visibility) {
        if (_registeredBackButton != null) {
            _registeredBackButton.setVisibility(visibility);
        }
    }

    /**
     * Hides only a button that is currently visible, and only when there is no session or the
     * session has no acting app; GONE also gives up its layout space.
     */
    public final void hideSwitchAppButton() {
        AppSession session = AppSession.getSession();
        if (_switchAppButton != null &&
                _switchAppButton.getVisibility() == View.VISIBLE &&
                (session == null || !session.hasActingApp())) {
            _switchAppButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null title is shown as the empty NO_TITLE.
     */
    public final void setTitle(String title) {
        if (title == null) title = NO_TITLE;
        _label.setText(truncateTitle(title));
    }

    /**
     * For example, a 25-character title keeps its first 18 characters plus "...", giving 21; 18 or
     * fewer come back unchanged.
     */
    private static String truncateTitle(String title) {
        if (title.length() > MAX_TITLE_LENGTH) {
            title = title.substring(0, MAX_TITLE_LENGTH) + "...";
        }
        return title;
    }

    @Override
    public final void onNavigationEvent(NavigationEvent event) {
        // A value of -1 means no feature on that side; the new feature is focused before the old
        // one is unfocused.
        if (event.newFeatureId != -1) {
            setNavButtonActive(event.newFeatureId, true);
        }

        if (event.oldFeatureId != -1) {
            setNavButtonActive(event.oldFeatureId, false);
        }
    }

    /**
     * Ids without a registered button are ignored, which includes the back button and any feature
     * whose holder was never set up.
     */
    private void setNavButtonActive(int featureId, boolean active) {
        ISOFeatureIcon button = _registeredNavButtons.get(featureId);
        if (button != null) {
            button.setIconColorFilter(active ?
                    DynamicColor.getResourceColor(R.string.action_bar_focused_icon_action) :
                        DynamicColor.getResourceColor(
                                R.string.action_bar_unfocused_icon_action));
        }
    }
}
