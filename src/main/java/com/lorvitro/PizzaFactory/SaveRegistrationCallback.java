/*
 * Finishes push registration after the server call. On success it stores the GCM id together with
 * the current version code, which getRegistrationId later compares. On failure it logs the error
 * and clears both keys, so isRegistered reports false.
 */
package com.lorvitro.PizzaFactory;

import android.util.Log;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityVoid;

class SaveRegistrationCallback extends FutureManager$Callback<ResponseEntityVoid> {
	final PushNotificationRegistration registration;
	final String regid;
	
	SaveRegistrationCallback(PushNotificationRegistration reg, String id) {
		this.registration = reg;
		this.regid = id;
	}
	
	@Override
	public void onSuccess(ResponseEntityVoid o) {
		// Remember the registration id for this app version
		registration.prefs.edit().putString("gcm_registration_id", regid)
			.putInt("gcm_app_version", registration.getAppVersion())
			.commit();
	}
	
	@Override
	public void onFailure(Throwable t) {
		Log.e("iso.Push", "exception setting up gcm registration", t);
		registration.prefs.edit().remove("gcm_registration_id").remove("gcm_app_version").commit();
	}
}
