/*
 * Sends Google Analytics hits for session starts, feature screen views and events, where an event
 * has a category followed by an optional action, label and value. Callers get a new event builder
 * from session(), shouts(), checkins(), settingsEvents() or geofence(). They chain calls that fill
 * the action, then the label, then the value, and end with a method that calls send(). send()
 * passes the filled parts to trackEventWithValue, which builds the hit and sends it through
 * tracker(). tracker() fetches the shared default tracker from ApplicationContextProvider and,
 * when an Analytics screen source was given, stamps its screen name on the tracker before each
 * hit.
 */
package com.lorvitro.PizzaFactory;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;

import roboguice.util.Ln;

public class AnalyticsHandler {
    public static final String TAG = "AnalyticsHandler";
    /**
     * Always refers to this handler; event builders reach trackEvent and trackEventWithValue
     * through outer._parent.
     */
    AnalyticsHandler _parent = this;

    /**
     * Supplies the screen name set on the tracker; it is null after the no-argument constructor,
     * and then tracker() sets no screen name.
     */
    private Analytics _inter;

    public AnalyticsHandler(Analytics inter) {
        _inter = inter;
    }

    public AnalyticsHandler() {
        _inter = null;
    }

    private long _timer = 0;

    /**
     * getInstance, getEvents and getTracker all return this handler itself.
     */
    public final AnalyticsHandler getInstance() { return this; }

    public final AnalyticsHandler getEvents() { return this; }

    /**
     * The event API; tracker() is the analytics Tracker the events are sent through.
     */
    public final AnalyticsHandler getTracker() { return this; }

    /**
     * Returns null when no default tracker is available; every caller checks for null and then
     * sends nothing.
     */
    private Tracker tracker() {
        Tracker t = ApplicationContextProvider.getDefaultTracker();
        if (t != null && _inter != null)
            t.set("&cd", _inter.screenName());
        return t;
    }

    /**
     * Starts a new session hit, and only on the initial launch reported by
     * ApplicationContextProvider also sends a session/app_launch event; with no tracker nothing is
     * sent.
     */
    public final void startSession() {
        Tracker t = tracker();

        if (t != null) {
            t.send(new HitBuilders.AppViewBuilder().setNewSession().build());

            if (ApplicationContextProvider.isInitial()) {
                session().appLaunch();
            }
        }
    }

    final void trackEvent(String category, String action, String label) {
        trackEventWithValue(category, action, label, null);
    }

    /**
     * Each part is added only when all earlier parts are non-null, so a null action drops the
     * label and value even if they are given. For example, ("shout", null, "photo", 5L) sends only
     * the category shout. The hit is still built and sent when category is null.
     */
    final void trackEventWithValue(String category, String action, String label, Long value) {
        Ln.v("Category: " + category + " Action: " + action + " Label: " + label + " Value: " + value);
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
        if (category != null) {
            b.setCategory(category);

            if (action != null) {
                b.setAction(action);

                if (label != null) {
                    // &el and &ev are the event label and event value parameters; the value goes
                    // out as decimal text.
                    b.set("&el", label);

                    if (value != null) {
                        b.set("&ev", Long.toString(value));
                    }
                }
            }
        }
        Tracker t = tracker();
        if (t != null)
            t.send(b.build());
    }

    /**
     * Implemented by whatever supplies the current screen name for hits from this handler.
     */
    public interface Analytics {
        public String screenName();
    }

    /**
     * State for one event: each instance starts at count 1 (category only), with action "Unknown",
     * no label and value 0. The count never goes back, so use each instance for a single chain.
     */
    abstract class AnalyticsEventBase {
        final AnalyticsHandler outer;

        AnalyticsEventBase(AnalyticsHandler inst) {
            outer = inst;
            _action = "Unknown";
            _label = null;
            _value = 0;
            _argCount = 1;
        }

        protected abstract String getCategory();

        protected String _action;
        protected String _label;
        protected long _value;
        protected int _argCount;

