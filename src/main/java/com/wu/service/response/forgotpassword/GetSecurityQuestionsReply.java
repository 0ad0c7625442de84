/*
 * Forgot-password reply that exposes the gateway customer through a getter and a setter.
 * external_reference_no stays package-private and has no accessor, so code outside this package
 * cannot read it.
 */
package com.wu.service.response.forgotpassword;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

public class GetSecurityQuestionsReply extends BaseReply
{
	private GatewayCustomer gateway_customer;

	String external_reference_no;

	/**
	 * @return the gateway_customer
	 */
	public GatewayCustomer getGateway_customer()
	{
		return gateway_customer;
	}

	/**
	 * @param gateway_customer
	 *            the gateway_customer to set
	 */
	public void setGateway_customer(GatewayCustomer gateway_customer)
	{
		this.gateway_customer = gateway_customer;
	}

}
