/*
 * Builds the request for fetching or sending receivers and billers, with one constructor per case.
 * Every constructor calls init(), which starts an empty session and sets the gateway customer's
 * pcp and account numbers from the UserInfo singleton. The no-argument form sets the search key to
 * ALL. The id and BillerReceiver forms add one receiver entry holding only identifiers. The
 * Receiver form adds a fully converted receiver, and the BillerReceiver-with-Context form fills
 * the billers list instead of receivers.
 */
package com.wu.service.reciever.request;

import android.content.Context;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.reciever.BillerJsonReceiver;
import com.wu.service.reciever.BillersJsonReceiver;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.response.session.SessionJson;
import com.wu.util.Utils;

import java.util.ArrayList;

public class ReceiversRequest extends BaseRequest 
{
	GatewayCustomer gateway_customer;
	public ReceiversRequestJson receivers;
	public BillersJsonReceiver billers;
	/**
	 * Set only by the no-argument constructor or the setter; the other constructors leave it null.
	 */
	String search_key;

	/**
	 * Shared by all constructors; it rebuilds the session and gateway customer each time and reads
	 * UserInfo, so the numbers are those of the user at build time.
	 */
	private void init()
	{
		security.session = new SessionJson();
    	gateway_customer = new GatewayCustomer();  	
    	gateway_customer.preferred_customer= new PreferredCustomer();
    	gateway_customer.preferred_customer.pcp_nbr = UserInfo.getInstance().getPcpNumber();
    	gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
	}

	/**
	 * Request list of receivers 
	 */
	public ReceiversRequest()
	{
		search_key = "ALL";
		init();
	}

	/**
	 * Request a receiver by id
	 */
	public ReceiversRequest( String id )
	{
		init();
		ReceiverRequestJson receiverJson = new ReceiverRequestJson();
		// Only the id is set; every other receiver field stays at its default.
		receiverJson.setId( id );
		receivers = new ReceiversRequestJson(); 
    	receivers.receiver = new ArrayList<ReceiverRequestJson>();
		receivers.receiver.add( receiverJson );	
	}
	
	/**
	 * Request a receiver by the id and uid of a biller
	 */
	public ReceiversRequest( BillerReceiver biller )
	{
		init();
		ReceiverRequestJson receiverJson = new ReceiverRequestJson();
		// The biller's id and uid are sent as a receiver entry, not as a biller entry.
		receiverJson.setId( biller.getId() );
		receiverJson.setUid( biller.getUid() );
		receivers = new ReceiversRequestJson(); 
    	receivers.receiver = new ArrayList<ReceiverRequestJson>();
		receivers.receiver.add( receiverJson );
	}
	

	/**
	 * Request carrying a particular receiver
	 */
	public ReceiversRequest( Receiver receiver, Context context)
	{
		init();
	
		// The Receiver converts all of its own fields; this request only wraps the result in a
		// one-element list.
		ReceiverRequestJson receiverJson  = receiver.toReceiverRequestJson();
		receivers = new ReceiversRequestJson();
    	receivers.receiver = new ArrayList<ReceiverRequestJson>();
		receivers.receiver.add( receiverJson );
	}

	/**
	 * Request carrying a particular biller
	 */
	public ReceiversRequest( BillerReceiver biller, Context context)
	{
		init();
		// Only the billers list is filled here, and receivers stays null.
		BillerJsonReceiver billerJson;
		billerJson = biller.toBillerJsonReceiver();

		if( biller.getId() != null && biller.getId().equals("") == false)
		{
			billerJson.id = biller.getId();
		}

		if( Utils.isEmpty(biller.getUid()) == false )
		{
			billerJson.uid = biller.getUid();
		}
		
		billers   = new BillersJsonReceiver();
		billers.biller = new ArrayList<BillerJsonReceiver>();
		billers.biller.add( billerJson );		
	}

	public String getSearch_key() {
		return search_key;
	}

	public void setSearch_key(String search_key) {
		this.search_key = search_key;
	}
	
	

}