        // _argCount counts the event parts set so far: category, action, label, value
        protected final boolean send() {
            // Example: shouts().create().trackRecipientCount(5) reaches 4 and sends category "shout", action
            // "create", label "addFriends", value 5. A count of 1 (no action set) sends nothing
            // and returns false.
            if (_argCount == 2)
                outer._parent.trackEventWithValue(getCategory(), _action, null, null);
            else if (_argCount == 3)
                outer._parent.trackEvent(getCategory(), _action, _label);
            else if (_argCount == 4)
                outer._parent.trackEventWithValue(getCategory(), _action, _label, _value);
            else {
                Ln.e("Invalid arg count: " + String.valueOf(_argCount));
                return false;
            }
            return true;
        }

        /**
         * An out-of-order call still overwrites the field but leaves the count unchanged. For
         * example, shouts().create().trackReply() keeps the count at 2 and sends action "reply" with an
         * error logged.
         */
        protected final void setAction(String action) {
            _action = action;
            if (_argCount == 1) {
                _argCount += 1;
            } else {
                Ln.e("Analytics logging out of order!");
            }
        }

        /**
         * Moves the count from 2 to 3 only; a label set before any action leaves the count at 1,
         * so send() logs an error and sends nothing, as in shouts().trackPhoto().
         */
        protected final void setLabel(String label) {
            _label = label;
            if (_argCount == 2) {
                _argCount += 1;
            } else {
                Ln.e("Analytics logging out of order!");
            }
        }

        /**
         * Moves the count from 3 to 4 only; a value set without a label is stored but never sent,
         * because send() at count 2 passes no value.
         */
        protected final void setValue(long value) {
            _value = value;
            if (_argCount == 3) {
                _argCount += 1;
            } else {
                Ln.e("Analytics logging out of order!");
            }
        }
    }

    /**
     * Category session: appLaunch() sends the action app_launch alone, and register().failed()
     * sends register, failed, -1.
     */
    public class AnalyticsSession extends AnalyticsEventBase {
        public AnalyticsSession(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "session";
        }

        public final boolean appLaunch() {
            setAction("app_launch");
            return send();
        }

        public final AnalyticsSession register() {
            setAction("register");
            return this;
        }

        public final boolean failed() {
            setLabel("failed");
            setValue(-1);
            return send();
        }
    }

    public final AnalyticsSession session() { return new AnalyticsSession(this); }

    /**
     * Builds a new session event and sends session/register/failed with the value -1.
     */
    public final boolean trackSignUpFailed() { return session().register().failed(); }

    /**
     * Category shout. create(), modifier() and featured() set the action and return this for
     * chaining, and the track methods add a label or an action and then send.
     */
    public class AnalyticsShout extends AnalyticsEventBase {
        public AnalyticsShout(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "shout";
        }

        public final AnalyticsShout create() {
            setAction("create");
            return this;
        }

        /**
         * trackNoText, trackNoKeywords, trackPhoto, trackAudio, trackVideo and system only add a
         * label, so they need create() or modifier() first; getMediaEvents() supplies that.
         */
        public final boolean trackNoText() {
            setLabel("text");
            return send();
        }

        public final boolean trackNoKeywords() {
            setLabel("keywords");
            return send();
        }

        public final boolean trackPhoto() {
            setLabel("photo");
            return send();
        }

        public final boolean trackAudio() {
            setLabel("audio");
            return send();
        }

        public final boolean trackVideo() {
            setLabel("video");
            return send();
        }

        /**
         * Used straight after shouts(), because this sets the action itself.
         */
        public final boolean trackReply() {
            setAction("reply");
            return send();
        }

        /**
         * Like trackReply, this sets the action itself and sends at count 2 with no label.
         */
        public final boolean trackEdit() {
            setAction("edit");
            return send();
        }

        public final boolean system() {
            setLabel("system");
            return send();
        }

