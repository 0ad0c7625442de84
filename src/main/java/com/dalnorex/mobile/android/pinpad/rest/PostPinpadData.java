package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;

/**
 * Base class for restful commands that apply to <code>PinpadData</code>.
 * 
 */
public abstract class PostPinpadData extends RestCommand {
    
    /**
     * The command attributes to apply to the pinpad data.
     */
    protected PinpadData pinpadData = null;

    /**
     * Default constructor.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier.
     * @param callback IDalnorexCallback set by the client
     */
    public PostPinpadData(int command, String guid, IDalnorexCallback callback) {
        super(command, guid, callback);
    }
    
    /**
     * Send the restful command.
     * @param communicator The communicator.
     * @return True if success, false if failure.
     */
    public boolean execute(DalnorexCommunicator communicator) {
        boolean isOk = false;
        try {
            super.execute(communicator);
            RestClient rc = ((RestCommunicator)communicator).getRestClient();
            // where() supplies the last part of the URI for each subclass.
            PinpadData dataOut = rc.postPinpadData(guid, pinpadData, where(), getFormat(), getDump());
            // A null result means failure; response is replaced only when data came back.
            if (dataOut != null) {
                isOk = true;
            }
            if (isOk) {
                response = dataOut;
            }
        } catch (Exception e) {
            Log.d("DalnorexCommand", "PostPinpadData.execute() caught exception " + e.getMessage(), e);
            isOk = false;
        }
        finally {
            // pinpadData is disposed on every path, so each command posts its data once; a later
            // execute would pass null.
            if (pinpadData != null) {
                pinpadData.dispose();
                pinpadData = null;
            }
        }
        return isOk;
    }

    /**
     * Abstract method to get the final part of the RESTful URI.
     * @return The "where" part of the RESTful URI.
     */
    public abstract String where();
}
