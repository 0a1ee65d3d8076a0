/*
 * Builds the navigation screen only once configurations and a user session both exist. loadConfigs
 * fetches configurations only when none are cached. ensureSessionLoaded then fetches and saves the
 * user if needed, and setupNavigation builds the title bar, the top and bottom bars, both drawers
 * and the shout pop-up, then routes any external request. After that, toggleDrawer and
 * closeDrawers drive the drawers, navigation events update the title, and activity results feed
 * either the shout pop-up or a feature chosen by id. Fields assigned in setupNavigation, such as
 * mShoutPopUp, stay unset until that asynchronous chain completes.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.ConfigurationLoader;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.geofencing.GeofenceLaunch;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.model.notification.NotificationSetup;
import com.lorvitro.PizzaFactory.navigation.NavigationBar;
import com.lorvitro.PizzaFactory.navigation.NavigationDrawer;
import com.lorvitro.PizzaFactory.navigation.NavigationExternalRouter;
import com.lorvitro.PizzaFactory.navigation.NavigationFragmentBinding;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEvent;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventListener;
import com.lorvitro.PizzaFactory.notifications.NotificationCountButton;
import com.lorvitro.PizzaFactory.shout_creation.ShoutPopUp;
import com.lorvitro.PizzaFactory.widget_v3.ISOAccentButton;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

/**
 * Base activity hosting the navigation bars, the drawers and the shout pop-up.
 */
@ContentView(R.layout.activity_navigation_base_v3)
public class NavigationActivityBase extends GeofenceLaunch implements NavigationEventListener {
	
	/**
	 * Request code for media picked for the shout pop-up, which onActivityResult hands to
	 * mShoutPopUp. It has the same value as PinActivity.REQUEST_PIN_AUTHENTICATION.
	 */
	public final static int REQUEST_SHOUT_POP_UP_IMAGE = 0;

    /**
     * Orientation values for setupDrawer and toggleDrawer; any value other than LEFT_DRAWER
     * selects the right drawer.
     */
    public final static int LEFT_DRAWER = 0;
    public final static int RIGHT_DRAWER = 1;
	
	@InjectView(R.id.navbar_top) LinearLayout _topNavBar;
	@InjectView(R.id.navbar_bottom) LinearLayout _bottomNavBar;
	/**
	 * Holds both drawer containers; lock and open state are set per container view, which the
	 * orientation constants map to.
	 */
	@InjectView(R.id.navigation_drawer) DrawerLayout _drawerLayout;
	@InjectView(R.id.navigation_content) FrameLayout _contentView;
	@InjectView(R.id.shout_popup) View _shoutPopUp;
    @InjectView(R.id.left_drawer) LinearLayout _leftDrawerLayout;
    @InjectView(R.id.right_drawer) LinearLayout _rightDrawerLayout;


	/**
	 * Assigned only in setupNavigation, so it is null until configurations and session have
	 * loaded.
	 */
	ShoutPopUp mShoutPopUp;
    /**
     * When true, setupNavigation opens the default root feature if external routing launched
     * nothing. It starts false, so a subclass must set it before setupNavigation runs.
     */
    protected boolean shouldLaunchDefaultFeature = false;

