/*
 * Reply to an agent locator call: on top of the common BaseReply fields it carries the agent
 * locations found and a set of addresses, each with a get/set pair.
 */
package com.wu.service.findagent;

import com.wu.service.model.address.AddressesJson;
import com.wu.service.response.BaseReply;

public class AgentLocationsReply extends BaseReply{
	private AgentLocations agent_locations;
	private AddressesJson addresses;

	public AgentLocations getAgent_locations() {
		return agent_locations;
	}

	public void setAgent_locations(AgentLocations agent_locations) {
		this.agent_locations = agent_locations;
	}

	public AddressesJson getAddresses() {
		return addresses;
	}

	public void setAddresses(AddressesJson addresses) {
		this.addresses = addresses;
	}
}
