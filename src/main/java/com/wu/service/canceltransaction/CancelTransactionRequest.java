/*
 * A cancel request that carries a transaction id, with a new session object in its inherited
 * security block.
 */
package com.wu.service.canceltransaction;

import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.session.SessionJson;

public class CancelTransactionRequest  extends ExtBaseRequest
{
	String transaction_id;
	
	public CancelTransactionRequest( String id )
	{
		security.session = new SessionJson();
		transaction_id = id;
	}
}
