package com.wu.service.registration;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.holder.messagedigest.Message_Digest;
import com.wu.service.response.session.SessionJson;

/**
 * <b>Service Request : <br/><i>Validate (GwpValidateToken) or send again (GwpRedeliverToken) the
 * one-time token sent to the customer</i></b><br/>
 * The digest of the last token reply goes back in security.message_digest.
 */
public class validateTokenRequest extends BaseRequest {

	GatewayCustomer gateway_customer;
	String otp;
	String otp_method;

	/**
	 * Sends the token to validate; the two-argument form leaves otp null for sending it again.
	 */
	public validateTokenRequest(String email, String otp, String otpMethod) {
		this(email, otpMethod);
		this.otp = otp;
	}

	public validateTokenRequest(String email, String otpMethod) {
		super();
		// A new empty session replaces whatever BaseRequest put there.
		this.security.session = new SessionJson();
		// Taken at construction, so build this request only after the last token reply's digest is
		// stored.
		this.security.message_digest = Message_Digest.getInstance().getMessageDigest();
		this.gateway_customer = new GatewayCustomer();
		this.gateway_customer.email = email;
		this.otp_method = otpMethod;
	}
}
