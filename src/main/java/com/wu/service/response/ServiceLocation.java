/*
 * One service location entry, pairing a uri with an id string.
 */
package com.wu.service.response;

/* "service_location":	[
		{"uri":"...","id":"l1"}
		]
 */
public class ServiceLocation {
		
	public String uri;
	
	public String id;
}
