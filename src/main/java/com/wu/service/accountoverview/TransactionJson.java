/*
 * Holds one transaction record from the history reply; TransactionHistoryReply, in the same
 * package, reads its package-private and public fields directly and reads its dates and status
 * through getters.
 */
package com.wu.service.accountoverview;

import com.wu.model.Name;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.reciever.response.ReceiverReplyJson;

public class TransactionJson {
	
	private String filing_date;
	private String filing_time;
	ObjectNameJson sender;
	PaymentDetailsJson payment_details;
	Name wu_product;
	ReceiverReplyJson receiver;
	PhoneJson mobile_phone;
	public String getFiling_date() {
		return filing_date;
	}
	public void setFiling_date(String filing_date) {
		this.filing_date = filing_date;
	}
	public String getFiling_time() {
		return filing_time;
	}
	public void setFiling_time(String filing_time) {
		this.filing_time = filing_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Declared after its accessors; a null status leaves the status of the UI Transaction unset.
	 */
	String status;
	public MoneyTransferControlJson money_transfer_control;
	

}
