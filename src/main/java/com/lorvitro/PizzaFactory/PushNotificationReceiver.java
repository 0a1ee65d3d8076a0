package com.lorvitro.PizzaFactory;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.misc.PushNotificationID;
import com.lorvitro.PizzaFactory.navigation.NavigationExternalRouter;
import com.lorvitro.PizzaFactory.notifications.PushNotificationActionType;
import com.lorvitro.PizzaFactory.services.PushNotificationActionService;

import roboguice.RoboGuice;

/**
 * Posts a system notification for each incoming push message, but only while the app is not
 * active. Friend requests get Decline and Accept buttons.
 */
public class PushNotificationReceiver extends BroadcastReceiver {
	private static final String TAG = "iso.Push";
	
	private static final String KEY_MESSAGE = "alert";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_TYPE = "type";
	
	public static final String KEY_TO_APP_ID = "toAppId";
	public static final String KEY_FROM_APP_ID = "fromAppId";
	
	@Inject AppRunningState state;

	@Override
	public void onReceive(Context context, Intent intent) {
		// state is dereferenced below, so injection has to happen first. It runs only while state
		// is still null.
		if(state == null){
			// Inject members on first use.
			RoboGuice.getInjector(context.getApplicationContext()).injectMembersWithoutViews(this);
		}
		
		if(Log.isLoggable(TAG, Log.DEBUG)){
			Log.d(TAG, "Received push notification.");
		}
		
		Tracker tracker = ApplicationContextProvider.getDefaultTracker();
		if(tracker != null){
			tracker.send(new HitBuilders.EventBuilder()
				.setCategory("notification")
				.setAction("received")
				.build());
		}
		
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// Any action other than a GCM receive gives null, so nothing is shown. The call at the end
		// still runs.
		String messageType = gcm.getMessageType(intent);
		
		// While the app is active, nothing is posted.
		if("gcm".equals(messageType) && !state.isActive()){
			if(Log.isLoggable(TAG, Log.DEBUG)){
				Log.d(TAG, "Notification message.");
			}
			
			String message = intent.getExtras().getString(KEY_MESSAGE);
			String token = intent.getExtras().getString(KEY_TOKEN);
			String typeStr = intent.getExtras().getString(KEY_TYPE);
			String toAppIdStr = intent.getExtras().getString(KEY_TO_APP_ID);
			String fromAppIdStr = intent.getExtras().getString(KEY_FROM_APP_ID);
			
			int type = AndroidUtil.parseIntOrDefault(typeStr);
			int toAppId = AndroidUtil.parseIntOrDefault(toAppIdStr);
			int fromAppId = AndroidUtil.parseIntOrDefault(fromAppIdStr);
			
			if(AndroidUtil.isEmpty(message)){
				// Nothing to show without a message
				gcm.close();
				return;
			}
			
			// The id is drawn only after the empty-message check. The same id goes into the action
			// intents so the service can address this notification.
			final int notificationId = PushNotificationID.nextId();
			// Types 6 and 9 with a token open the shout details, everything else the notification list.
			PendingIntent contentIntent;
			if(AndroidUtil.isEmpty(token) || (type != 6 && type != 9)){
				contentIntent = PendingIntent.getActivity(context, PushNotificationActionType.NOTIFICATION_LIST.ordinal(),
						NavigationExternalRouter.attachRouter(new Intent(context, LaunchActivity.class), 29),
						PendingIntent.FLAG_UPDATE_CURRENT);
			}else{
				// Pending intents with the same request code and target are shared, and
				// FLAG_UPDATE_CURRENT swaps in the newest extras, so each notification's own id
				// keeps its token.
				contentIntent = PendingIntent.getActivity(context, notificationId,
						NavigationExternalRouter.attachShoutDetailsToken(new Intent(context, LaunchActivity.class), token),
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			// Blue light 3 s on, 3 s off. The vibrate pattern waits 1 s, vibrates 1 s, then pauses
			// 1 s.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
									.setSmallIcon(R.drawable.icon_gdirhurr)
									.setContentIntent(contentIntent)
									.setContentTitle(context.getString(R.string.isoable))
									.setAutoCancel(true)
									.setLights(0xFF0000FF, 3000, 3000)
									.setVibrate(new long[]{1000, 1000, 1000})
									.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
									.setContentText(message);
			
			// Type 1 is a friend request, which can be answered from the notification
			if(Build.VERSION.SDK_INT >= 16 && type == 1){
				// Notification actions need API 16; older devices get the plain notification.
				builder.addAction(R.drawable.ic_action_discard, "Decline", createActionIntent(context, notificationId, 
						toAppId, fromAppId, PushNotificationActionType.FRIEND_REQUEST_DECLINE));
				builder.addAction(R.drawable.ic_action_accept, "Accept", createActionIntent(context, notificationId, 
						toAppId, fromAppId, PushNotificationActionType.FRIEND_REQUEST_ACCEPT));
			}
			
			Notification notification = builder.build();
			
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(notificationId, notification);
		}    
		
		// Runs for every broadcast except an empty message, which closes the client itself before
		// returning.
		gcm.close();
	}
	
	/**
	 * The request code is drawn from the notification's id and the action's ordinal, so each
	 * notification's Decline and Accept stay distinct from each other and from other requests.
	 */
	private static PendingIntent createActionIntent(Context context, int notificationId, int toAppId, int fromAppId, PushNotificationActionType actionType){
		Intent actionIntent = new Intent(context, PushNotificationActionService.class);
		actionIntent.putExtra("notificationId", notificationId);
		actionIntent.putExtra("notificationType", actionType.ordinal());
		actionIntent.putExtra(KEY_TO_APP_ID, toAppId);
		actionIntent.putExtra(KEY_FROM_APP_ID, fromAppId);
		
		return PendingIntent.getService(context, notificationId * PushNotificationActionType.values().length + actionType.ordinal(), actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
