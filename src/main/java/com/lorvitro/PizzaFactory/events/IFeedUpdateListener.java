/*
 * Callback that FeedUpdateHandler calls with each dispatched feed update.
 */
package com.lorvitro.PizzaFactory.events;

import com.lorvitro.PizzaFactory.dto.AppUpdate;

public interface IFeedUpdateListener {

	void onFeedUpdate(AppUpdate update);
}
