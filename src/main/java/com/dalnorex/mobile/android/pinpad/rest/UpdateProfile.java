/*
 * A command that asks the REST client to update the profile for the inherited guid and reports the
 * client's boolean result.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;

public class UpdateProfile extends RestCommand
{
	@Override
	public String getLogString()
	{
		return "UpdateProfile";
	}

    public UpdateProfile(int transactionId, String customerId, IDalnorexCallback callback)
    {
        super(transactionId,customerId,callback);
    }

    @Override
	public boolean execute(DalnorexCommunicator communicator)
	{
		boolean isOk = false;

		try
		{
			super.execute(communicator);
			// The communicator must be a RestCommunicator. Any other type throws
			// ClassCastException, which the catch below turns into false.
			RestClient rc = ((RestCommunicator) communicator).getRestClient();

			isOk = rc.updateProfile(guid);
		}
		catch( Exception ex )
		{
			Log.d("DalnorexCommand","UpdateProfile.execute() caught exception "+ex.getMessage(),ex);
			isOk = false;
		}

		return isOk;
	}
}
