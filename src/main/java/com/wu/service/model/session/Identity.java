package com.wu.service.model.session;

/**
 * One typed value of an identities list, such as USERNAME, PASSWORD or MODEL_NO.
 */
public class Identity {
	String type;
	String data;
	/** "true" or "false" as text; left out of the JSON when not given. */
	String encrypted;

	/**
	 * Leaves encrypted null; use the three-argument form to give it.
	 */
	public Identity(String type, String data) {
		this.type = type;
		this.data = data;
	}

	public Identity(String type, String data, String encrypted) {
		this(type, data);
		this.encrypted = encrypted;
	}

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
