package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;
import com.dalnorex.mobile.android.pinpad.http.BooleanResponse;

/**
 * Command to cancel the session. 
 * 
 */
public class CancelSession extends RestCommand {

    /**
     * Default constructor for arguments.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     */
    public CancelSession(int command, String guid) {
        // This form registers no callback.
        this(command, guid, null);
    }
    
    /**
     * Default constructor for arguments.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     * @param callback IDalnorexCallback set by the client
     */
    public CancelSession(int command, String guid, IDalnorexCallback callback) {
        super(command, guid, callback);
    }
    
    /**
     * Debug string.
     * @return "CancelSession" 
     */
    public String getLogString() {
        return "CancelSession";
    }
    
    /**
     * Send the restful command.
     * @param communicator The communicator.
     * @return True if success, false if failure.
     */
    public boolean execute(DalnorexCommunicator communicator){
        boolean isOk = false;
        try {
            // The base step and the cast run inside the try, so a failure in either is logged and
            // returned as false.
            super.execute(communicator);
            RestClient rc = ((RestCommunicator)communicator).getRestClient();
            isOk = rc.cancelSession(guid);
            // response is assigned only when the call returns; after an exception it keeps
            // whatever value it had.
            response = new BooleanResponse(isOk);
        } catch (Exception e) {
            Log.d("DalnorexCommand", "CancelSession.execute() caught exception " + e.getMessage(), e);
            isOk = false;
        }
        return isOk;        
    }    
}
