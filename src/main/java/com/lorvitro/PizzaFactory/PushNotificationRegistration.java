/*
 * Registers the device for GCM push notifications and keeps the resulting id in the activity's
 * preferences, tied to the app's version code. register requests an id on the FutureManager and
 * hands it through DeviceIdCallback, NotificationSettingsCallback and SaveRegistrationCallback.
 * These fetch the device id, read the server's settings, send the merged settings back and finally
 * save the id. A failed GCM request or a failed save clears both stored keys. unregister only
 * tells the server to drop the device and leaves the stored id untouched.
 */
package com.lorvitro.PizzaFactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.UserSettings$NotificationKind;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait;

import java.io.IOException;
import java.util.concurrent.Callable;

public class PushNotificationRegistration {
	private static final String TAG = "iso.Push";
		
	/**
	 * Package-visible because the callback classes reach the web manager through activity and
	 * write the stored id through prefs.
	 */
	BaseActivity activity;
	SharedPreferences prefs;
	private Context context;
	
	public PushNotificationRegistration(BaseActivity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
		prefs = activity.getPreferences();
	}
	
	public final boolean isRegistered() {
		// True only when an id is stored for the current app version, since getRegistrationId
		// clears an id saved under another version.
		return getRegistrationId().isEmpty() == false;
	}
	
	public final void unregister() {
		// Make asynchronous call
		ISOAsyncAndWait.runWithCallback(new Callable<String>() {
			@Override
			public String call() {
			    String androidID = AndroidUtil.getDeviceId(activity);
			    if(Log.isLoggable(TAG, Log.DEBUG)){
			    	Log.d(TAG, "Removing push registration for device " + androidID);
			    }
			    // If any link in this chain is null, the server is not told and the task just
			    // returns null.
			    if(activity != null && activity.getWebManager() != null && activity.getWebManager().getWebGateway() != null){
					activity.getWebManager().getWebGateway().unregisterPushNotifications(2 /* gcm */, androidID);
			    }
			    return null;
			}
		}, null);
	}
	
	public final void register() {
		// Any result other than 0, the success code, stops here, so no request is made and the
		// stored keys stay as they are.
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != 0){
			Log.w(TAG, "Google play services is unavailable: push notifications will not function");
			// Play Services is not properly configured.
			return;
		}
		
	    final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		Callable<String> registerTask = new Callable<String>() {
			@Override
			public String call() throws IOException {
				// gcm.register blocks and can throw IOException, so it runs as a FutureManager
				// task, and failures arrive in onFailure below.
				return gcm.register("YOUR_GCM_SENDER_ID");
			}
		};
		FutureManager$Callback<String> registrationCallback = new FutureManager$Callback<String>() {
			@Override public void onSuccess(String regid) {
				if(Log.isLoggable(TAG, Log.DEBUG)){
					Log.d(TAG, "Got GCM registration id " + regid);
				}
				// The id is not saved here; it is stored only after the server accepts the
				// registration, in SaveRegistrationCallback.
				AndroidUtil.fetchAdId(activity, new DeviceIdCallback(PushNotificationRegistration.this, regid));
			}
			
			@Override public void onFailure(Throwable t) {
				Log.e(TAG, "exception setting up gcm registration", t);
				prefs.edit().remove("gcm_registration_id")
					.remove("gcm_app_version").commit();
			}
		};
		activity.getFutureManager().submit(registerTask, registrationCallback);
	}
	
	/**
	 * The version code is stored beside the id so that an app update invalidates it. If the
	 * package is not found, the checked exception is rethrown as a RuntimeException.
	 */
	final int getAppVersion() {
	    try {
	        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: ", e);
	    }
	}
	
	public final String getRegistrationId() {
	    String registrationId = prefs.getString("gcm_registration_id", "");
	    int registeredVersion = prefs.getInt("gcm_app_version", 0);
		
		if(Log.isLoggable(TAG, Log.DEBUG)){
			Log.d(TAG, "Loaded GCM registration id " + registrationId + " for app version " + registeredVersion);
		}
		
		int currentVersion = getAppVersion();
	    // Example: an id stored under version 12 and read by version 13 is removed with an
	    // asynchronous apply, and "" is returned, so isRegistered reports false.
	    if (registeredVersion != currentVersion) {
	        // App version changed.
	    	prefs.edit().remove("gcm_registration_id")
	    		.remove("gcm_app_version").apply();
	    	
	    	registrationId = "";
	    }
	    return registrationId;
	}
	
	
	/**
	 * Builds the registration payload: one boolean each for request, shout, comment and like,
	 * taken from existing, then the device id, the GCM token and type code 2. When existing is
	 * null, every kind is true.
	 */
	static JsonObject buildNotificationSettings(JsonObject existing, String deviceId, String notificationToken) {
		JsonObject settings = new JsonObject();
		Boolean requests = isSettingEnabled(existing, UserSettings$NotificationKind.REQUEST.toString());
		settings.addProperty(UserSettings$NotificationKind.REQUEST.toString(), requests);
		Boolean shoutIns = isSettingEnabled(existing, UserSettings$NotificationKind.SHOUT.toString());
		settings.addProperty(UserSettings$NotificationKind.SHOUT.toString(), shoutIns);
		Boolean comments = isSettingEnabled(existing, UserSettings$NotificationKind.COMMENT.toString());
		settings.addProperty(UserSettings$NotificationKind.COMMENT.toString(), comments);
		Boolean likes = isSettingEnabled(existing, UserSettings$NotificationKind.LIKE.toString());
		settings.addProperty(UserSettings$NotificationKind.LIKE.toString(), likes);
			
		settings.addProperty("DeviceId", deviceId);
		settings.addProperty(
			"NotificationToken",
			notificationToken);
		settings.addProperty("NotificationType", Integer.valueOf(2) /* gcm */);
		
		return settings;
	}
	
	/**
	 * Returns the stored boolean when it can be read. It stays true if existing is null, if the
	 * key is absent, or if reading the value throws.
	 */
	static boolean isSettingEnabled(JsonObject existing, String key) {
		// Settings are enabled unless the existing ones say otherwise
		boolean enabled = true;
		if(existing != null){
			try {
				if (existing.has(key)) {
					enabled = existing.get(key).getAsBoolean();
				}
			} catch (Exception err) {
			}
		}
		return enabled;
	}
}
