package com.lorvitro.PizzaFactory.navigation.event;

import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.Feature;

import java.util.ArrayList;

/**
 * Keeps the stack of visited features and tells listeners whenever the current one changes.
 * Entries tracked with inBackStack are fragments on the navigation activity's back stack; the
 * others are features opened in an activity of their own. Cached in UserCacheSession.
 */
public class NavigationEventHandler {

    private static class Entry {
        final int featureId;
        final String title;
        final boolean inBackStack;

        Entry(int featureId, String title, boolean inBackStack) {
            this.featureId = featureId;
            this.title = title;
            this.inBackStack = inBackStack;
        }
    }

    private final ArrayList<NavigationEventListener> _listeners = new ArrayList<NavigationEventListener>();
    private final ArrayList<Entry> _stack = new ArrayList<Entry>();

    private static NavigationEventHandler getInstance() {
        NavigationEventHandler handler = (NavigationEventHandler) UserCacheSession.get(NavigationEventHandler.class);
        if (handler == null) {
            handler = new NavigationEventHandler();
            UserCacheSession.put(NavigationEventHandler.class, handler);
        }
        return handler;
    }

    public static void addListener(NavigationEventListener listener) {
        ArrayList<NavigationEventListener> listeners = getInstance()._listeners;
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void registerListener(NavigationEventListener listener) {
        addListener(listener);
    }

    /** A feature was opened: in a fragment on the back stack or in an activity of its own. */
    public static void trackEvent(boolean inBackStack, Feature feature) {
        NavigationEventHandler handler = getInstance();
        int oldId = handler.currentId();
        handler._stack.add(feature == null ? new Entry(-1, null, inBackStack)
                : new Entry(feature.getFeatureCode(), feature.getDisplayName(), inBackStack));
        handler.notifyChange(oldId);
    }

    public static void notifyFeatureChanged(boolean inBackStack, Feature feature) {
        trackEvent(inBackStack, feature);
    }

    /**
     * Called on Back in the navigation activity: true when the current feature is a fragment above
     * another one, which the caller then pops; the entry is removed here.
     */
    public static boolean hasBackStack() {
        NavigationEventHandler handler = getInstance();
        int size = handler._stack.size();
        if (size < 2 || !handler._stack.get(size - 1).inBackStack) return false;
        handler.pop();
        return true;
    }

    /** An activity opened for a feature is closing: its entry goes, not a back-stack fragment's. */
    public static void onBackNavigation() {
        NavigationEventHandler handler = getInstance();
        if (!handler._stack.isEmpty() && !handler._stack.get(handler._stack.size() - 1).inBackStack) handler.pop();
    }

    /** The navigation activity is showing again: features opened in other activities are gone. */
    public static void onActivityResumed() {
        NavigationEventHandler handler = getInstance();
        int oldId = handler.currentId();
        // also those opened before a fragment was tracked above them (the tutorial a new user gets)
        handler._stack.removeIf(entry -> !entry.inBackStack);
        handler.notifyChange(oldId);
    }

    public static void reset() {
        NavigationEventHandler handler = getInstance();
        handler._stack.clear();
        handler._listeners.clear();
    }

    /** The navigation activity hides Back when it has no earlier feature to return to. */
    public static Boolean shouldHideBackButton(BaseActivity activity) {
        NavigationEventHandler handler = getInstance();
        return activity instanceof NavigationActivityBase && handler._stack.size() < 2;
    }

    private void pop() {
        int oldId = currentId();
        _stack.remove(_stack.size() - 1);
        notifyChange(oldId);
    }

    private int currentId() {
        return _stack.isEmpty() ? -1 : _stack.get(_stack.size() - 1).featureId;
    }

    private void notifyChange(int oldId) {
        Entry current = _stack.isEmpty() ? null : _stack.get(_stack.size() - 1);
        // Listeners un-highlight the old id after highlighting the new one, so an unchanged id is
        // not sent.
        if (oldId == (current == null ? -1 : current.featureId)) return;
        NavigationEvent event = current == null ? new NavigationEvent(oldId, -1, null)
                : new NavigationEvent(oldId, current.featureId, current.title);
        for (NavigationEventListener listener : new ArrayList<NavigationEventListener>(_listeners)) {
            listener.onNavigationEvent(event);
        }
    }
}
