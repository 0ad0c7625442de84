package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;

/**
 * Command to notify the service of transaction data.
 * 
 */
public class Initiate extends UpdateResources {

    /**
     * Default constructor.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     */
    public Initiate(int command, String guid) {
        this(command, guid, null);
    }
    
    /**
     * Default constructor.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     * @param callback IDalnorexCallback set by the client
     */
    public Initiate(int command, String guid, IDalnorexCallback callback) {
        super(command, guid, callback);
        // Starts with an empty PinpadData; button regions are attached later through
        // setButtonRegions.
        pinpadData = new PinpadData();
    }
    
    /**
     * Stores the given object, not a copy, so disposing this command also disposes those buttons.
     * Must be called before dispose, which sets pinpadData to null.
     */
    public void setButtonRegions( Buttons buttons ){
        pinpadData.buttons = buttons;
    }

	/**
	 * Identifies the resource being updated.
	 * @return "pinpad"
	 */
	public String what() {
		return "pinpad";
	}
	
    /**
     * Debug string.
     * @return "Initiate" 
     */
    public String getLogString() {
        return "Initiate";
    }
    
    /**
     * Removes members and sets members to null.
     * Ok to call this multiple times.
     */
    public void dispose() {
    	super.dispose();
        if (pinpadData != null) {
        	pinpadData.dispose();
        }
        pinpadData = null;
    }
}