    @Override
    public String screenName() {
        return "Navigation Activity Base";
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onResume() {
	    super.onResume();
	    // Notifies the shared NavigationEventHandler on every resume, not just the first.
	    NavigationEventHandler.onActivityResumed();
    }

	@Override
	protected void loadConfigs() {
        super.loadConfigs();
        // Ensure configs and session are cached and setupNavigation() is called
        if(AppConfigurations.hasFeatures()) {
            ensureSessionLoaded();
        } else {
		    ConfigurationLoader.loadConfigurations(this, new FutureManager$Callback() {
                @Override
                public void onSuccess(Object data) {
                    ensureSessionLoaded();
                }
            });
		}
	}

    /**
     * Needs both a session and a user. If either is missing, the current user is fetched and saved
     * as a new session first. If that fetch fails, the user is asked to try again, as when the
     * configurations fail; no closes the screen.
     */
    final void ensureSessionLoaded() {
        // Either piece missing triggers a refetch; a session without a user is not enough.
        if(AppSession.getSession() == null || AppSession.getUser() == null) {
            getWebManager().getCurrentUserInfo(new FutureManager$Callback() {
                @Override
                public void onSuccess(Object userInfo) {
                    // The user is saved as the session before setupNavigation, which reads it back
                    // through AppSession.getUser().
                    new AppSession((UserInfo)userInfo).save();
                    setupNavigation();
                }

                @Override
                public void onFailure(Throwable t) {
                    Ln.e("AppSession and getCurrentUser failed", t);
                    AlertDialog.Builder builder = ConfigurationLoader.createErrorDialog(NavigationActivityBase.this);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying re-enters ensureSessionLoaded, which checks the session
                            // again before fetching.
                            ensureSessionLoaded();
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
            });
        } else setupNavigation();
    }

    /**
     * Runs only after ensureSessionLoaded and reads the user without a null check. Each call adds
     * drawer views and registers this activity as a listener again.
     */
    final void setupNavigation() {
        UserInfo userInfo = AppSession.getUser();
        // Remove the shout post creation feature if the user can't shout in the current app
        if(AppConfigurations.hasFeature(ConfigCode.POST_CREATE) && !userInfo.canShoutInCurrentApp()) {
            AppConfigurations.removePostCreateFeature();
        }

        // The title bar must exist before setupDrawer, which attaches drawer views to it.
        navigationTitleBar = new NavigationTitleBar(this, "", true);
        _leftDrawerLayout.setBackgroundColor(DynamicColor.getResourceColor(R.color.shout_base));
        _rightDrawerLayout.setBackgroundColor(DynamicColor.getResourceColor(R.color.shout_base));
        // register as a listener and then handle events in onNavigationEvent method
        NavigationEventHandler.addListener(this);

        // create top navigation bar if config exists
        if(AppConfigurations.hasFeature(ConfigCode.TOP_TAB_BAR)) {
            // Each NavigationBar fills the container it is given; 34 is passed for the top bar and
            // 35 for the bottom bar.
            new NavigationBar(this, _topNavBar, 34);
        } else {
            _topNavBar.setVisibility(View.GONE);
        }
        // create bottom navigation bar if config exists
        if(AppConfigurations.hasFeature(ConfigCode.BOTTOM_TAB_BAR)  ) {
            new NavigationBar(this, _bottomNavBar, 35);
        } else {
            _bottomNavBar.setVisibility(View.GONE);
        }

        // create right and left drawers if config exists and disable drawer if config not exists
        setupDrawer(LEFT_DRAWER);
        setupDrawer(RIGHT_DRAWER);

        mShoutPopUp = new ShoutPopUp(this, _shoutPopUp);

        // Hide the back button
        if(getIntent().getBooleanExtra("app_switched", false)) {
            // The back button stays visible unless the launching intent sets "app_switched" to
            // true, because a missing extra reads as false.
            navigationTitleBar.setBackButtonVisibility(View.GONE);
        }

        // Handle external requests
        NavigationExternalRouter router = NavigationExternalRouter.fromIntent(getIntent());
        // A VIEW intent with the lorvitro scheme replaces any router built from the extras and
        // routes to feature 4. Its encoded fragment is passed on as the "SEARCH" extra.
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData().getScheme().equals("lorvitro")) {
            router = new NavigationExternalRouter(4);
            String query = getIntent().getData().getEncodedFragment();
            // A null fragment, as in a URI with no '#' part, leaves any SEARCH extra already on
            // the intent untouched.
            if(query != null) getIntent().putExtra("SEARCH", query);
        }
        // A null router counts as not launched. For example, with no router and
        // shouldLaunchDefaultFeature true, the default root feature opens; if the router returns
        // true, it does not.
        boolean launchedDefaultFeature =  router != null ? router.navigate(this) : false;
        if(!launchedDefaultFeature && shouldLaunchDefaultFeature) {
            Feature f = AppConfigurations.getFeature(AppConfigurations.DefaultRootFeatureCode);
            if (f != null) f.getCallback().handleSelection(this);
        }
    }

    /**
     * Fills one drawer from the first sub-feature of the left or right nav feature. Code 29 builds
     * the notification drawer with a count button in the title bar, and codes 40 through 49 build
     * a NavigationDrawer. Any other code, or a missing feature or sub-feature list, locks the
     * drawer closed.
     */
    private void setupDrawer(int orientation) {
        boolean setTitleWithoutImage = false;
        LinearLayout drawerContainer = orientation == LEFT_DRAWER ? _leftDrawerLayout : _rightDrawerLayout;
        Feature f = AppConfigurations.getFeature(orientation == LEFT_DRAWER ? AppConfigurations.NavLeftFeatureCode : AppConfigurations.NavRightFeatureCode);
        if( f != null && f.getSubFeatures() != null && f.getSubFeatures().length != 0 ) {
            // Only the first entry counts. For example, sub-features {42, 29} give 42, so a
            // NavigationDrawer is built and 29 is ignored.
            int featureCode = f.getSubFeatures()[0];
            if(featureCode == 29) {
                drawerContainer.addView(getLayoutInflater().inflate(R.layout.view_notification_drawer_v3, null));
                // Searches drawerContainer only after the inflated layout was added to it, so
                // these views are found.
                ExpandableListView expandableListView = (ExpandableListView)drawerContainer.findViewById(R.id.notification_expandable_list);
                ProgressBar progressBar = (ProgressBar)drawerContainer.findViewById(R.id.buttonProgress);
                TextView notificationImage = (TextView)getLayoutInflater().inflate(R.layout.notification_count_button_v3, null);
                // Registers the count button as a notification observer, passing 0 as the app id.
                addNotificationArrayObserverforAppId(0, NotificationCountButton.forView(notificationImage));
                navigationTitleBar.setDrawerView(this, notificationImage, orientation);

                ISOAccentButton deleteButton = (ISOAccentButton)drawerContainer.findViewById(R.id.notification_delete_all_button);
                // The delete-all button gets its listener from a NotificationSetup that is also
                // handed the list, button and progress bar.
                deleteButton.setOnClickListener(new NotificationSetup(this, expandableListView, deleteButton, progressBar, R.string.notification_color).getDeleteAllClickListener());
                setTitleWithoutImage = true;
            } else if(featureCode >= 40 && featureCode <= 49) {
                new NavigationDrawer(this, drawerContainer, featureCode);
                setTitleWithoutImage = true;
            }
        }

        if(setTitleWithoutImage) {
            // For code 29, this call comes after setDrawerView was already called with the count
            // button, so the title bar receives both calls in that order.
            navigationTitleBar.setDrawerView(this, null, orientation);
        } else {
            // no drawer content, keep the drawer locked
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerContainer);
        }
    }

