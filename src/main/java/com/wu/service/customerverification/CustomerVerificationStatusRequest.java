/*
 * Builds a verification-status request with a fresh session and a sender whose preferred-customer
 * account number comes from the UserInfo singleton.
 */
package com.wu.service.customerverification;

import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;
import com.wu.service.sendmoney.SenderJson;

public class CustomerVerificationStatusRequest extends BaseRequest {
	SenderJson sender;
	public CustomerVerificationStatusRequest() {
		security.session = new SessionJson();
		sender = new SenderJson();
		sender.setPreferred_customer(new PreferredCustomer());
		// Read once at construction, so a later change to the stored account number does not reach
		// an existing request.
		sender.getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();
	}
}
