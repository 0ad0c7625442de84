/*
 * Extends SendMoneyValidateRequest with a transaction digest and a temporary transaction id. On
 * construction it attaches a new session and the captcha held by the Session singleton.
 */
package com.wu.service.sendmoney;

import com.wu.model.Name;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.BillerJsonReceiver;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.response.session.SessionJson;

public class SendMoneyStoreRequest extends SendMoneyValidateRequest {

	private String transaction_digest;
	private String temp_transaction_id;

	/**
	 * payment_details and biller hide the parent's private fields of the same names, and the
	 * overriding accessors below read and write only these fields. receiver, sender and wu_product
	 * also hide parent fields but have no overrides, so the inherited getters and setters use the
	 * parent's fields, not these.
	 */
	private PaymentDetailsJson payment_details;
	private String wupay_conv_type;
	private String wupay_conv_transaction_id;
	BillerJsonReceiver biller;
	ReceiverJson receiver;
	SenderJson sender;
	Name wu_product;

    /**
     * super() has already assigned a new SessionJson; this constructor replaces it with another
     * one. It then reads the captcha from the Session singleton once, when the request is built.
     */
    public SendMoneyStoreRequest() {
        super();
        security.session = new SessionJson();
        security.captcha = Session.getInstance().getCaptchaObject();
    }

	public PaymentDetailsJson getPayment_details() {
		return payment_details;
	}
	public void setPayment_details(PaymentDetailsJson payment_details) {
		this.payment_details = payment_details;
	}
	public String getTemp_transaction_id() {
		return temp_transaction_id;
	}
	public void setTemp_transaction_id(String temp_transaction_id) {
		this.temp_transaction_id = temp_transaction_id;
	}
	public String getTransaction_digest() {
		return transaction_digest;
	}
	public void setTransaction_digest(String transaction_digest) {
		this.transaction_digest = transaction_digest;
	}
	public BillerJsonReceiver getBiller() {
		return biller;
	}
	public void setBiller(BillerJsonReceiver biller) {
		this.biller = biller;
	}

	public String getWupay_conv_transaction_id() {
		return wupay_conv_transaction_id;
	}

	public void setWupay_conv_transaction_id(String wupay_conv_transaction_id) {
		this.wupay_conv_transaction_id = wupay_conv_transaction_id;
	}

	public String getWupay_conv_type() {
		return wupay_conv_type;
	}

	public void setWupay_conv_type(String wupay_conv_type) {
		this.wupay_conv_type = wupay_conv_type;
	}
}
