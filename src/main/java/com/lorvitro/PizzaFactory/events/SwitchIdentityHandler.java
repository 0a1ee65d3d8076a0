/*
 * Tells registered ISwitchIdentityListener objects that the identity has switched, keeping the
 * handler instance in UserCacheSession under its class, the same way FeedUpdateHandler does. After
 * the listeners run, the feature with id 157 from AppConfigurations, if present, notifies the
 * server using the given activity.
 */
package com.lorvitro.PizzaFactory.events;

import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;

import java.util.ArrayList;

public class SwitchIdentityHandler {

	private ArrayList<ISwitchIdentityListener> _listeners;
	
	public SwitchIdentityHandler() {
		_listeners = new ArrayList<ISwitchIdentityListener>();
	}
	
	/**
	 * Not cached here; the instance is stored only when addListener runs.
	 */
	private static SwitchIdentityHandler getInstance() {
		SwitchIdentityHandler notifier = (SwitchIdentityHandler)UserCacheSession.get(SwitchIdentityHandler.class);
		
		if (notifier == null) {
			
			notifier = new SwitchIdentityHandler();
		}
		
		return notifier;
	}
	
	public static void addListener(ISwitchIdentityListener listener) {
		SwitchIdentityHandler notifier = getInstance();
		
		notifier._listeners.add(listener);
		
		UserCacheSession.put(SwitchIdentityHandler.class, notifier);
	}
	
	public static void notifySwitchIdentity(BaseActivity activity) {
		
		SwitchIdentityHandler notifier = getInstance();
		
		for (ISwitchIdentityListener listener : notifier._listeners) {
			listener.onSwitchIdentity();
		}
		
		// Runs only after every listener has returned, and a null feature skips the server call.
		Feature feature = AppConfigurations.getFeature(157);
		
		if(feature != null) {
			feature.notifyServer(activity);
		}
	}
}
