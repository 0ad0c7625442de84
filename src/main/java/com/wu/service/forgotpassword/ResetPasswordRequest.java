/*
 * Builds the change-password request that carries the customer's email, the temporary password and
 * the new password with its confirmation, under a new session holder and the message digest from
 * the Message_Digest singleton.
 */
package com.wu.service.forgotpassword;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.holder.messagedigest.Message_Digest;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.SecurityDetailsJson;

/**
 * <b>Service Request : <i>ChangePassword</i></b><br/>
 */

public class ResetPasswordRequest extends BaseRequest{

	//	Standard GatewayCustomer
	GatewayCustomer gateway_customer;

	public ResetPasswordRequest(String email, String mensajeSecreto, String mensajeSecretoId, String newPassword, String confirmNewPassword, String temporalPassword){
		super();
		this.security.session = new SessionJson();
		this.security.message_digest = Message_Digest.getInstance().getMessageDigest();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.email = email;
		this.gateway_customer.security_details = new SecurityDetailsJson();
		// The new and confirmation passwords are sent as given; nothing here checks that they
		// match.
		this.gateway_customer.security_details.temp_password = temporalPassword;
		this.gateway_customer.security_details.new_password = newPassword;
		this.gateway_customer.security_details.confirm_password = confirmNewPassword;
	}
}
