/*
 * Builds a sign-off request whose inherited security block carries a fresh session object and
 * nothing else.
 */
package com.wu.service.customersignon;

import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;

public class CustomerSignOffRequest extends ExtBaseRequest {

	public CustomerSignOffRequest() {
		this.security.session = new SessionJson();
	}
	}
