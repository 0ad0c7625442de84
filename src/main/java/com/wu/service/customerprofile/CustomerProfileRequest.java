/*
 * Request that identifies the customer only by the account number read from the UserInfo singleton
 * at construction, plus a new session object.
 */
package com.wu.service.customerprofile;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class CustomerProfileRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	public CustomerProfileRequest( ) 
	{
		gateway_customer = new GatewayCustomer( ); 
		
		gateway_customer.preferred_customer = new PreferredCustomer();
		gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		
		
		security.session = new SessionJson();
		
	}

}
