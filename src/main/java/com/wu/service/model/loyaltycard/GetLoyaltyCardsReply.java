/*
 * Holds the gateway customer returned by the loyalty-card lookup behind a plain getter and setter;
 * no conversion of the cards happens here.
 */
package com.wu.service.model.loyaltycard;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

public class GetLoyaltyCardsReply extends BaseReply
{
	GatewayCustomer gateway_customer;

	/**
	 * @return the gateway_customer
	 */
	public GatewayCustomer getGateway_customer()
	{
		return gateway_customer;
	}

	/**
	 * @param gateway_customer the gateway_customer to set
	 */
	public void setGateway_customer(GatewayCustomer gateway_customer)
	{
		this.gateway_customer = gateway_customer;
	}
	
}
