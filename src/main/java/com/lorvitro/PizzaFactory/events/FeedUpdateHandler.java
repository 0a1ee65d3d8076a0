/*
 * Fans each AppUpdate out to registered IFeedUpdateListener objects, keeping the handler instance
 * in UserCacheSession keyed by its class. addListener stores the instance after adding the
 * listener, so listeners last as long as that cache entry. dispatchUpdate drops null updates and
 * calls listeners in the order they were registered.
 */
package com.lorvitro.PizzaFactory.events;

import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.dto.AppUpdate;

import java.util.ArrayList;

public class FeedUpdateHandler {

	
	private ArrayList<IFeedUpdateListener> _listeners;
	
	public FeedUpdateHandler() {
		_listeners = new ArrayList<IFeedUpdateListener>();
	}
	
	/**
	 * A fresh handler made here is not stored; only addListener puts one in the cache, so a
	 * dispatch before any listener is added reaches nobody.
	 */
	private static FeedUpdateHandler getInstance() {
		FeedUpdateHandler notifier = (FeedUpdateHandler)UserCacheSession.get(FeedUpdateHandler.class);
		
		if (notifier == null) {
			
			notifier = new FeedUpdateHandler();
		}
		
		return notifier;
	}
	
	public static void addListener(IFeedUpdateListener listener) {
		FeedUpdateHandler notifier = getInstance();
		
		notifier._listeners.add(listener);
		
		UserCacheSession.put(FeedUpdateHandler.class, notifier);
	}
	
	public static void dispatchUpdate(AppUpdate update) {
		if (update == null) return;
		
		FeedUpdateHandler notifier = getInstance();
		
		for (IFeedUpdateListener listener : notifier._listeners) {
			listener.onFeedUpdate(update);
		}		
	}
}
