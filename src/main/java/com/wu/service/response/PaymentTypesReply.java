/*
 * A base reply that adds a payment_types value, exposed only through a plain getter and setter
 * pair.
 */
package com.wu.service.response;

import com.wu.service.model.PaymentTypesJson;

public class PaymentTypesReply extends BaseReply {
	private PaymentTypesJson payment_types;
	
	/* Getters and Setters */	
	public PaymentTypesJson getPayment_types() {
		return payment_types;
	}
	public void setPayment_types(PaymentTypesJson payment_types) {
		this.payment_types = payment_types;
	}

}