        public final AnalyticsShout modifier() {
            setAction("modifier");
            return this;
        }

        /**
         * Sets its own action, so call it on a fresh shouts(). After create() it logs an
         * out-of-order error but still sends modifier/startDate, because setAction overwrites the
         * action and setLabel then moves the count from 2 to 3.
         */
        public final boolean trackStartDateSet() {
            modifier();
            setLabel("startDate");
            return send();
        }

        public final boolean trackEndDateSet() {
            modifier();
            setLabel("endDate");
            return send();
        }

        /**
         * size becomes the event value; call after create(), as getRecipientEvents() does.
         */
        public final boolean trackRecipientCount(long size) {
            setLabel("addFriends");
            setValue(size);
            return send();
        }

        public final boolean trackHotDealSet() {
            modifier();
            setLabel("hotDeal");
            return send();
        }

        /**
         * Same action as modifier(); for example shouts().featured().trackFeatured() sends shout,
         * modifier, featuredShout.
         */
        public final AnalyticsShout featured() {
            return modifier();
        }

        public final boolean trackFeatured() {
            setLabel("featuredShout");
            return send();
        }

        public final boolean trackShare() {
            setAction("share");
            return send();
        }

        /**
         * The pop-up attaches photos only.
         */
        public final boolean trackMediaShout() {
            // Sets create and then the label photo, so call it on a fresh shouts(). On
            // getMediaEvents() the second create() logs an out-of-order error, yet the event is
            // still sent.
            create();
            return trackPhoto();
        }

        public final boolean trackTextlessShout() {
            create();
            return trackNoText();
        }
    }

    /**
     * Each call returns a new builder, so counts never carry over between events.
     */
    public final AnalyticsShout shouts() {
        return new AnalyticsShout(this);
    }

    public final AnalyticsShout getShoutEvents() { return shouts(); }

    /**
     * getMediaEvents and getRecipientEvents both return a builder already at count 2 with the
     * action create, ready for a label method such as trackPhoto or trackRecipientCount.
     */
    public final AnalyticsShout getMediaEvents() { return shouts().create(); }

    public final AnalyticsShout getRecipientEvents() { return shouts().create(); }

    /**
     * Defines only its category; no method in this class sets an action, and this handler has no
     * factory method for it.
     */
    public class AnalyticsSearch extends AnalyticsEventBase {
        public AnalyticsSearch(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "search";
        }
    }

    /**
     * trackCheckin sends interact/check_in at count 2 with no label or value.
     */
    public class AnalyticsInteract extends AnalyticsEventBase {
        public AnalyticsInteract(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "interact";
        }

        public final boolean trackCheckin() {
            setAction("check_in");
            return send();
        }
    }

    public final AnalyticsInteract checkins() {
        return new AnalyticsInteract(this);
    }

    /**
     * Category settings. Each track and set method sets its own action through changed() or
     * pushSettings(), so call them on a fresh settingsEvents() builder.
     */
    public class AnalyticsSettings extends AnalyticsEventBase {
        public AnalyticsSettings(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "settings";
        }

        public final AnalyticsSettings changed() {
            setAction("changed");
            return this;
        }

        public final boolean trackProfileSaved() {
            changed();
            setLabel("profile");
            return send();
        }

        public final boolean trackPrivacySaved() {
            changed();
            setLabel("privacy");
            return send();
        }

        public final AnalyticsSettings pushSettings() {
            setAction("push_settings");
            return this;
        }

        /**
         * status becomes the event value.
         */
        public final boolean setFriendRequestPushEnabled(long status) {
            pushSettings();
            setLabel("requests");
            setValue(status);
            return send();
        }

        /**
         * For example, setShoutPushEnabled(1) sends settings, push_settings, shouts, 1.
         */
        public final boolean setShoutPushEnabled(long status) {
            pushSettings();
            setLabel("shouts");
            setValue(status);
            return send();
        }

