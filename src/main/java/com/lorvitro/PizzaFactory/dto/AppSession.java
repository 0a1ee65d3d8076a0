package com.lorvitro.PizzaFactory.dto;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.ApplicationContextProvider;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.misc.Consts$Prefs;

/**
 * A signed-in session: the token (inherited, JSON key "token"), the user and the app the user is
 * acting in. The current session lives in UserCacheSession and is saved as JSON in the default
 * preferences, so it comes back after a restart while a token is saved.
 */
public class AppSession extends Token {

    private static final String PREFS_KEY = "app_session";

    private UserInfo user;

    /**
     * Null while the user is in the main app.
     */
    private AppletInfo actingApp;

    public AppSession() {
    }

    /**
     * A session for a user fetched on its own. It carries the saved token.
     */
    public AppSession(UserInfo user) {
        super(preferences().getString(Consts$Prefs.SAVED_TOKEN, ""));
        this.user = user;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationContextProvider.getContext());
    }

    /**
     * Makes this the current session and saves it.
     */
    public final void save() {
        UserCacheSession.put(AppSession.class, this);
        preferences().edit().putString(PREFS_KEY, new Gson().toJson(this)).apply();
    }

    /**
     * The current session; after a restart the saved one, as long as a token is saved. Null when
     * there is none.
     */
    public static AppSession getSession() {
        AppSession session = (AppSession) UserCacheSession.get(AppSession.class);
        SharedPreferences preferences = preferences();
        if (session == null && preferences.contains(Consts$Prefs.SAVED_TOKEN) && preferences.contains(PREFS_KEY)) {
            session = new Gson().fromJson(preferences.getString(PREFS_KEY, null), AppSession.class);
            UserCacheSession.put(AppSession.class, session);
        }
        return session;
    }

    /**
     * Makes the session current and returns it as the token for later requests.
     */
    public static AppSession switchSession(AppSession session) {
        session.save();
        return session;
    }

    public static boolean hasSession() {
        return getSession() != null;
    }

    /**
     * The current session's user, or null.
     */
    public static UserInfo getUser() {
        AppSession session = getSession();
        return session != null ? session.user : null;
    }

    /**
     * True when no member is signed in: no session, no user, or a guest.
     */
    public static boolean requiresLogin() {
        UserInfo user = getUser();
        return user == null || user.isGuest();
    }

    public static AppletInfo getCurrentActingApp() {
        AppSession session = getSession();
        return session != null ? session.actingApp : null;
    }

    /**
     * Changes the acting app of the current session without a new session from the server. The
     * master app means none.
     */
    public static void setActingAppOnly(AppletInfo app) {
        AppSession session = getSession();
        if (session != null) {
            session.actingApp = AppManager.isMasterApp(app) ? null : app;
            session.save();
        }
    }

    /**
     * True when the session acts in no app or in the master app.
     */
    public static boolean isMasterApp() {
        AppletInfo actingApp = getCurrentActingApp();
        return actingApp == null || AppManager.isMasterApp(actingApp);
    }

    /**
     * True when the loaded configuration is the main app's.
     */
    public static boolean isDefaultAppActive() {
        return AppConfigurations.CurrentApplicationId == AppConfigurations.getMainApplicationId();
    }

    /**
     * Takes over a user the server sent back changed.
     */
    static void updateUser(UserInfo user) {
        AppSession session = getSession();
        if (session != null) {
            session.user = user;
            session.save();
        }
    }

    /**
     * Takes over an app the server sent back changed, where it is the acting app.
     */
    static void updateApp(AppletInfo app) {
        AppSession session = getSession();
        if (session != null && session.actingApp != null && session.actingApp.getApplicationId() == app.getApplicationId()) {
            session.actingApp = app;
            session.save();
        }
    }

    /**
     * Reloads the user from the server (blocking).
     */
    public final void refresh(WebGateway webGateway) {
        user = webGateway.getCurrentUser();
        save();
    }

    public final boolean hasActingApp() {
        return actingApp != null;
    }

    public final AppletInfo getActingApp() {
        return actingApp;
    }

    /**
     * -1 when there is no acting app.
     */
    public final int getActingAppId() {
        return actingApp != null ? actingApp.getApplicationId() : -1;
    }

    /**
     * The acting app's name, or the main app's outside an acting app.
     */
    public final String getActingAppName() {
        AppletInfo app = actingApp != null ? actingApp : AppConfigurations.getMainApp();
        return app != null ? app.getName() : null;
    }

    /**
     * This session as token, or null when it holds none.
     */
    public final Token getToken() {
        return AndroidUtil.isEmpty(toString()) ? null : this;
    }

    /**
     * The name the user posts under.
     */
    public final String getDisplayName() {
        return AppManager.getActiveAppletName();
    }
}
