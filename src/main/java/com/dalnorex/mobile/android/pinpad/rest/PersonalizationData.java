package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;

/**
 * Command the get PERX pinpad resources.
 * 
 */
public class PersonalizationData extends UpdateResources {

    /**
     * Default constructor. 
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     * @param callback IDalnorexCallback set by the client
     */
    public PersonalizationData(int command, String guid, IDalnorexCallback callback) {
        super(command, guid, callback);
        // The request carries an empty PinpadData; its toXml writes just an empty pinpad element.
        pinpadData = new PinpadData();
    }
    
	/**
	 * Identifies the resource being updated.
	 * @return "perx"
	 */
	public String what() {
		return "perx";
	}

    /**
     * Debug string.
     * @return "personalizationData" 
     */
    public String getLogString() {
        return "personalizationData";
    }
}
