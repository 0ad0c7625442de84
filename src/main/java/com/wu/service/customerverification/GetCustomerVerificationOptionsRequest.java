/*
 * Holds the payload of a request for customer verification options: sender, receiver, biller,
 * payment details, product name and temporary transaction id. The constructor only puts a fresh
 * session in the inherited security block. Every other field stays null until the caller fills it
 * through the setters.
 */
package com.wu.service.customerverification;

import com.wu.model.Name;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.reciever.BillerJsonReceiver;
import com.wu.service.reciever.CustomerJson;
import com.wu.service.response.session.SessionJson;
import com.wu.service.sendmoney.SenderJson;

public class GetCustomerVerificationOptionsRequest extends ExtBaseRequest {
	private SenderJson sender;
	private CustomerJson receiver;

	private PaymentDetailsJson payment_details;
	private BillerJsonReceiver biller;

	/**
	 * Typed as Name rather than the product model the verification reply uses, so only name data
	 * is sent for the product.
	 */
	private Name wu_product;

	/**
	 * Package-private, unlike the other payload fields, so same-package code can set it without
	 * the setter.
	 */
	String temp_transaction_id;
	public GetCustomerVerificationOptionsRequest() {
		// Nothing but the session is set here, so a request sent without calling the setters
		// carries null payload fields.
		this.security.session = new SessionJson();
	
	}

	public SenderJson getSender() {
		return sender;
	}

	public void setSender(SenderJson sender) {
		this.sender = sender;
	}

	public PaymentDetailsJson getPayment_details() {
		return payment_details;
	}

	public void setPayment_details(PaymentDetailsJson payment_details) {
		this.payment_details = payment_details;
	}

	public CustomerJson getReceiver() {
		return receiver;
	}

	public void setReceiver(CustomerJson receiver) {
		this.receiver = receiver;
	}

	public Name getWu_product() {
		return wu_product;
	}

	public void setWu_product(Name wu_product) {
		this.wu_product = wu_product;
	}

	public String getTemp_transaction_id() {
		return temp_transaction_id;
	}

	public void setTemp_transaction_id(String temp_transaction_id) {
		this.temp_transaction_id = temp_transaction_id;
	}

	public BillerJsonReceiver getBiller() {
		return biller;
	}

	public void setBiller(BillerJsonReceiver biller) {
		this.biller = biller;
	}
}
