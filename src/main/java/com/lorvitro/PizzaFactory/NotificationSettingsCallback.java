/*
 * Handles the server's reply about a device's push settings, then registers the device for GCM
 * pushes so that SaveRegistrationCallback can store the id. Preferences already stored on the
 * server are kept. If the call fails or the reply has no body, every notification kind defaults to
 * enabled.
 */
package com.lorvitro.PizzaFactory;

import com.google.gson.JsonObject;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityJsonObject;

import roboguice.util.Ln;

class NotificationSettingsCallback extends FutureManager$Callback<ResponseEntityJsonObject> {
	final PushNotificationRegistration registration;
	final String deviceId;
	final String regid;
	
	NotificationSettingsCallback(PushNotificationRegistration reg, String id, String regid) {
		this.registration = reg;
		this.deviceId = id;
		this.regid = regid;
	}
	
	@Override
	public void onSuccess(ResponseEntityJsonObject responseEntity) {
		// A null response, a null inner Response, or one without a body all give null, which
		// buildNotificationSettings treats as having no stored settings.
		JsonObject existing = 
				responseEntity != null && 
				responseEntity.Response != null && 
				responseEntity.Response.hasBody() ? 
						responseEntity.Response.getBody() : 
						null;
		JsonObject settings = PushNotificationRegistration.buildNotificationSettings(
				existing, deviceId, regid);
		registration.activity.getWebManager().registerForPushNotifications(settings, new SaveRegistrationCallback(registration, regid));
	}
	
	@Override
	public void onFailure(Throwable error) {
		Ln.e("Error getting push notification settings from server", error);
		// Create settings using default values
		registration.activity.getWebManager().registerForPushNotifications(
				PushNotificationRegistration.buildNotificationSettings(null, deviceId, regid), new SaveRegistrationCallback(registration, regid));
	}
}