    /**
     * Closes the chosen drawer if it is open. Otherwise it opens that drawer and closes the other,
     * so at most one drawer is open after a toggle.
     */
    public final void toggleDrawer(int orientation){
        LinearLayout clickedDrawer = orientation == LEFT_DRAWER ? _leftDrawerLayout : _rightDrawerLayout;
        LinearLayout otherDrawer = orientation == LEFT_DRAWER ? _rightDrawerLayout : _leftDrawerLayout;

        if(_drawerLayout.isDrawerOpen(clickedDrawer)) _drawerLayout.closeDrawer(clickedDrawer);
        else {
            _drawerLayout.openDrawer(clickedDrawer);
            // close other drawer
            _drawerLayout.closeDrawer(otherDrawer);
        }
    }

    /**
     * Returns true if either drawer was open, letting a caller treat the action as handled, and
     * false when both were already closed.
     */
    public final boolean closeDrawers(){
        boolean didClose = false;
        if(_drawerLayout.isDrawerOpen(_leftDrawerLayout)) {
            _drawerLayout.closeDrawer(_leftDrawerLayout);
            didClose = true;
        }
        if(_drawerLayout.isDrawerOpen(_rightDrawerLayout)) {
            _drawerLayout.closeDrawer(_rightDrawerLayout);
            didClose = true;
        }
        return didClose;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU opens the SETTINGS feature only for an authenticated user with that feature
		// configured. The key still passes to super, so the event is not consumed here.
		if(keyCode == KeyEvent.KEYCODE_MENU && UserCacheSession.isAuthenticated()) {
            Feature profile = AppConfigurations.getFeature(ConfigCode.SETTINGS);
            if(profile != null) profile.getCallback().handleSelection(this);
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Override the default back press behavior to handle fragment navigation.
     */
    @Override
    public void onBackPressed() {
        // Finishes when the handler reports no back stack; otherwise it pops one fragment. Super
        // is never called, so the default back behaviour does not run.
        if (!NavigationEventHandler.hasBackStack()) {
            finish();
        } else {
            super.getSupportFragmentManager().popBackStack();
        }
    }

	@Override
	public final void onNavigationEvent(NavigationEvent event) {
        // Keeps the title bar in step with each feature change reported by the handler.
        navigationTitleBar.setTitle(event.newFeatureTitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip both cases but still reach super.
        if(resultCode == RESULT_OK){

			switch(requestCode) {
				case REQUEST_SHOUT_POP_UP_IMAGE:
					mShoutPopUp.loadPickedMedia(data);
                    break;
                case 963:
                    // Handles request 963. For example, extras with featureId 12 look up feature
                    // 12, add all the extras to its callback, then select it. A missing featureId
                    // is looked up as -1, and a feature that is not found is skipped.
                    Bundle extras = data.getExtras();
                    if(extras != null) {
                        final Feature f = AppConfigurations.getFeature(extras.getInt("featureId", -1));
                        if (f != null) {
                            NavigationFragmentBinding.Callback callback = f.getCallback();
                            callback.addExtras(extras);
                            callback.handleSelection(this);
                        }
                    }
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
