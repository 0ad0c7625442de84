/*
 * Table info block: the table name plus client and server version strings.
 */
package com.wu.service.response;

/*
 * "info":{
 * 			"name":"TERMS",
 * 			"client_version":"1.0",
 * 			"server_version":"1.0"
 * 		}
 */
public class Info {

	
	public String name;
	
	public String client_version;
	
	public String server_version;
}
