/*
 * Builds a migration request from the address and email in the UserInfo singleton plus a date of
 * birth from the caller, with a new session object. The address is copied field by field into a
 * new AddressJson rather than sharing the stored one, and no country code is set. Each line
 * dereferences getAddress(), so UserInfo must hold an address before construction.
 */
package com.wu.service.customerprofile;

import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class MigrationProfileRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	/**
	 * These accessors let callers read or replace the built customer after construction.
	 */
	public GatewayCustomer getGateway_customer()
	{
		return gateway_customer;
	}

	public void setGateway_customer(GatewayCustomer gateway_customer)
	{
		this.gateway_customer = gateway_customer;
	}

	public MigrationProfileRequest( String date_of_birth) 
	{
		gateway_customer = new GatewayCustomer( ); 
		gateway_customer.address = new AddressJson();
		gateway_customer.address.addr_line1 = UserInfo.getInstance().getAddress().addr_line1;
		gateway_customer.address.setAddr_line2(UserInfo.getInstance().getAddress().addr_line2);
		gateway_customer.address.city = UserInfo.getInstance().getAddress().city;
		gateway_customer.address.state = UserInfo.getInstance().getAddress().state;
		gateway_customer.address.postal_code = UserInfo.getInstance().getAddress().postal_code;
		
		gateway_customer.email = UserInfo.getInstance().getEmail();
		gateway_customer.date_of_birth = date_of_birth;
		
		security.session = new SessionJson();
		
	}
}
