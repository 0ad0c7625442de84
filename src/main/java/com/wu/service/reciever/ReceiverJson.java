package com.wu.service.reciever;

/**
 * A receiver of the customer's profile: the person plus the ids that name the record. The wallet
 * is in the request and reply forms (ReceiverRequestJson, ReceiverReplyJson).
 */
public class ReceiverJson extends CustomerJson {
	public String id;
	public String uid;
	public String type;
	public String relationship;
	/**
	 * Primitive, so a reply without it reads as false.
	 */
	public boolean favorite;

	/**
	 * Receiver copies both id and uid in and out.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
