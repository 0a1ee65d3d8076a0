/*
 * Holds one notification as a parcelable feed item: its id, a numeric type from the TYPE_
 * constants, related applet, user and shout objects, and a read flag. getIconResId maps the type
 * to a string resource, and getItemType reports the object as a notification. The CREATOR and
 * writeToParcel pair copy the fields through a Parcel in one fixed order, and both sides must keep
 * that order in step.
 */
package com.lorvitro.PizzaFactory.dto.v2.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

public class Notification implements Parcelable, IFeedItem {
	
	/**
	 * Server-side identifier; getText also uses it to build the item's key.
	 */
	private int id;
	/**
	 * One of the TYPE_ constants below; any other value makes getIconResId return 0.
	 */
	private int type;
	private AppletInfo app;
	private AppletInfo allowApp;
	private UserInfo user;
	private String typestring;
	private String createdate;
	/**
	 * Local state only: markRead sets it, and parcelling carries it as an int.
	 */
	private boolean read;
	private Shout shout;
	private String previewstring;
	
	public static final int TYPE_REQUEST 	= 1;
	public static final int TYPE_CONNECTION = 2;
	public static final int TYPE_FAN 		= 3;
	public static final int TYPE_MESSAGE 	= 4;
	public static final int TYPE_REPORT 	= 5;
	public static final int TYPE_SHOUT 		= 6;
	public static final int TYPE_GROUPSHOUT	= 7;
	public static final int TYPE_LIKE 		= 8;
	public static final int TYPE_COMMENT 	= 9;
	public static final int TYPE_SHARE 		= 10;
	public static final int TYPE_CHECKIN 	= 11;
	public static final int TYPE_APPROVAL 	= 12;
	
	// resource id for each notification type, 0 for unknown types
	public final int getIconResId() {
		int iconResId = 0;
		// Each case yields an R.string id, not a drawable. For example, type 9 (TYPE_COMMENT)
		// yields R.string.notification_comment, while a type such as 13 matches no case and leaves
		// 0.
		switch (type) {
		case TYPE_COMMENT: 
			iconResId = R.string.notification_comment;
			break;
		case TYPE_CONNECTION: 
			iconResId = R.string.notification_connection;
			break;
		case TYPE_FAN: 
			iconResId = R.string.notification_fan;
			break;
		case TYPE_LIKE: 
			iconResId = R.string.notification_like;
			break;
		case TYPE_MESSAGE: 
			iconResId = R.string.notification_message;
			break;
		case TYPE_REQUEST: 
			iconResId = R.string.notification_request;
			break;
		case TYPE_SHARE: 
			iconResId = R.string.notification_share;
			break;
		case TYPE_SHOUT: 
			iconResId = R.string.notification_shout;
			break;
		case TYPE_GROUPSHOUT: 
			iconResId = R.string.notification_group_shout;
			break;
		case TYPE_CHECKIN: 
			iconResId = R.string.notification_checkin;
			break;
		case TYPE_REPORT: 
			iconResId = R.string.notification_report;
			break;	
		case TYPE_APPROVAL: 
			iconResId = R.string.notification_approval;
			break;
		}		
		return iconResId;
	}

	public final int getId() {
		return id;
	}
	
	public final int getType() {
		return type;
	}
	
	public final boolean isRead() {
		return read;
	}
	
	/**
	 * Changes only this object's flag.
	 */
	public final void markRead() {
		this.read = true;
	}
	
	public final AppletInfo getApp() {
		return app;
	}
		
	public final AppletInfo getAllowApp() {
		return allowApp;
	}
	
	public final UserInfo getUser() {
		return user;
	}
	
	public final Shout getShout() {
		return shout;
	}
	
	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
		@Override
		public Notification createFromParcel(Parcel in) {
			// Fields are read in exactly the order writeToParcel writes them. Adding or moving a
			// field on one side without the other shifts every later read.
			Notification n = new Notification();
			n.id = in.readInt();
			n.type = in.readInt();
			n.typestring = in.readString();
			n.createdate = in.readString();
			// The boolean travels as an int, 1 for true and 0 for false, and any non-zero value
			// reads back as true.
			n.read = in.readInt() != 0;
			// Each nested object is read with its own class loader so that its CREATOR can be
			// found.
			n.app = in.readParcelable(AppletInfo.class.getClassLoader());
			n.user = in.readParcelable(UserInfo.class.getClassLoader());
			n.shout = in.readParcelable(Shout.class.getClassLoader());
			n.previewstring = in.readString();
			return n;
		}

		@Override
		public Notification[] newArray(int size) {
			return new Notification[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeString(typestring);
		dest.writeString(createdate);
		dest.writeInt(this.read ? 1 : 0);		
		// Nested objects are written with flags 0, and a null reference is written and read back
		// as null.
		dest.writeParcelable(app, 0);
		dest.writeParcelable(user, 0);
		dest.writeParcelable(shout, 0);
		dest.writeString(previewstring);
	}

	@Override
	public final String getText() {
		// Built from Class.toString plus the id, e.g. "class
		// com.lorvitro.PizzaFactory.dto.v2.notification.Notification:42". It is an identifier,
		// not display text.
		return this.getClass() + ":" + this.id;
	}

	@Override
	public final FeedItemType getItemType() {
		// Lets the feed code treat this object as a notification without checking its class.
		return FeedItemType.NOTIFICATION;
	}

}
