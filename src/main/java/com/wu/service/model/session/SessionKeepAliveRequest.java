/*
 * Keep-alive request whose only setup is attaching an empty SessionJson to the inherited security
 * block.
 */
package com.wu.service.model.session;

import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;

public class SessionKeepAliveRequest extends ExtBaseRequest
{
	public SessionKeepAliveRequest() {
		this.security.session = new SessionJson();
	}
}
