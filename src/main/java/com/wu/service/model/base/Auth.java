/*
 * Each new instance gets the same fixed timestamp and nonce strings.
 */
package com.wu.service.model.base;

public class Auth {
	String timestamp;
	String nonce;
	
	public Auth(){
		timestamp = "2012-02-29T11:56:14.14Z";
		nonce = "8347992885270";
	}
}
