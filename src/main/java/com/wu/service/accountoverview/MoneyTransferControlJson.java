package com.wu.service.accountoverview;

/**
 * MoneyTransferControlJson Holds all parameters required for mapping moneyTransferControl Json tags
 */
public class MoneyTransferControlJson {

	private String date;
	private String mtcn;

	public MoneyTransferControlJson() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMtcn() {
		return mtcn;
	}

	public void setMtcn(String mtcn) {
		this.mtcn = mtcn;
	}

}
