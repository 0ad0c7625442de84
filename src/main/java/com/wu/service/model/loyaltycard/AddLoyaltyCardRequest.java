/*
 * Builds the request body for adding a loyalty card, seeded from the signed-in user held in the
 * UserInfo singleton. Both constructors run init, which attaches an empty session to the inherited
 * security block and copies the user's account number, email, name and address into a new
 * GatewayCustomer. The String constructor then also lists one extra preferred customer.
 */
package com.wu.service.model.loyaltycard;

import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.NameJson;
import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddLoyaltyCardRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	/**
	 * Must run before any other field of gateway_customer is touched, since it creates the
	 * customer object and its preferred_customer. UserInfo's address must be non-null, or the
	 * address copy below throws a NullPointerException.
	 */
	private void init()
	{
		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();

        this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
        
        // Set the email
        this.gateway_customer.email = UserInfo.getInstance().getEmail();
        
        // Set the name
        this.gateway_customer.name = new NameJson();
        this.gateway_customer.name.first_name = UserInfo.getInstance().getFirstName();
        // The middle name is set only when Utils.isEmpty says it has content, so a blank middle
        // name leaves whatever NameJson holds by default.
        if(!Utils.isEmpty(UserInfo.getInstance().getMiddleName())){
        	this.gateway_customer.name.setMiddle_name(UserInfo.getInstance().getMiddleName());
        }
        this.gateway_customer.name.last_name = UserInfo.getInstance().getLastName();
        
        // Set the address
        this.gateway_customer.address = new AddressJson();
        this.gateway_customer.address.addr_line1 = UserInfo.getInstance().getAddress().addr_line1;
        this.gateway_customer.address.setAddr_line2(UserInfo.getInstance().getAddress().addr_line2);
        this.gateway_customer.address.city = UserInfo.getInstance().getAddress().city;
        this.gateway_customer.address.postal_code = UserInfo.getInstance().getAddress().postal_code;
        this.gateway_customer.address.state = UserInfo.getInstance().getAddress().state;
        this.gateway_customer.address.country_iso_code = UserInfo.getInstance().getAddress().country_iso_code;
	}
	
	public AddLoyaltyCardRequest(){
		this.init();
	}
	
	/**
	 * The user's own account stays the primary preferred customer, and accountNumber goes into a
	 * one-element additional list. For example, "123" yields additional_preferred_customers with a
	 * single entry whose account_nbr is "123".
	 */
	public AddLoyaltyCardRequest(String accountNumber)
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
