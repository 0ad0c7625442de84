/*
 * Holds the reply to a send-money validation as a plain bean: sender, receiver, biller, payment
 * details and product, plus a temporary transaction id and a digest. Every field starts null, and
 * the getters return the last reference set, with no checks.
 */
package com.wu.service.sendmoney;

import com.wu.model.Name;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.biller.BillerJson;
import com.wu.service.model.PaymentTypesJson;
import com.wu.service.reciever.ReceiverJson;
import com.wu.service.response.BaseReply;

public class SendMoneyValidateReply extends BaseReply {

	/**
	 * temp_transaction_id and transaction_digest match the same-named fields of
	 * SendMoneyStoreRequest. SendMoneyValidationHandler extracts elements with these names from an
	 * XML validation reply.
	 */
	private String temp_transaction_id;
	private String transaction_digest;
	private SenderJson sender;
	private ReceiverJson receiver;
	/**
	 * This field is typed as BillerJson, whereas both send-money requests use BillerJsonReceiver
	 * for their biller.
	 */
	private BillerJson biller;
	private PaymentDetailsJson payment_details;
    private Name wu_product;
    /**
     * Alternate payment types appear both here and in SendMoneyStoreReply, as PaymentTypesJson in
     * each.
     */
    private PaymentTypesJson alternate_payment_types;
    /**
     * The two wupay_conv fields are kept as raw strings, as in both requests; nothing here
     * validates them.
     */
    private String wupay_conv_type;
    private String wupay_conv_transaction_id;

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

    public PaymentTypesJson getAlternate_payment_types() {
        return alternate_payment_types;
    }

    public void setAlternate_payment_types(PaymentTypesJson alternate_payment_types) {
        this.alternate_payment_types = alternate_payment_types;
    }

    public SenderJson getSender() {
        return sender;
    }

    /**
     * The parameter is named request, but it is the sender and is stored in sender.
     */
    public void setSender(SenderJson request) {
        this.sender = request;
    }

    public ReceiverJson getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverJson receiver) {
        this.receiver = receiver;
    }

    public BillerJson getBiller() {
        return biller;
    }

    public void setBiller(BillerJson biller) {
        this.biller = biller;
    }

    public Name getWu_product() {
        return wu_product;
    }

    public void setWu_product(Name wu_product) {
        this.wu_product = wu_product;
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
