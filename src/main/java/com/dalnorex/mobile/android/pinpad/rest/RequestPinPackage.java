package com.dalnorex.mobile.android.pinpad.rest;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;
import com.dalnorex.mobile.android.pinpad.http.DalnorexCommunicator;
import com.dalnorex.mobile.android.pinpad.http.PinpadWithKeysResponse;

/**
 * Command to request the pin package from the service.
 *
 */
public class RequestPinPackage extends RestCommand {
    
    /**
     * If null, then clear pin package is expected.
     */
    protected byte [] wrapedCoords = null;
    
    /**
     * Default constructor.
     * @param command Indicates if this command was presented to the user.
     * @param guid The user's identifier.
     * @param wrapedCoords If null, then a clear pin package is requested.
     *  Otherwise, and encrypted pin package is requested. 
     */
    public RequestPinPackage(int command, String guid, byte [] wrapedCoords){
        this(command, guid, wrapedCoords, null);
    }

    /**
     * Default constructor.
     * @param command Indicates if this command was presented to the user.
     * @param guid The user's identifier.
     * @param wrapedCoords If null, then a clear pin package is requested.
     *  Otherwise, and encrypted pin package is requested. 
     * @param callback IDalnorexCallback set by the client
     */
    public RequestPinPackage(int command, String guid, byte [] wrapedCoords, IDalnorexCallback callback) {
        super(command, guid, callback);
        // The array is held by reference, not copied; a null array selects the clear pin package.
        this.wrapedCoords = wrapedCoords;
    }
 
    /**
     * Debug string.
     * @return "ClearPinPackage" or "RequestPinPackage" depending on encrypted or not. 
     */
    public String getLogString(){
        // The log name follows the same null test that selects the package kind.
        return wrapedCoords == null ? "ClearPinPackage" : "RequestPinPackage";
    }
    
    /**
     * Send the restful command.
     * @param communicator The communicator.
     * @return True if success, false if error.
     */
    public boolean execute(DalnorexCommunicator communicator){
        boolean isOk = false;
        try {
            // The cast is inside the try, so a communicator that is not a RestCommunicator yields
            // false.
            super.execute(communicator);
            RestClient rc = ((RestCommunicator)communicator).getRestClient();
            String layout = rc.requestPinPackage(guid, wrapedCoords, getFormat());
            // response is set before the null check, so even a failed request replaces it with a
            // response built from null.
            response = new PinpadWithKeysResponse(layout);
            if(layout != null){
                isOk = true;
            } else {
                isOk = false;
            }
        } catch (Exception e) {
            Log.d("DalnorexCommand", "RequestPinPackage.execute() caught exception " + e.getMessage(), e);
            isOk = false;
        }
        return isOk;        
    }

    /**
     * Removes members and sets members to null.
     * Ok to call this multiple times.
     */
	public void dispose() {
		super.dispose();
		// Only the reference is dropped; the array contents are not overwritten.
		wrapedCoords = null;
	}

}
