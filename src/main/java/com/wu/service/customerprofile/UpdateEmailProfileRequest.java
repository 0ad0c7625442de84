/*
 * Builds a request that sends an email address for the customer identified by the UserInfo account
 * number, with a new session object; the accessors let callers inspect or replace the customer
 * object afterwards.
 */
package com.wu.service.customerprofile;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class UpdateEmailProfileRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	public UpdateEmailProfileRequest(String email) 
	{
		gateway_customer = new GatewayCustomer( ); 
		
		gateway_customer.preferred_customer = new PreferredCustomer();
		gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		
		// The email comes from the argument rather than from UserInfo.
		gateway_customer.email = email;
		
		security.session = new SessionJson();
	}

	public GatewayCustomer getGateway_customer()
	{
		return gateway_customer;
	}

	public void setGateway_customer(GatewayCustomer gateway_customer)
	{
		this.gateway_customer = gateway_customer;
	}
}
