package com.wu.service.model.base;

/**
 * Request envelope that also carries the client's IP address in security.client_ip.
 */
public class ipBaseRequest extends BaseRequest {

	/**
	 * Relies on BaseRequest having created security before client_ip is filled.
	 */
	public ipBaseRequest() {
		super();
		this.security.client_ip = this.security.getClient_ip();
	}
}
