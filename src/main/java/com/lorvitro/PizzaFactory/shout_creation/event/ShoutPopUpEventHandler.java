/*
 * Hands shout data to one listener kept in the user session cache under this class as key.
 * setListener stores the handler there, and notifyListener looks it up and forwards the data,
 * always reporting success as true.
 */
package com.lorvitro.PizzaFactory.shout_creation.event;

import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.dto.ShoutInfo;

public class ShoutPopUpEventHandler {
	
	private IShoutPopUpListener mListener;
	
	private static ShoutPopUpEventHandler getInstance() {
		ShoutPopUpEventHandler instance = (ShoutPopUpEventHandler)UserCacheSession.get(ShoutPopUpEventHandler.class);
		// A new instance made here is not put in the cache, so a notification sent before any
		// setListener reaches no one.
		if (instance == null) {
			instance = new ShoutPopUpEventHandler();
		}
		return instance;
	}
	
	public static void setListener(IShoutPopUpListener listener) {
		ShoutPopUpEventHandler instance = getInstance();
		instance.mListener = listener;
		UserCacheSession.put(ShoutPopUpEventHandler.class, instance);
	}
	
	public static void notifyListener(ShoutInfo shoutData) {
		ShoutPopUpEventHandler instance = getInstance();
		if (instance.mListener != null) {
			instance.mListener.onShoutInfoChanged(true, shoutData);
		}		

	}
}
