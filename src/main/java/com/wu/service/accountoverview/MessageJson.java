/*
 * Read-only holder for one customer message; each private field is named after its JSON key and
 * has only a getter, with the creation time kept as text.
 */
package com.wu.service.accountoverview;

/**
 * One message of the customer's messages (MessagesJson.message).
 */
public class MessageJson {
	private String id;
	private String type;
	private String value;
	private String priority;
	private String status;
	private String creation_timestamp;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getPriority() {
		return priority;
	}

	public String getStatus() {
		return status;
	}

	public String getCreation_timestamp() {
		return creation_timestamp;
	}
}
