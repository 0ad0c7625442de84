package com.wu.service.payment;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

/**
 * Request for the user's stored cards; it sends the session and account number.
 */
public class GetCreditCardsRequest extends BaseRequest {
	GatewayCustomer gateway_customer;
	
	public GetCreditCardsRequest() {
		
		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
	}
}
