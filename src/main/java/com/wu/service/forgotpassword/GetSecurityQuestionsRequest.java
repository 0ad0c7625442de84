/*
 * Builds the forgot-password request that asks for a customer's security questions, naming the
 * customer by email and date of birth.
 */
package com.wu.service.forgotpassword;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

/**
 * <b>Service Request : <i>Forgot Password - Get Security Questions</i></b><br/> 
 */

public class GetSecurityQuestionsRequest extends BaseRequest{

	//	Standard GatewayCustomer
	GatewayCustomer gateway_customer;

	public GetSecurityQuestionsRequest(String session, String email, String birthday){
		super();
		this.security.session = new SessionJson();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.email = email;
		// The birthday string is handed on unchanged, in whatever format the caller supplies.
		this.gateway_customer.setDate_of_birth(birthday);
	}

}
