package com.wu.service.accountoverview;

/**
 * MoneyTransferControl Holds all parameters required for mapping MTCN tags
 */
public class MoneyTransferControl {

	/**
	 * date is package-visible and starts as null, unlike mtcn.
	 */
	private String mtcn;
	String date = null;

	public String getMtcn() {
		return mtcn;
	}

	public void setMtcn(String mtcn) {
		this.mtcn = mtcn;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
