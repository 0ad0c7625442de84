/*
 * Groups billers, a gateway customer and receivers in package-private fields that have no
 * accessors here.
 */
package com.wu.model;

import com.wu.service.biller.BillersJson;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.reciever.response.ReceiversReplyJson;

public class AllReceivers
{
	BillersJson billers;
	GatewayCustomer gateway_customer;
	ReceiversReplyJson receivers;
	public AllReceivers()
	{
		
	}
}
