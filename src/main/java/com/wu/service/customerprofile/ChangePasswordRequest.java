/*
 * Builds a password-change request from the signed-in user held in the UserInfo singleton. The
 * account number and email identify the customer. The email and the old password go in as the
 * USERNAME and PASSWORD identities, and the new and confirmation passwords go into
 * security_details; this constructor does not compare them. UserInfo is read at construction, so
 * it must already hold the user's data.
 */
package com.wu.service.customerprofile;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.session.Identities;
import com.wu.service.model.session.Identity;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.SecurityDetailsJson;

import java.util.ArrayList;

public class ChangePasswordRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	public ChangePasswordRequest( String oldPassword, String new_password, String confirm_password ) 
	{
		gateway_customer = new GatewayCustomer( ); 
		security.session = new SessionJson();
		gateway_customer.preferred_customer = new PreferredCustomer();
		gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		gateway_customer.email = UserInfo.getInstance().getEmail();
		gateway_customer.identities = new Identities();
		gateway_customer.identities.identity = new ArrayList<Identity>();
		// The USERNAME identity is the email address, and it is added to the list before PASSWORD.
		Identity username = new Identity( "USERNAME", UserInfo.getInstance().getEmail() );
		Identity password = new Identity( "PASSWORD", oldPassword );
		gateway_customer.identities.identity.add( username );
		gateway_customer.identities.identity.add( password );
		gateway_customer.security_details = new SecurityDetailsJson();
		gateway_customer.security_details.new_password = new_password;
		gateway_customer.security_details.confirm_password = confirm_password;
	}
}
