/*
 * Pairs a notification text with its link and makes the pair Parcelable, so it can be written to
 * and rebuilt from an Android Parcel. writeToParcel writes the two strings, and the Parcel
 * constructor reads them back in the same order, notification first.
 */
package com.wu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationDesc implements Parcelable {
	private String notification;
	private String notification_link;
	public NotificationDesc() {
		super();
	}

	public NotificationDesc(String notification, String notificationLink) {
		this.notification = notification;
		this.notification_link = notificationLink;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public String getNotificationLink() {
		return notification_link;
	}

	public void setNotificationLink(String notificationLink) {
		this.notification_link = notificationLink;
	}
	
	/** Recreates NotificationDesc objects from a Parcel. */
	public static final Parcelable.Creator<NotificationDesc> CREATOR = new Creator<NotificationDesc>() {

		@Override
		public NotificationDesc createFromParcel(Parcel source) {
			return new NotificationDesc(source);
		}

		@Override
		public NotificationDesc[] newArray(int size) {
			return new NotificationDesc[size];
		}
	};
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing either order would
	 * swap the text and the link.
	 */
	public NotificationDesc(Parcel source) {
		notification=source.readString();
		notification_link=source.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(notification);
		dest.writeString(notification_link);
	}
}
