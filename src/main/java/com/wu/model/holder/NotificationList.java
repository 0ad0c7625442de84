/*
 * Keeps one shared ArrayList of NotificationDesc items, built at class load; the private
 * constructor leaves getInstance as the way to reach it.
 */
package com.wu.model.holder;

import com.wu.model.NotificationDesc;

import java.util.ArrayList;

public class NotificationList extends ArrayList<NotificationDesc> {
	private static final long serialVersionUID = -3559439913302594423L;
	private static final NotificationList INSTANCE = new NotificationList();

	public static NotificationList getInstance() {
		return INSTANCE;
	}

	private NotificationList() {
	}
}
