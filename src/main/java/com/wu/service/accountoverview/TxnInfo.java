/*
 * Holds one AdditionalTxnInfo, reachable through the public field or through its getter and
 * setter.
 */
package com.wu.service.accountoverview;

public class TxnInfo {
	
	public AdditionalTxnInfo additionalTxnInfo;
	
	

	public AdditionalTxnInfo getAdditionalTxnInfo() {
		return additionalTxnInfo;
	}

	public void setAdditionalTxnInfo(AdditionalTxnInfo additionalTxnInfo) {
		this.additionalTxnInfo = additionalTxnInfo;
	}

}
