/*
 * Wraps the given Buttons in a new PinpadData and PUTs it through RestClient.sendPinPackage,
 * keeping the outcome as a BooleanResponse in response.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;
import com.dalnorex.mobile.android.pinpad.http.BooleanResponse;

public class SendPinPackage extends RestCommand {
	private PinpadData pinpadData = null;

	public SendPinPackage(final int command, final String guid, final Buttons buttons, IDalnorexCallback callback) {
		super(command, guid, callback);

		// With null buttons pinpadData stays null, and the PUT goes out with an empty body.
		if (buttons != null) {
			this.pinpadData = new PinpadData();
			this.pinpadData.buttons = buttons;
		}
	}

	public SendPinPackage(final int command, final String guid, final Buttons buttons) {
		this(command, guid, buttons, null);
	}

	@Override
	public String getLogString() {
		return "SendPinPackage";
	}

	@Override
	public boolean execute(DalnorexCommunicator communicator) {
		boolean isOk = false;
		
		try {
			// Throws for a communicator that is not a RestCommunicator, so the catch below logs
			// it, response is left unset and false is returned.
			super.execute(communicator);

			final RestClient rc = ((RestCommunicator) communicator).getRestClient();
			isOk = rc.sendPinPackage(guid, pinpadData);
			
			this.response = new BooleanResponse(isOk);
		} catch (Exception ex) {
			Log.d("DalnorexCommand", "SendPinPackage.execute() caught exception " + ex.getMessage(), ex);
		}

		return isOk;
	}

	@Override
	public void dispose() {
		super.dispose();

		if (this.pinpadData != null) {
			this.pinpadData.dispose();
		}
		this.pinpadData = null;
	}
}
