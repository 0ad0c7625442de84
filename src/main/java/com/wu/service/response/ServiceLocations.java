/*
 * Holds the list of service locations taken from a reply.
 */
package com.wu.service.response;

import java.util.List;

public class ServiceLocations {
	
	public List<ServiceLocation> service_location;
}
