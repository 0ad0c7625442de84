/*
 * Owns one RestClient built from the base URI, which RestCommands reach through getRestClient.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;

public class RestCommunicator extends DalnorexCommunicator {
	private RestClient restClient = null;

	public RestCommunicator(final String baseUri, final IDalnorexCallback reportFailure) {
		super(reportFailure);

		this.restClient = new RestClient(baseUri);
	}

	public RestClient getRestClient() {
		return this.restClient;
	}
}
