/*
 * Callback that SwitchIdentityHandler calls once per identity switch.
 */
package com.lorvitro.PizzaFactory.events;

public interface ISwitchIdentityListener {

	void onSwitchIdentity();
}
