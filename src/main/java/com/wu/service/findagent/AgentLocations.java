/*
 * Wraps the list of agent locations in a locator reply, plus a package-private more flag.
 */
package com.wu.service.findagent;

import java.util.List;

public class AgentLocations {
	private List<AgentLocationJson> agent_location;
	boolean more;

	public List<AgentLocationJson> getAgent_location() {
		return agent_location;
	}

	public void setAgent_location(List<AgentLocationJson> agent_location) {
		this.agent_location = agent_location;
	}

}
