/*
 * Receives changed shout data along with a flag telling whether the change succeeded.
 */
package com.lorvitro.PizzaFactory.shout_creation.event;

import com.lorvitro.PizzaFactory.dto.ShoutInfo;

public interface IShoutPopUpListener {

	public void onShoutInfoChanged(boolean success, ShoutInfo shoutData);
}
