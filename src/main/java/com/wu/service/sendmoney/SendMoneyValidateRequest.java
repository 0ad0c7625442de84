/*
 * Carries the input to a send-money validation as a mutable bean over ExtBaseRequest. Its
 * constructor attaches a new SessionJson to the inherited security object. SendMoneyStoreRequest
 * extends this class and replaces that session again.
 */
package com.wu.service.sendmoney;

import com.wu.model.Name;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.reciever.BillerJsonReceiver;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.response.session.SessionJson;

public class SendMoneyValidateRequest extends ExtBaseRequest {


	/**
	 * These fields are private, so subclasses reach them only through the accessors. The
	 * same-named fields in SendMoneyStoreRequest do not alias them.
	 */
	private SenderJson sender;
    private PaymentDetailsJson payment_details;
	private ReceiverJson receiver;
    private Name wu_product;
	private BillerJsonReceiver biller;
	private String wupay_conv_type;
	private String wupay_conv_transaction_id;

	/**
	 * The inherited security must be non-null once super() returns, or the assignment throws
	 * NullPointerException. Because the assignment runs after super(), it overrides any session
	 * set there.
	 */
	public SendMoneyValidateRequest() {
		super();
		security.session = new SessionJson();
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

    public ReceiverJson getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverJson receiver) {
        this.receiver = receiver;
    }

    public Name getWu_product() {
        return wu_product;
    }

    public void setWu_product(Name wu_product) {
        this.wu_product = wu_product;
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
