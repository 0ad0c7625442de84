package com.wu.util;

import com.wu.service.model.kyc.KYCDetails;

/**
 * This is a singleton class. Used for maintaining KYC data that needs to be shared
 * between different View Models
 * 
 */
public class KYCUtils {
	
	private static KYCUtils instance;
	
	private KYCDetails kyc_details;
	
	private KYCUtils(){
		
	}
	
	/**
	 * Get KYCUtils instance
	 * 
	 * @return Singleton Instance of KYCUtils
	 */
	public static KYCUtils getInstance(){
		// Lazy creation without synchronization; two threads calling this at the same moment could
		// each create an instance.
		if(instance == null)
			instance = new KYCUtils();
		return instance;
	}
	
	public void setKycDetails(KYCDetails kyc_details){
		// Writes through the static instance, so every caller shares one KYCDetails; null clears
		// it.
		instance.kyc_details = kyc_details;
	}
	
	public KYCDetails getKycDetails(){
		return instance.kyc_details;
	}
	
}
