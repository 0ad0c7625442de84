package com.wu.service.model.session;

/**
 * Device block of the session request: the device id and its identities (model, MAC, IP, ...).
 */
public class Device {
	String id;
	/**
	 * Public, so callers fill identities directly; the id goes only through setId.
	 */
	public Identities identities;

	public void setId(String id) {
		this.id = id;
	}
}
