package com.wu.model;

/**
 * A message (notification) to the customer, kept in MessageList; its type selects the text shown.
 */
public class Message {
	/**
	 * Only type can be read back; the other fields have setters only.
	 */
	private String id;
	private String type;
	private String value;
	private String priority;
	private String status;
	private String timestamp;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
