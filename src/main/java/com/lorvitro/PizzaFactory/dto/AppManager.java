package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.configurations.AppConfigurations;

import org.apache.http.HttpMessage;
import org.springframework.http.HttpHeaders;

import java.util.HashMap;
import java.util.Stack;

/**
 * The apps the user switched away from (a stack to return through), the identity app the user
 * acts as, and the connection answers received during this run.
 */
public class AppManager {

    private static final String IDENTITY_HEADER = "X-IDENTITY-APP";

    private static final Stack<AppletInfo> _stack = new Stack<AppletInfo>();

    /**
     * App id to the last connection answer: TRUE pending, FALSE connected, null disconnected.
     */
    private static final HashMap<Integer, Boolean> _connections = new HashMap<Integer, Boolean>();

    /**
     * Remembers the app being left; null stands for the main app.
     */
    public static void push(AppletInfo app) {
        _stack.push(app != null ? app : AppConfigurations.getMainApp());
    }

    /**
     * Takes the app to return to, or null when there is none.
     */
    public static AppletInfo pop() {
        return _stack.isEmpty() ? null : _stack.pop();
    }

    /**
     * The app pop() would return, or null.
     */
    public static AppletInfo getCurrent() {
        return _stack.isEmpty() ? null : _stack.peek();
    }

    public static boolean hasStack() {
        return !_stack.isEmpty();
    }

    public static boolean isMasterApp(AppletInfo app) {
        return app != null && app.getApplicationId() == AppConfigurations.getMainApplicationId();
    }

    /**
     * The app the user acts as (the session user's identity app), or null.
     */
    public static AppletInfo getActiveApplet() {
        UserInfo user = AppSession.getUser();
        return user != null ? user.getIdentityapp() : null;
    }

    /**
     * The identity app's name, or the user's own name without one.
     */
    public static String getActiveAppletName() {
        AppletInfo applet = getActiveApplet();
        if (applet != null) {
            return applet.getName();
        }
        UserInfo user = AppSession.getUser();
        return user != null ? user.getFullName() : null;
    }

    public static void addIdentityHeader(HttpHeaders headers) {
        AppletInfo applet = getActiveApplet();
        if (applet != null) {
            headers.set(IDENTITY_HEADER, Integer.toString(applet.getApplicationId()));
        }
    }

    public static void addIdentityHeader(HttpMessage message) {
        AppletInfo applet = getActiveApplet();
        if (applet != null) {
            message.setHeader(IDENTITY_HEADER, Integer.toString(applet.getApplicationId()));
        }
    }

    public static void applyConnectionResponse(AppConnectionResponse response) {
        _connections.put(response.getAppId(), response.isPending());
    }

    public static void removeConnectedApp(int appId) {
        _connections.put(appId, null);
    }

    /**
     * True once a connection answer or a disconnect for the app came in during this run.
     */
    static boolean hasConnectionState(int appId) {
        return _connections.containsKey(appId);
    }

    static boolean isConnected(int appId) {
        return Boolean.FALSE.equals(_connections.get(appId));
    }

    static boolean isPending(int appId) {
        return Boolean.TRUE.equals(_connections.get(appId));
    }
}
