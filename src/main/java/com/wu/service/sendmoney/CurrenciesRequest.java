/*
 * Request for the currencies available between an origination and a destination, with a reference
 * location, built on BaseRequest. The constructor attaches a new SessionJson to the inherited
 * security block, which captures the session id at that moment. The three location fields are then
 * filled through their setters before the request is used.
 */
package com.wu.service.sendmoney;

import com.wu.service.accountoverview.DestinationJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class CurrenciesRequest extends BaseRequest
{
	private OriginationJson origination;
	private DestinationJson destination;
	private ReferenceLocationJson reference_location;

	public CurrenciesRequest()
	{
		// The session id is read from the Session singleton here, so a request created before a
		// session id is set keeps whatever id Session held at that moment.
		security.session = new SessionJson();

	}

	public OriginationJson getOrigination()
	{
		return origination;
	}

	public void setOrigination(OriginationJson origination)
	{
		this.origination = origination;
	}

	public DestinationJson getDestination()
	{
		return destination;
	}

	public void setDestination(DestinationJson destination)
	{
		this.destination = destination;
	}

	public ReferenceLocationJson getReference_location()
	{
		return reference_location;
	}

	public void setReference_location(ReferenceLocationJson reference_location)
	{
		this.reference_location = reference_location;
	}

}
