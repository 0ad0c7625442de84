/*
 * Holds the receiver entries that ReceiversRequest fills, one per request in its constructors.
 */
package com.wu.service.reciever.request;

import java.util.List;

public class ReceiversRequestJson 
{
	public List<ReceiverRequestJson> receiver;
	
	@SuppressWarnings("unused")
	String context;
}
