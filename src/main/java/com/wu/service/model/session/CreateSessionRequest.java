/*
 * Builds the session-creation request. The constructor gives it a fresh Device, SessionLocale and
 * BlackBox, and the locale can be replaced afterwards through setLocale.
 */
package com.wu.service.model.session;

import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.base.BlackBox;

public class CreateSessionRequest extends BaseRequest {
	public Device device;
	SessionLocale locale;

	public CreateSessionRequest() {
		this.device = new Device();
		this.locale = new SessionLocale();
		this.security.black_box_data = new BlackBox();
		this.security.client_ip = this.security.getClient_ip();
	}

	/**
	 * @return the locale
	 */
	public SessionLocale getLocale() {
		return locale;
	}

	/**
	 * @param locale
	 *            the locale to set
	 */
	public void setLocale(SessionLocale locale) {
		this.locale = locale;
	}
}
