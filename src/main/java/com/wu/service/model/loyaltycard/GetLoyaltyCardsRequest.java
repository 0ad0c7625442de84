/*
 * Builds the loyalty-card lookup request with an empty session and the signed-in user's account
 * number as the primary preferred customer, read from UserInfo at construction time. The
 * package-private String constructor adds one extra preferred customer in the additional list, as
 * AddLoyaltyCardRequest does.
 */
package com.wu.service.model.loyaltycard;

import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;
import java.util.List;

public class GetLoyaltyCardsRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	private void init()
	{
		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();

        this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
	}
	
	public GetLoyaltyCardsRequest(){
		this.init();
	}
	
	/**
	 * Visible only inside this package; init runs first so that gateway_customer exists before the
	 * additional list is attached.
	 */
	GetLoyaltyCardsRequest(String accountNumber)
    {
        this.init();

        PreferredCustomer preferred_customer = new PreferredCustomer();
        preferred_customer.account_nbr = accountNumber;

        List<PreferredCustomer> preferredCustomers = new ArrayList<PreferredCustomer>();
        preferredCustomers.add(preferred_customer);
        this.gateway_customer.additional_preferred_customers = new AdditionalPreferredCustomersJson();
        this.gateway_customer.additional_preferred_customers.setPreferred_customer(preferredCustomers);
    }
}
