/*
 * Turns a numeric feature id into a Callback that runs when a navigation item is selected.
 * callbackForFeature chooses the callback by id range or exact id: some ids get a new instance on
 * each call, and others get one shared static instance. Almost every handleSelection first calls
 * the base Callback.handleSelection. That check returns false after showing the login dialog when
 * the feature is missing or hidden, and otherwise records analytics. Fragment-loading callbacks
 * find or build a fragment tagged with the feature id, put it into the master content container
 * with a back-stack entry, then notify the server, track the event and stop the title marquee. The
 * remaining callbacks start activities, dial, email, log out or post shout pop-up events.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.DeleteAppDialog;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.RequiresLoginDialog;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.activity_v3.MapActivity;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.activity_v3.TutorialSlideshowActivity;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.AppParameter;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.ShoutInfo;
import com.lorvitro.PizzaFactory.feeds.dto.MapMarker;
import com.lorvitro.PizzaFactory.feeds.misc.InviteContactsModel;
import com.lorvitro.PizzaFactory.fragment.CreateAppFragment;
import com.lorvitro.PizzaFactory.fragment.CreateShoutFragment;
import com.lorvitro.PizzaFactory.fragment.FeatureViewWrapperFragment;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;
import com.lorvitro.PizzaFactory.fragment.MoreFragment;
import com.lorvitro.PizzaFactory.fragment.MyGroupsFragment;
import com.lorvitro.PizzaFactory.fragment.MyProfileMessagesFragment;
import com.lorvitro.PizzaFactory.fragment.NotificationsFragment;
import com.lorvitro.PizzaFactory.fragment.SettingsFragment;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.shout_creation.ShoutPopUp;
import com.lorvitro.PizzaFactory.shout_creation.event.ShoutPopUpEventHandler;

public class NavigationFragmentBinding {
    /**
     * Log tag for the contact-number and contact-email failures logged below.
     */
    final public static String TAG = "NavigationFragmentBinding";

    /**
     * Request code used when the wrapper activity or the tutorial slideshow is started for a
     * result.
     */
    final public static int LOAD_FRAGMENT_REQUEST =         963;
    /**
     * Argument key that carries the feature id into the fragments built by the feed, feature-view
     * and create-app callbacks.
     */
    final public static String FEATURE_ID =                 "featureId";

    /**
     * Base action for one feature id. Subclasses override createFragment to supply content and
     * handleSelection to act on a tap. Extras set here are read by the subclass's createFragment.
     */
    public static class Callback {
        /**
         * The constructor always overwrites this initial -1, so every callback built here carries
         * a real id.
         */
        protected int mFeatureId = -1;
        protected Bundle extras = new Bundle();
        /**
         * Becomes true only through addExtras. It tells resetExtras that the current bundle should
         * be discarded after one use.
         */
        protected boolean bundleIsSingleUse = false;

        public Callback(int mFeatureId) {
            this.mFeatureId = mFeatureId;
        }

        /**
         * Merges into the existing bundle, so keys repeated from an earlier call are overwritten
         * and other keys are kept. On shared static callbacks such as POST_CREATE, the extras
         * persist between selections until resetExtras discards them.
         */
        public final void addExtras(Bundle newExtras) {
            extras.putAll(newExtras);
            bundleIsSingleUse = true;
        }

        /**
         * Assigns a fresh Bundle instead of clearing the old one, so a bundle already handed to a
         * fragment builder is not emptied. Extras that were never marked single-use are kept.
         */
        protected final void resetExtras() {
            if(bundleIsSingleUse) {
                extras = new Bundle();
                bundleIsSingleUse = false;
            }
        }

        /**
         * When true, the fragment-loading paths remove any fragment already tagged with this
         * feature id and build a new one, instead of reusing it.
         */
        public boolean isRecreatable() {
            return false;
        }

        /**
         * Returning null means the loading paths never build a fragment, so nothing is shown
         * unless a fragment with this tag already exists.
         */
        public FragmentBuilder createFragment(BaseActivity activity) {
            return null;
        }

        protected final int getFeatureId() {
            return mFeatureId;
        }

        /**
         * Gate shared by nearly every override: a missing feature or one not visible to the user
         * shows the login dialog and returns false, which callers treat as a stop. Because the
         * true branch needs a non-null feature, overrides may safely dereference getFeature for
         * their own id afterwards.
         */
        public boolean handleSelection(BaseActivity activity) {
            Feature feature = AppConfigurations.getFeature(mFeatureId);
            if(feature != null && feature.isVisibleToUser()) {
                activity.Analytics.trackFeatureUse(mFeatureId);
                return true;
            }
            else {
                RequiresLoginDialog.showLoginDialog(activity);
                return false;
            }
        }
    }

    /**
     * The range checks run before the switch, so an id inside a range never reaches its cases. For
     * example, 45 gives a new MoreCallback, 7 or 185 gives a FeedCallback, and 115 gives a
     * FeatureViewCallback.
     */
    public static Callback callbackForFeature(final int featureId) {
        if(featureId >= 40 && featureId <= 49) {
            return new MoreCallback(featureId);
        }
        else if(featureId >= 6 && featureId <= 8
                || featureId >= 183 && featureId <= 189)
            return newFeedItemCallback(featureId);
        else if(featureId >= 9 && featureId <= 18) {
            return newFeedItemCallback(featureId);
        }
        else if(featureId >= 110 && featureId <= 119) {
            return newFeatureViewCallback(featureId);
        }
        else if(featureId >= 120 && featureId <= 129) {
            return newFeatureViewCallback(featureId);
        }

        // Exact ids map either to new callbacks or to the static singletons declared below. Static
        // initialization completes before this method can run, so those fields are set. An
        // unlisted id, such as 999, gets a plain Callback that only checks visibility and records
        // analytics.
        switch(featureId) {
            case 3:
                return SETTINGS;
            case 20:
                return GROUP_LIST;
            case 22:
                return MESSAGE_LIST;
            case 29:
                return NOTIFICATION_LIST;
            case 26:
                return SIGN_OUT;
            case 4:
            case 21:
            case 50:
            case 51:
            case 133:
            case 152:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
                return newFeedItemCallback(featureId);
            case 151:
                return DIRECTIONS;
            case 158:
            case 202:
                return new CreateAppCallback(featureId);
            case 135:
                return CONTACT_NUMBER;
            case 136:
                return CONTACT_EMAIL;
            case 195:
                return NEW_REVIEW;
            case 5:
                return POST_CREATE;
            case 32:
                return BACK;
            case 203:
                return APP_DELETE;
            case 134:
            case 153:
            case 154:
                return new CreateInviteContactCallback(featureId);
            case 75:
                return TUTORIAL;
            case 1000:
                return TEST_FEATURE;
            default:
                return new Callback(featureId);
        }
    }

    /**
     * Every feed id gets its own FeedCallback, so its extras are not shared with other ids.
     */
    private static Callback newFeedItemCallback(final int featureId) {
        return new FeedCallback(featureId);
    }

    // Opens the feature in a FragmentWrapperActivity
    private static Callback newFragmentWrapperCallback(final int featureCode) {
        // Hosts the feature in a separate activity instead of the master container. The result
        // returns under LOAD_FRAGMENT_REQUEST.
        return new Callback(featureCode) {
            @Override
            public boolean handleSelection(BaseActivity activity) {
                if(!super.handleSelection(activity))
                    return false;

                Intent intent = FragmentWrapperActivity.createIntent(activity, featureCode);
                activity.startActivityForResult(intent, LOAD_FRAGMENT_REQUEST);
                // Tracked with false here, as with the other activity launches in this class;
                // in-container fragment loads pass true.
                NavigationEventHandler.trackEvent(false, AppConfigurations.getFeature(mFeatureId));
                return true;
            }
        };
    }

    private static Callback newFeatureViewCallback(final int featureId) {
        return new FeatureViewCallback(featureId);
    }

    /**
     * Standard fragment-loading flow, reused by FeatureViewCallback and by the SETTINGS,
     * GROUP_LIST, MESSAGE_LIST and NOTIFICATION_LIST singletons through createFragment overrides.
     */
    private static class FeedCallback extends Callback {
        public FeedCallback(int featureId) {
            super(featureId);
        }
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            // Starts from the activity's pass-through bundle, then adds the feature id under
            // FEATURE_ID.
            FragmentBuilder builder = FeedItemFragment.createBuilder(activity.getPassThruBundle());
            builder.putInt(FEATURE_ID, mFeatureId);
            return builder;
        }
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if (!super.handleSelection(activity))
                return false;

            boolean isLoaded = false;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Fragments are tagged with the decimal id, for example "12", so a later selection of
            // the same feature finds the one already loaded.
            Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(mFeatureId));
            // The builder is created before knowing whether it is needed. It goes unused when a
            // tagged fragment already exists and is not recreated.
            FragmentBuilder builder = createFragment(activity);

            // Always false for plain FeedCallback, so an existing fragment is reused. Recreating
            // subclasses drop it here so the next step builds a fresh one.
            if (fragment != null && isRecreatable()) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                fragment = null;
            }

            if (fragment == null && builder != null) {
                fragment = builder.build();
            }

            // Only a NavigationActivityBase holds the content container. A fragment that is
            // already added commits nothing and leaves isLoaded false, yet the method still
            // returns true.
            if (fragment != null && activity instanceof NavigationActivityBase &&
                    !fragment.isAdded()) {

                // The tag set by replace is what findFragmentByTag looks up above. The back-stack
                // entry lets Back return to the previous content.
                fragmentManager.beginTransaction()
                        .replace(R.id.master_fragment_content, fragment, Integer.toString(mFeatureId))
                        .addToBackStack(null).commit();
                isLoaded = true;
            }

            // Server notification, tracking and the marquee stop happen only when a transaction
            // was actually committed.
            if (isLoaded) {
                Feature feature = AppConfigurations.getFeature(mFeatureId);

                if (feature != null) {
                    feature.notifyServer(activity); // Notify server
                }

                NavigationEventHandler.trackEvent(true, feature);
                NavigationTitleBar titleBar = activity.getNavigationTitleBar();
                if (titleBar != null) {
                    titleBar.stopMarquee();
                }
            }
            return true;
        }
    }

    /**
     * Inherits FeedCallback's whole selection flow and only swaps in the feature-view wrapper
     * fragment. It serves ids 110 to 129.
     */
    private static class FeatureViewCallback extends FeedCallback {
        public FeatureViewCallback(int featureId) {
            super(featureId);
        }
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            FragmentBuilder builder = FeatureViewWrapperFragment.builder();
            builder.putInt(FEATURE_ID, mFeatureId);
            return builder;
        }
    }
    /**
     * Serves ids 40 to 49. Its fragment receives the id under the literal key "feature", not
     * FEATURE_ID.
     */
    private static class MoreCallback extends Callback {
        public MoreCallback(int featureId) {
            super(featureId);
        }
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            return MoreFragment.newInstance().putInt("feature", mFeatureId);
        }
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            boolean isLoaded = false;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(mFeatureId));
            FragmentBuilder builder = createFragment(activity);

            if(fragment != null && isRecreatable()) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                fragment = null;
            }

            if(fragment == null && builder != null)
                fragment = builder.build();

            if(fragment != null && activity instanceof NavigationActivityBase && !fragment.isAdded()) {
                fragmentManager.beginTransaction().replace(R.id.master_fragment_content, fragment, Integer.toString(mFeatureId))
                        .addToBackStack(null).commit();
                isLoaded = true;
            }

            if(isLoaded) {
                Feature feature = AppConfigurations.getFeature(mFeatureId);
                if(feature != null) {
                    feature.notifyServer(activity); // Notify server
                }

                NavigationEventHandler.trackEvent(true, feature);
                NavigationTitleBar titleBar = activity.getNavigationTitleBar();
                if(titleBar != null)
                    titleBar.stopMarquee();
            }

            return true;
        }
    }
    /**
     * Serves ids 158 and 202 with the same fragment-loading sequence and a CreateAppFragment
     * builder.
     */
    private static class CreateAppCallback extends Callback {
        public CreateAppCallback(int featureId) {
            super(featureId);
        }
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            FragmentBuilder builder = CreateAppFragment.createBuilder();
            builder.putInt(FEATURE_ID, mFeatureId);
            return builder;
        }

        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            boolean isLoaded = false;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(mFeatureId));
            FragmentBuilder builder = createFragment(activity);

            if(fragment != null && isRecreatable()) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                fragment = null;
            }

            if(fragment == null && builder != null)
                fragment = builder.build();

            if(fragment != null && activity instanceof NavigationActivityBase && !fragment.isAdded()) {
                fragmentManager.beginTransaction().replace(R.id.master_fragment_content, fragment, Integer.toString(mFeatureId))
                        .addToBackStack(null).commit();
                isLoaded = true;
            }

            if(isLoaded) {
                Feature feature = AppConfigurations.getFeature(mFeatureId);
                if(feature != null) {
                    feature.notifyServer(activity); // Notify server
                }

                NavigationEventHandler.trackEvent(true, feature);
                NavigationTitleBar titleBar = activity.getNavigationTitleBar();
                if(titleBar != null)
                    titleBar.stopMarquee();
            }

            return true;
        }
    }

    /**
     * Serves ids 134, 153 and 154. It loads no fragment and hands the id to the contact import
     * prompt.
     */
    private static class CreateInviteContactCallback extends Callback {
        public CreateInviteContactCallback(int featureId) {
            super(featureId);
        }
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            InviteContactsModel.showImportPrompt(activity, mFeatureId);
            return true;
        }
    }

    /**
     * Shared back action for id 32. An open drawer is closed first, and false is returned so that
     * press does not also navigate back.
     */
    private static NavigationFragmentBinding.Callback BACK =
            new NavigationFragmentBinding.Callback(32) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            if(activity instanceof NavigationActivityBase &&
                    ((NavigationActivityBase) activity).closeDrawers())
                return false;

            // Check if navigation is at the root
            if(!AndroidUtil.isRootScreen(activity)) {
                // Skipped on the root screen, so the back action does not leave the root screen
                // from here.
                activity.onBackPressed(); // Go back
            }

            return true;
        }
    };

    /**
     * Shared singleton for id 5. Its extras come from addExtras and decide between a full create
     * fragment and a pop-up.
     */
    private static NavigationFragmentBinding.Callback POST_CREATE =
            new NavigationFragmentBinding.Callback(5) {
        @Override
        public boolean isRecreatable() {
            // Forces removal of any existing tagged create fragment, so each load starts from the
            // current extras.
            return true;
        }

        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            // Consumes the extras as fragment arguments, then resets them, so single-use extras
            // reach exactly one fragment.
            FragmentBuilder builder =  CreateShoutFragment.builder();
            if(extras != null) {
                builder.setArgs(extras);
                resetExtras();
            }
            return builder;
        }

        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            // Looked up by tag before any new fragment is built. A visible one returns false and
            // leaves the extras untouched.
            Fragment createShout = activity.getSupportFragmentManager().findFragmentByTag(Integer.toString(getFeatureId()));

            // Ignore if the fragment is already showing
            if(createShout != null && createShout.isVisible())
                return false;

            // The flag must be read here, before createFragment resets the extras. Without it, the
            // else branch posts a pop-up event and the single-use extras stay for the next
            // selection.
            if(extras != null && extras.getBoolean(ShoutPopUp.SHOW_SHOUT_FRAGMENT, false)) {
                boolean isLoaded = false;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(Integer.toString(mFeatureId));
                FragmentBuilder builder = createFragment(activity);

                if(fragment != null && isRecreatable()) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    fragment = null;
                }

                if(fragment == null && builder != null)
                    fragment = builder.build();

                if(fragment != null && activity instanceof NavigationActivityBase && !fragment.isAdded()) {
                    fragmentManager.beginTransaction().replace(R.id.master_fragment_content, fragment, Integer.toString(mFeatureId))
                            .addToBackStack(null).commit();
                    isLoaded = true;
                }

                if(isLoaded) {
                    Feature feature = AppConfigurations.getFeature(mFeatureId);
                    if(feature != null) {
                        feature.notifyServer(activity); // Notify server
                    }

                    NavigationEventHandler.trackEvent(true, feature);
                    NavigationTitleBar titleBar = activity.getNavigationTitleBar();
                    if(titleBar != null)
                        titleBar.stopMarquee();
                }
            }
            else {
                // The pop-up path never calls createFragment, so no fragment is loaded and nothing
                // is tracked here.
                ShoutPopUpEventHandler.notifyListener(ShoutInfo.create(getFeatureId()));
            }
            return true;
        }
    };

    /**
     * Shared singleton for id 195. It always goes through the shout pop-up listener and never
     * through a fragment.
     */
    private static NavigationFragmentBinding.Callback NEW_REVIEW =
            new NavigationFragmentBinding.Callback(195) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            ShoutPopUpEventHandler.notifyListener(ShoutInfo.create(getFeatureId()));
            return true;
        }
    };

    /**
     * Uses FeedCallback's loading flow, but the settings builder gets no FEATURE_ID argument.
     */
    private static Callback SETTINGS = new FeedCallback(3) {
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            return SettingsFragment.createBuilder();
        }
    };

    /**
     * Same loading flow. The fragment builder ignores the feature id and the pass-through bundle.
     */
    private static Callback GROUP_LIST = new FeedCallback(20) {
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            return MyGroupsFragment.newInstance();
        }
    };

    /**
     * Same pattern for the messages list, id 22.
     */
    private static Callback MESSAGE_LIST = new FeedCallback(22) {
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            return MyProfileMessagesFragment.newInstance();
        }
    };

    /**
     * Logs out only after the visibility check passes.
     */
    private static NavigationFragmentBinding.Callback SIGN_OUT =
            new NavigationFragmentBinding.Callback(26) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            AndroidUtil.logout(activity);
            return true;
        }
    };

    /**
     * Same pattern for notifications, id 29, built without the feature id.
     */
    private static Callback NOTIFICATION_LIST = new FeedCallback(29) {
        @Override
        public FragmentBuilder createFragment(BaseActivity activity) {
            return NotificationsFragment.createBuilder();
        }
    };

    /**
     * Dials the number held in parameter 26 of feature 135. The base check already guaranteed that
     * getFeature(135) is not null.
     */
    private static NavigationFragmentBinding.Callback CONTACT_NUMBER =
            new NavigationFragmentBinding.Callback(135) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            // A missing parameter or value is only logged, and the method still returns true.
            AppParameter phone = AppConfigurations.getFeature(135).getParameter(26);
            if(phone != null && phone.Value != null) {
                // A denied call permission and a missing dialer are both logged rather than
                // thrown, and selection still counts as handled.
                try {
                    AndroidUtil.dialPhone(activity, phone.Value);
                } catch(SecurityException se) {
                    Log.e(TAG, "Call Permission Denied", se);
                } catch(ActivityNotFoundException e) {
                    Log.e(TAG, "Call failed", e);
                }
            } else {
                Log.e(TAG, "Missing phone parameter");
            }

            return true;
        }
    };

    /**
     * Same pattern as CONTACT_NUMBER, using parameter 27 of feature 136 and sending an email.
     */
    private static NavigationFragmentBinding.Callback CONTACT_EMAIL =
            new NavigationFragmentBinding.Callback(136) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            AppParameter email = AppConfigurations.getFeature(136).getParameter(27);
            if(email != null && email.Value != null) {
                try {
                    // Only a missing email handler is caught here.
                    AndroidUtil.sendEmail(activity, email.Value);
                } catch(ActivityNotFoundException e) {
                    Log.e(TAG, "Email failed", e);
                }
            } else {
                Log.e(TAG, "Missing email parameter");
            }

            return true;
        }
    };

    /**
     * Opens a map with a single marker for the current acting app, using its name, location and
     * icon.
     */
    private static NavigationFragmentBinding.Callback DIRECTIONS =
        new NavigationFragmentBinding.Callback(151) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            AppletInfo promoApp = AppSession.getCurrentActingApp();
            // With no acting app, nothing opens and nothing is tracked, but true is still
            // returned.
            if(promoApp != null) {
                activity.startActivity(MapActivity.buildMarkerIntent(activity, promoApp.getName(),
                        new MapMarker(promoApp.getName(), promoApp.getMapLocation(), promoApp.getIconUrl())));
                NavigationEventHandler.trackEvent(false, AppConfigurations.getFeature(151));
            }
            return true;
        }
    };

    /**
     * Unlike the other overrides, this does not call the base handleSelection. It shows the delete
     * dialog without the visibility check, the login prompt or analytics.
     */
    private static NavigationFragmentBinding.Callback APP_DELETE =
            new NavigationFragmentBinding.Callback(203) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            DeleteAppDialog.newInstance(activity, AppSession.getCurrentActingApp());
            return true;
        }
    };

    /**
     * Starts the tutorial slideshow for a result under LOAD_FRAGMENT_REQUEST and tracks it as an
     * activity launch.
     */
    private static NavigationFragmentBinding.Callback TUTORIAL =
            new NavigationFragmentBinding.Callback(75) {
                @Override
                public boolean handleSelection(BaseActivity activity) {
                    if(!super.handleSelection(activity))
                        return false;

                    Intent intent = new Intent(activity, TutorialSlideshowActivity.class);
                    activity.startActivityForResult(intent, LOAD_FRAGMENT_REQUEST);
                    NavigationEventHandler.trackEvent(false, AppConfigurations.getFeature(mFeatureId));
                    return true;
                }
            };

    /**
     * Placeholder for id 1000. After the visibility check it only shows a short toast.
     */
    private static Callback TEST_FEATURE = new NavigationFragmentBinding.Callback(1000) {
        @Override
        public boolean handleSelection(BaseActivity activity) {
            if(!super.handleSelection(activity))
                return false;

            Toast.makeText(activity, "No test feature registered", Toast.LENGTH_SHORT).show();
            return true;
        }
    };
}
