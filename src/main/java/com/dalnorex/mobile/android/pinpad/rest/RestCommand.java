/*
 * Base for REST commands: it holds the session guid and optional format and dump settings, and its
 * execute only checks that the communicator is a RestCommunicator, so subclasses can cast it and
 * reach the RestClient.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommand;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;

public abstract class RestCommand extends DalnorexCommand {
	private String format = null;
	private Boolean dump = null;
	protected String guid = null;

	public RestCommand(final int command, final String guid, IDalnorexCallback callback) {
		super(command, callback);
		this.guid = guid;
	}

	public RestCommand(final int command, final String guid) {
		this(command, guid, null);
	}

	public void setFormat(final String format) {
		// An unknown format such as "gzip" is ignored and the earlier value kept; null is accepted
		// and clears it.
		if (isFormatValid(format)) {
			this.format = format;
		}
	}

	public String getFormat() {
		return this.format;
	}

	/**
	 * Null until setDump is called, then "true" or "false".
	 */
	public String getDump() {
		String retStr = null;
		if (this.dump != null) {
			retStr = this.dump.toString();
		}
		return retStr;
	}

	public void setDump(boolean dump) {
		this.dump = new Boolean(dump);
	}

	@Override
	public boolean execute(DalnorexCommunicator communicator) throws Exception {
		boolean retVal = false;

		// A wrong communicator is reported by throwing, not by returning false.
		if (communicator == null || !(communicator instanceof RestCommunicator)) {
			throw new Exception("communicator is null or not the instance of RestCommunicator");
		} else {
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void dispose() {
		super.dispose();

		this.format = null;
		this.guid  = null;
	}

	protected boolean isFormatValid(final String format) {
		return (format == null || format.equals("zip") || format.equals("rsa") || format.equals("rsa_zip"));
	}
}
