/*
 * Builds a sign-on request from a session id, a login name and a password. The security block gets
 * a fresh session and the captcha held by the Session singleton. A GatewayCustomer carries the
 * credentials: the password is always an identity entry, and the login goes either to the e-mail
 * field or into a second identity entry.
 */
package com.wu.service.customersignon;

import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.session.Identities;
import com.wu.service.model.session.Identity;
import com.wu.service.response.session.SessionJson;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CustomerSignOnRequest extends ExtBaseRequest {

	GatewayCustomer gateway_customer;

	public CustomerSignOnRequest(String sessionId, String username, String password) {
		super();
		final String VALID_EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";
		this.security.session = new SessionJson();
		// The captcha is read from the singleton at construction time, so it must be in place
		// before this request is built.
		this.security.captcha = Session.getInstance().getCaptchaObject();
		this.gateway_customer = new GatewayCustomer();
		// Identities
		this.gateway_customer.identities = new Identities();
		this.gateway_customer.identities.identity = new ArrayList<Identity>();
		// The password is added before the login check, so it always sits at index 0 of the
		// identity list.
		this.gateway_customer.identities.identity.add(new Identity("PASSWORD", password, "false"));

		// An e-mail address is sent as the e-mail field, anything else as a username identity
		if (Pattern.matches(VALID_EMAIL_PATTERN, username)) {
			this.gateway_customer.email = username;
		} else {
			this.gateway_customer.identities.identity.add(new Identity("USERNAME", username, "false"));
		}
	}

}
