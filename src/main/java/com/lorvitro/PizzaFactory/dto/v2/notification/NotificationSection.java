/*
 * Groups notifications under a section name and its applet; the getter returns the list itself, so
 * callers share it with this object.
 */
package com.lorvitro.PizzaFactory.dto.v2.notification;

import com.lorvitro.PizzaFactory.dto.AppletInfo;

import java.util.ArrayList;

public class NotificationSection {

	protected AppletInfo app;
	protected String name;
	protected ArrayList<Notification> notifications;
	
	public final AppletInfo getApp() {
		return app;
	}
	
	public final String getName() {
		return name;
	}

	public final ArrayList<Notification> getNotifications() {
		return notifications;
	}

}
