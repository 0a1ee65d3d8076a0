/*
 * Lets the user switch four kinds of push notification on or off and saves the choices to the
 * server. On init it first fetches an advertising ID to use as the device ID, then loads the
 * server's stored settings for that ID and ticks each box from them. The save button writes the
 * box states, device ID and registration token into the same JSON object the server returned and
 * posts it. The screen closes whether the post succeeds or fails.
 */
package com.lorvitro.PizzaFactory.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.PushNotificationRegistration;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.dto.UserSettings$NotificationKind;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityJsonObject;
import com.lorvitro.PizzaFactory.manager.ResponseEntityVoid;
import com.lorvitro.PizzaFactory.misc.ISOAsyncAndWait$Callback;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.push_notification_settings_screen)
public class NotificationsSettingsActivity extends BaseActivity {

	@Inject
    SharedPreferences prefs;
	@InjectView(R.id.push_settings_friend_request)
	CheckBox friendRequests;
	@InjectView(R.id.push_settings_shoutouts)
	CheckBox shouts;
	@InjectView(R.id.push_settings_shoutbacks)
	CheckBox shoutBacks;
	@InjectView(R.id.push_settings_hifives)
	CheckBox hiFives;
	/**
	 * Stays null until the ad ID fetch succeeds; every server call in this screen is keyed by it.
	 */
	String deviceId;
	/**
	 * Holds the server's response body and is later filled in and sent by saveClicked, so any
	 * other keys the server returned go back in the save request.
	 */
	JsonObject notificationSettingsJSON;

	@Override
	public String screenName() {
		return "NotificationSettings";
	}

	@Override
	public void init() {
		super.init();
		navigationTitleBar = new NavigationTitleBar(this, "Push Notifications", false);
		navigationTitleBar.setRightImageButton(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClicked();
			}
		});

        // Loading settings has to wait for the device ID, so getSettings is only called from the
        // ad ID success callback.
        getDeviceIdAndSettings();
	}

    private void getDeviceIdAndSettings() {
        AndroidUtil.fetchAdId(
            this,
            new ISOAsyncAndWait$Callback<String>() {
                @Override
                public void onSuccess(String adId) {
                    deviceId = adId;
                    getSettings();
                }
                @Override
                public void onFailure(Throwable throwable) {
                    Ln.e("Error getting device ID", throwable);
                    Toast.makeText(NotificationsSettingsActivity.this, "Could not load settings", Toast.LENGTH_SHORT).show();
                    // Without a device ID the settings cannot be fetched or saved, so the screen
                    // closes instead of showing boxes.
                    finish();
                }
            }
        );
    }

	final void getSettings() {
		getWebManager().getPushNotificationRegistrationInfo(deviceId, new FutureManager$Callback<ResponseEntityJsonObject>() {
			@Override
			public void onSuccess(ResponseEntityJsonObject result) {
				// A null result or empty body leaves the JSON unset, so every box falls back to
				// checked.
				if (result != null && result.Response != null && result.Response.hasBody()) {
					notificationSettingsJSON = result.Response.getBody();
				}
				syncSettingsFromServer();
			}

			@Override
			public void onFailure(Throwable throwable) {
				Ln.e("Error getting push notification settings from server", throwable);
				// Syncing even on failure makes every box show the checked default rather than the
				// layout's initial state.
				syncSettingsFromServer();
			}
		});
	}

	final void syncSettingsFromServer() {
		// The pairs REQUEST/friendRequests, SHOUT/shouts, COMMENT/shoutBacks and LIKE/hiFives must
		// match the ones written in saveClicked.
		friendRequests.setChecked(shouldCheck(UserSettings$NotificationKind.REQUEST.toString()));
		shouts.setChecked(shouldCheck(UserSettings$NotificationKind.SHOUT.toString()));
		shoutBacks.setChecked(shouldCheck(UserSettings$NotificationKind.COMMENT.toString()));
		hiFives.setChecked(shouldCheck(UserSettings$NotificationKind.LIKE.toString()));
	}

	// Settings missing from the server or unreadable default to enabled.
	private boolean shouldCheck(String name) {
		try {
			// With server data {"SHOUT": false}, only shouts is unchecked and the other three
			// boxes read true. A non-primitive value, such as a nested object, makes getAsBoolean
			// throw, which also yields true.
			return getNotificationSettings().has(name) ? getNotificationSettings().get(name).getAsBoolean() : true;
		} catch (Exception e) {}
		return true;
	}

	private JsonObject getNotificationSettings() {
		// Lazily creating an empty object means callers never get null, and it is the same object
		// that saveClicked later fills in.
		if (notificationSettingsJSON == null)
			notificationSettingsJSON = new JsonObject();

		return notificationSettingsJSON;
	}

	void saveClicked() {

		PushNotificationRegistration push = new PushNotificationRegistration(this);
		// With no registration there is no token to send, so nothing is posted and the server
		// settings stay unchanged.
		if (push.isRegistered())
		{
			getNotificationSettings().addProperty("DeviceId", deviceId);
			getNotificationSettings().addProperty("NotificationToken", push.getRegistrationId());
			getNotificationSettings().addProperty("NotificationType", 2);

			getNotificationSettings().addProperty(UserSettings$NotificationKind.REQUEST.toString(), friendRequests.isChecked());
			getNotificationSettings().addProperty(UserSettings$NotificationKind.SHOUT.toString(), shouts.isChecked());
			getNotificationSettings().addProperty(UserSettings$NotificationKind.COMMENT.toString(), shoutBacks.isChecked());
			getNotificationSettings().addProperty(UserSettings$NotificationKind.LIKE.toString(), hiFives.isChecked());

            // Analytics records 1 or 0 for each box before the request is sent, so these values
            // are set even if saving fails.
            Analytics.getInstance().getUserProperties().setFriendRequestPushEnabled(friendRequests.isChecked() ? 1L : 0L);
            Analytics.getInstance().getUserProperties().setShoutPushEnabled(shouts.isChecked() ? 1L : 0L);
            Analytics.getInstance().getUserProperties().setShoutBackPushEnabled(shoutBacks.isChecked() ? 1L : 0L);
            Analytics.getInstance().getUserProperties().setHiFivePushEnabled(hiFives.isChecked() ? 1L : 0L);

			getWebManager().registerForPushNotifications(getNotificationSettings(), new FutureManager$Callback<ResponseEntityVoid>() {
				@Override
				public void onSuccess(ResponseEntityVoid result) {
					finish();
				}
				@Override
				public void onFailure(Throwable throwable) {
					Ln.e("Error registering push notifications", throwable);
					// Failure is only logged. The user gets no message and the screen closes as it
					// does on success.
					finish();
				}
			});
		}
		else
			finish();
	}

	/**
	 * Passes no extras, because the screen gets all of its state from the ad ID and the server.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, NotificationsSettingsActivity.class);
		context.startActivity(intent);
	}
}
