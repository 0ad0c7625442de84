package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;
import com.dalnorex.mobile.android.pinpad.http.BooleanResponse;

/**
 * Send command to reset the user's PERX profile.
 *
 */
public class ResetProfile extends RestCommand {
    
    /**
     * Default constructor.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier.
     * @param callback IDalnorexCallback set by the client
     */
    public ResetProfile(int command, String guid, IDalnorexCallback callback) {
        super(command, guid, callback);
    }

    /**
     * A string for logging.
     * @return "resetProfile"
     */
    public String getLogString() {
        return "resetProfile";
    }
    
    /**
     * Executes the command.
     * @param communicator The communicator.
     * @return True if success, false if failure.
     */
    public boolean execute(DalnorexCommunicator communicator) {
        boolean isOk = false;
        try {
            // The base step and the cast run inside the try, so either failing returns false.
            super.execute(communicator);
            RestClient rc = ((RestCommunicator)communicator).getRestClient();
            isOk = rc.resetProfile(guid);
            // response mirrors the boolean result; on an exception it is not assigned and keeps
            // its prior value.
            response = new BooleanResponse(isOk);
        } catch (Exception e) {
            Log.d("DalnorexCommand", "SendPinPackage.execute() caught exception " + e.getMessage(), e);
            isOk = false;
        }
        return isOk;
    }
}
