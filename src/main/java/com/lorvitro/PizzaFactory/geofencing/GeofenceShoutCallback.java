/*
 * Builds and posts a notification for one shout, using the IntentService passed in as the Context.
 * The shout id from the constructor serves as both the PendingIntent request code and the
 * notification id, so posting again for the same shout replaces the earlier notification. Tapping
 * it opens LaunchActivity with the shout's detail token, with MainNavigationActivity's parent
 * stack behind it. After posting, an analytics enter event is recorded.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.lorvitro.PizzaFactory.AnalyticsHandler;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.navigation.NavigationExternalRouter;

public class GeofenceShoutCallback {
	
	public static final String TAG = "GeofenceShoutCallback";
	
	IntentService intentService;
	/**
	 * Used both as the notification id and as the PendingIntent request code, so it must be the
	 * same for every notification of one shout.
	 */
	int shoutId;
	
	public GeofenceShoutCallback(IntentService service, int shoutId){
		this.intentService = service;
		this.shoutId = shoutId;
	}
	
	public static void onFailure(Throwable e){
		Log.v(TAG, "onFailure e");
		e.printStackTrace();
	}
	
	public final void showShoutNotification(Shout shout){
		Log.v(TAG, "onSuccess e");
	    NotificationCompat.Builder break_builder =
	        new NotificationCompat.Builder(intentService)
	        .setAutoCancel(true)
	        .setSmallIcon(R.drawable.ic_nendu_notification)
	        .setContentTitle(shout.getAuthorName())
	        .setContentText(shout.getMessage());
	
	    //Build the result Activity Intent
	    Intent shoutIntent = NavigationExternalRouter.attachShoutDetailsToken(
	        new Intent(intentService, LaunchActivity.class), shout.getDetailKey());
	
	    TaskStackBuilder stackBuilder = TaskStackBuilder.create(intentService);
	
	    // Adds MainNavigationActivity's declared parents to the stack, so Back from the opened
	    // shout goes up through them.
	    stackBuilder.addParentStack(MainNavigationActivity.class);
	
	    stackBuilder.addNextIntent(shoutIntent);
	    // The shoutId request code gives each shout its own PendingIntent, so FLAG_UPDATE_CURRENT
	    // only refreshes the extras of a notification for the same shout.
	    PendingIntent pIntent =
	        stackBuilder.getPendingIntent(shoutId, PendingIntent.FLAG_UPDATE_CURRENT);
	
	    break_builder.setContentIntent(pIntent);
	    
	    // Post the notification
	    NotificationManager mNotificationManager =
	        (NotificationManager) intentService.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Build the notification and post it to the notification manager
	    mNotificationManager.notify(shoutId, break_builder.build());
	    // Runs only after notify returns, so the event is not recorded if building or posting
	    // throws.
	    new AnalyticsHandler().geofence().enter();
	}

}
