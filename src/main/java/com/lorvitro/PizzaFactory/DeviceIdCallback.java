/*
 * Receives the device id fetched during push registration, then asks the server for that device's
 * stored notification settings and passes both ids to NotificationSettingsCallback.
 */
package com.lorvitro.PizzaFactory;

import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;

class DeviceIdCallback extends ISOAsyncAndWait$Callback<String> {
	final PushNotificationRegistration registration;
	final String gcmId;
	
	DeviceIdCallback(PushNotificationRegistration reg, String id) {
		this.registration = reg;
		this.gcmId = id;
	}
	
	@Override
	public void onSuccess(String androidId) {
		registration.activity.getWebManager().getPushNotificationRegistrationInfo(androidId, 
				new NotificationSettingsCallback(registration, androidId, gcmId));
	}
}
