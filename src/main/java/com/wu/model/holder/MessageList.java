/*
 * One list of Message items, built at class load and reached through getInstance, so every caller
 * sees the same contents.
 */
package com.wu.model.holder;

import com.wu.model.Message;

import java.util.ArrayList;

public class MessageList extends ArrayList<Message> {
	private static final long serialVersionUID = -3559439913302594423L;
	private static final MessageList INSTANCE = new MessageList();

	public static MessageList getInstance() {
		return INSTANCE;
	}

	private MessageList() {
	}
}
