/*
 * Holds the biller entries that ReceiversRequest sends and ReceiversReply reads.
 */
package com.wu.service.reciever;

import java.util.List;

public class BillersJsonReceiver 
{
	public List<BillerJsonReceiver> biller;
	
	@SuppressWarnings("unused")
	String context;
}
