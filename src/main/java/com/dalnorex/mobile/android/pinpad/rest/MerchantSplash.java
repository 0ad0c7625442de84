package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;

/**
 * Command to get the merchant data.
 * 
 */
public class MerchantSplash extends UpdateResources {
    
    /**
     * Default constructor for arguments.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     * @param modulus The public key modulus
     * @param exponent The public key exponent.
     * @param callback IDalnorexCallback set by the client
     */
    public MerchantSplash(int command, String guid, String modulus, String exponent, IDalnorexCallback callback) {
        super(command, guid, callback);
        // The key parts travel in pinpadData and are written as modulus and exponent elements by
        // PinpadData.toXml; a null part is left out.
        pinpadData = new PinpadData();
        pinpadData.modulus = modulus;
        pinpadData.exponent = exponent;        
    }
    
    /**
     * Default constructor for arguments.
     * @param command Indicates if this command has been presented to the user.
     * @param guid The identifier used to get/put data.
     * @param modulus The public key modulus
     * @param exponent The public key exponent.
     */
    public MerchantSplash(int command, String guid, String modulus, String exponent) {
        this(command, guid, modulus, exponent, null);    
    }
    
	/**
	 * Identifies the resource being updated.
	 * @return "merchant"
	 */
	public String what() {
		return "merchant";
	}
    
    /**
     * Removes members and sets members to null.
     * Ok to call this multiple times.
     */
    public void dispose() {
    	// The null check lets dispose run more than once.
    	super.dispose();
        if (pinpadData != null) {
        	pinpadData.dispose();
        }
        pinpadData = null;
    }

    /**
     * Debug string.
     * @return "MerchantSplash" 
     */
    public String getLogString() {
        return "MerchantSplash";
    }
}
