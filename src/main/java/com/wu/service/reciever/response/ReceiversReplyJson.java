/*
 * Holds the receiver entries read from a receivers reply, which ReceiversReply converts one by
 * one.
 */
package com.wu.service.reciever.response;

import java.util.List;

public class ReceiversReplyJson 
{
	@SuppressWarnings("unused")
	String context;
	
	public List<ReceiverReplyJson> receiver;
}
