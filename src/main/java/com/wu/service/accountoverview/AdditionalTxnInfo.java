package com.wu.service.accountoverview;

/**
 * AdditionalTxnInfo Holds all parameters required for mapping AdditionalTxnInfo Json tags
 */
public class AdditionalTxnInfo {

	public String wuPayAccount;

	public String getwuPayAccount() {
		return wuPayAccount;
	}

	public void setwuPayAccount(String wuPayAccount) {
		this.wuPayAccount = wuPayAccount;
	}

}
