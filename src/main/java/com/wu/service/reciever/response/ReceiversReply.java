/*
 * Turns a receivers reply into Receiver objects held in the ReceiverAndBillersList singleton.
 * getReceiverList() runs setupReceivers(), which stores any returned pcp number in UserInfo and
 * converts each non-null receiver and biller entry. Each converted entry is passed to the
 * singleton's add. It then attaches bank details, looked up by uid, from a map handed over earlier
 * through applyBankInformation. So that map must be applied before getReceiverList to take effect.
 * The singleton is then sorted with ReceiversComparator and returned.
 */
package com.wu.service.reciever.response;

import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.reciever.BillerJsonReceiver;
import com.wu.service.reciever.BillersJsonReceiver;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.response.BaseReply;
import com.wu.util.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ReceiversReply extends BaseReply 
{
	public GatewayCustomer gateway_customer;
	public ReceiversReplyJson receivers;
	public BillersJsonReceiver billers;
	/**
	 * Null until applyBankInformation is called; it maps a receiver uid to that receiver's bank
	 * details string.
	 */
	private HashMap<String,String> bankinformation = null;
	
	private void toReceivers()
	{
		// Only a non-null pcp number overwrites the one held in UserInfo.
		if( gateway_customer != null && gateway_customer.preferred_customer != null && gateway_customer.preferred_customer.pcp_nbr != null)
		{
			UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
		}
		
		if( receivers != null && receivers.receiver != null)
		{

			for (ReceiverReplyJson receiverJson: receivers.receiver)
			{
				Receiver r = new Receiver();
				if(receiverJson != null)
				{					
					r.fromReceiverJson(receiverJson);
					ReceiverAndBillersList.getInstance().add(r);
				}
			}
		}
		
		if( billers != null && billers.biller != null)
		{
			for( BillerJsonReceiver biller: billers.biller)
			{
				BillerReceiver b = new BillerReceiver();
				if( biller != null )
				{
					b.fromBillerJsonReceiver(biller);
					ReceiverAndBillersList.getInstance().add(b);
				}	
			}
		}
		
	}
	
	/**
	 * Synchronized on this reply object, so two calls on the same reply do not interleave; it
	 * takes no lock on the shared list itself.
	 */
	private synchronized void setupReceivers()
	{
		toReceivers();
		
		if( bankinformation != null )
		{
			// Walks the whole singleton list, so entries added by earlier calls also get details
			// when their uid is in the map; BillerReceiver entries are visited as Receiver too.
			for( Receiver r : ReceiverAndBillersList.getInstance())
			{
				String info = bankinformation.get(r.getUid());
				if (info != null)
				{
					r.setBankDetailsDOM(info);
				}
			}
		}
	}
	
	public ReceiverAndBillersList getReceiverList()
	{
		setupReceivers();
		//sort the list
		Collections.sort(ReceiverAndBillersList.getInstance(), new ReceiversComparator());
		return ReceiverAndBillersList.getInstance();
	}

	public void applyBankInformation( HashMap<String,String> bankinfo )
	{
		// Copies the given map so that later changes by the caller do not alter lookups; a null
		// argument makes the HashMap constructor throw.
		bankinformation = new HashMap<String,String>(bankinfo);
	}

	class ReceiversComparator implements Comparator<com.wu.service.reciever.ui.Receiver>
	{
		
	    public int compare(Receiver receiver1, Receiver receiver2) 
	    {
	    	// Only pairs where both names are non-empty are ordered by first name joined to last
	    	// name; named entries come before unnamed ones, and unnamed pairs compare equal, so
	    	// billers without a last name keep their relative order.
	    	boolean named1 = !(Utils.isEmpty(receiver1.getFirstName())) && !(Utils.isEmpty(receiver1.getLastName()));
	    	boolean named2 = !(Utils.isEmpty(receiver2.getFirstName())) && !(Utils.isEmpty(receiver2.getLastName()));
	    	if( named1 && named2 )
	    	{
		        // Names are joined with no separator and compared case-sensitively, e.g.
		        // "Al"+"Bert" gives "AlBert" and "Alb"+"Ert" gives "AlbErt"; 'B' sorts before 'b',
		        // so the first comes first.
		        String strReceiver1 = receiver1.getFirstName() + receiver1.getLastName();
		        String strReceiver2 = receiver2.getFirstName() + receiver2.getLastName();
		        return strReceiver1.compareTo( strReceiver2 );
	    	}
	    	else
	    	{
	    		// Example: named1 true and named2 false returns -1; both false returns 0.
	    		return named1 == named2 ? 0 : (named1 ? -1 : 1);
	    	}
	    }

	}	
	
	/**
	 * Orders billers by company name with String.compareTo, which is case-sensitive.
	 */
	class BillersComparator implements Comparator<BillerReceiver>
	{
		
	    public int compare(BillerReceiver biller1, BillerReceiver biller2) 
	    {
	        return biller1.getCompany_name().compareTo( biller2.getCompany_name());
	    }

	}
	
}
