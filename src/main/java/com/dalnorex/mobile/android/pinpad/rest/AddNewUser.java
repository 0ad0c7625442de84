package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;

/**
 * Command to add a new user to the enrolled profile.
 *
 */
public class AddNewUser extends RestCommand {
    /**
     * Email address to add as a new user.
     *
     */
    protected String email = null;
    
    /**
     * Default constructor for arguments.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier.
     * @param email Email to be added.
     * @param callback IDalnorexCallback set by the client
     */
    public AddNewUser(int command, String guid, String email, IDalnorexCallback callback) {
        // The guid goes to the base command; the email is kept here and sent with it by execute.
        super(command, guid, callback);
        this.email = email;
    }

    /**
     * Debug string.
     * @return "AddNewUser" 
     */
    public String getLogString() {
        return "AddNewUser";
    }
    
    /**
     * Sends the RESTful command to add a new user.
     * @param communicator The communicator.
     * @return True if success, false if error.
     */
    public boolean execute(DalnorexCommunicator communicator) {
        // No response object is set here; the outcome is reported only through the return value.
        boolean isOk = false;
        try {
            // The base step and the cast both run inside the try, so a failure in either, or a
            // communicator that is not a RestCommunicator, is logged below and returned as false.
            super.execute(communicator);
            RestClient rc = ((RestCommunicator)communicator).getRestClient();
            isOk = rc.addNewUser(guid, email);
        } catch (Exception e) {
            Log.d("DalnorexCommand", "AddNewUser.execute() caught exception " + e.getMessage(), e);
            isOk = false;
        }
        return isOk;        
    }

}
