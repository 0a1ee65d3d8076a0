/*
 * Wraps the array of notification sections that make up one result.
 */
package com.lorvitro.PizzaFactory.dto.v2.notification;

public class NotificationResult{

	protected NotificationSection[] notificationSections;
	
	public final NotificationSection[] getNotificationSections() {
		return notificationSections;
	}	
}