        public final boolean setShoutBackPushEnabled(long status) {
            pushSettings();
            setLabel("replies");
            setValue(status);
            return send();
        }

        public final boolean setHiFivePushEnabled(long status) {
            pushSettings();
            setLabel("likes");
            setValue(status);
            return send();
        }

    }

    public final AnalyticsSettings settingsEvents() {
        return new AnalyticsSettings(this);
    }

    /**
     * Returns the same kind of new settings builder as settingsEvents().
     */
    public final AnalyticsSettings getUserProperties() { return settingsEvents(); }

    public final boolean trackProfileSaved() { return settingsEvents().trackProfileSaved(); }

    /**
     * Like AnalyticsSearch, AnalyticsBookmark, AnalyticsTutorial, AnalyticsHomeFeed and
     * AnalyticsWorldFeed define only a category and have no factory method in this handler.
     */
    public class AnalyticsBookmark extends AnalyticsEventBase {
        public AnalyticsBookmark(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "bookmark";
        }
    }

    public class AnalyticsTutorial extends AnalyticsEventBase {
        public AnalyticsTutorial(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "tutorial";
        }
    }

    public class AnalyticsGeofence extends AnalyticsEventBase {
        public AnalyticsGeofence(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "geofence";
        }

        public final boolean enter() {
            setAction("enter");
            return send();
        }
    }

    /**
     * A new builder whose enter() sends geofence/enter with no label.
     */
    public final AnalyticsGeofence geofence() {
        return new AnalyticsGeofence(this);
    }

    public class AnalyticsHomeFeed extends AnalyticsEventBase {
        public AnalyticsHomeFeed(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "home_feed";
        }
    }

    public class AnalyticsWorldFeed extends AnalyticsEventBase {
        public AnalyticsWorldFeed(AnalyticsHandler inst) {
            super(inst);
        }

        @Override
        protected final String getCategory() {
            return "world_feed";
        }
    }

    /**
     * Looks up the feature by id; an id that returns no feature sends nothing.
     */
    public final void trackFeatureCode(int id) {
        Feature f = AppConfigurations.getFeature(id);
        if (f != null) {
            trackFeature(f);
        }
    }

    /**
     * Sends a screen view named after the feature's code and display name; for example, code F12
     * and name Deals give "F12 - Deals". The name stays set on the shared tracker, so later hits
     * carry it unless tracker() overwrites it from _inter.
     */
    public final void trackFeature(Feature f) {
        Ln.v("Feature View: " + f.getLongName());
        Tracker t = tracker();
        if (t != null) {
            t.set("&cd", f.getFeatureCode() + " - " + f.getDisplayName());
            t.send(new HitBuilders.AppViewBuilder().build());
        } else {
            Log.v(TAG, "unable to get tracker in trackFeature");
        }
    }

    /**
     * Sends feature/execute with the feature's debug label; an unknown id sends nothing.
     */
    public final void trackFeatureUse(int featureId) {
        Feature f = AppConfigurations.getFeature(featureId);
        if (f != null) {
            trackEvent("feature", "execute", f.getDebugLabel());
        }
    }

    /**
     * Maps each prompt outcome to the lowercase action string sent with featurePrompt events.
     */
    public enum FEATURE_PROMPT_ACTION {
        VIEW("view"),
        EXECUTE("execute"),
        DISMISS("dismiss");

        private String analyticsAction;

        private FEATURE_PROMPT_ACTION(String str) {
            analyticsAction = str;
        }

        public final String getAnalyticsAction() {
            return analyticsAction;
        }
    }

    /**
     * For example, DISMISS on a known feature sends featurePrompt, dismiss and its debug label; an
     * unknown id sends nothing.
     */
    public final void logFeaturePromptAction(int featureId, FEATURE_PROMPT_ACTION action) {
        Feature f = AppConfigurations.getFeature(featureId);
        if (f != null) {
            trackEvent("featurePrompt", action.getAnalyticsAction(), f.getDebugLabel());
        }
    }
}
