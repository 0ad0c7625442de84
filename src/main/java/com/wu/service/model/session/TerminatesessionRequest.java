/*
 * Session-termination request; like the keep-alive request, it only attaches an empty SessionJson
 * to the inherited security block.
 */
package com.wu.service.model.session;

import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;

public class TerminatesessionRequest extends ExtBaseRequest
{
	public TerminatesessionRequest() {
		this.security.session = new SessionJson();
	}
}
