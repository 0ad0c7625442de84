/*
 * Captures the current Session id when constructed; later session changes do not update it.
 */
package com.wu.service.response.session;

import com.wu.service.model.holder.session.Session;

public class SessionJson
{
	public String id;
	public String message_digest;

	public SessionJson()
	{
		id = Session.getInstance().getSessionId();
	}
}
