/*
 * Registration reply that adds only a package-private gateway customer to the base reply fields.
 */
package com.wu.service.response.registration;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

public class ResponseStatusReply extends BaseReply
{
	GatewayCustomer gateway_customer;

}
