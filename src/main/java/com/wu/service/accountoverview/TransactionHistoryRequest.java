/*
 * Builds a transaction-history request with a fresh session and a preferred customer whose pcp and
 * account numbers come from the UserInfo singleton, which TransactionHistoryReply fills from
 * earlier replies.
 */
package com.wu.service.accountoverview;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class TransactionHistoryRequest extends BaseRequest{
	
	public  GatewayCustomer  gateway_customer;
	public TransactionsJson transactions;
	
	
	
	public TransactionHistoryRequest(){
		super();
		
		this.security.session= new SessionJson();
		
		//adding default values for gateway_customer inside request
		this.gateway_customer= new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		// Read at construction time, so a pcp number cached after this point is not included.
		this.gateway_customer.preferred_customer.pcp_nbr =  UserInfo.getInstance().getPcpNumber() ;
		this.gateway_customer.preferred_customer.account_nbr= UserInfo.getInstance().getAccountNumber()  ;

	}

}
