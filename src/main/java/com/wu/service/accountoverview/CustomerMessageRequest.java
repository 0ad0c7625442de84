/*
 * Builds a request for customer messages, prefilled with the UserInfo account number and a single
 * MESSAGE_TYPE=KYC query parameter.
 */
package com.wu.service.accountoverview;

import com.wu.model.Param;
import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;

public class CustomerMessageRequest extends BaseRequest {
	public GatewayCustomer gateway_customer;

	public QuestionParam query_params;

	public CustomerMessageRequest() {
		security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.preferred_customer = new PreferredCustomer();
		// The account number is read once, at construction, so UserInfo must hold it before this
		// request is built.
		this.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();

		query_params = new QuestionParam();
		// A new list replaces the one QuestionParam creates, so KYC is the only parameter.
		query_params.param = new ArrayList<Param>();

		Param param = new Param("MESSAGE_TYPE", "KYC");
		query_params.param.add(param);



	}
}
