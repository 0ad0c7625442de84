/*
 * Card record with snake_case fields that mirror the key names of the card data, including nested
 * address, customer name, pin debit and ixrerex objects. Unlike CreditCard, no getter here
 * replaces null with "". Two accessor pairs use names that differ from their fields, so callers
 * must not go by the field names alone.
 */
package com.wu.service.model.creditdebitcard;

import com.wu.service.model.CustomerName;
import com.wu.service.model.address.Address;
import com.wu.service.sendmoney.PinDebitJson;

public class CreditDebitCardJson {

	String id;
	private String card_number;
	String expiration_date;
	String card_type;
	String card_digest;
	String cvvii_code;
	Address address;
	CustomerName customer_name;
	private PinDebitJson pin_debit;
	private IxrerexInfo ixrerex;
	/**
	 * Named in camelCase, unlike the other snake_case fields, so it does not follow the snake_case
	 * key pattern.
	 */
	private String paymentInstrumentId;
	
	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	/**
	 * Reads and writes the field named id, not a field named card_id.
	 */
	public String getCard_id() {
		return id;
	}

	public void setCard_id(String card_id) {
		this.id = card_id;
	}

	public String getExpiration_date() {
		return expiration_date;
	}

	public void setExpiration_date(String expiration_date) {
		this.expiration_date = expiration_date;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_digest() {
		return card_digest;
	}

	public void setCard_digest(String card_digest) {
		this.card_digest = card_digest;
	}

	public String getCvvii_code() {
		return cvvii_code;
	}

	/**
	 * The parameter is stored into cvvii_code.
	 */
	public void setCvvii_code(String cvvviicode) {
		this.cvvii_code = cvvviicode;
	}

	/**
	 * getName and setName work on the customer_name field.
	 */
	public CustomerName getName() {
		return customer_name;
	}

	public void setName(CustomerName name) {
		this.customer_name = name;
	}

	public PinDebitJson getPin_debit() {
		return pin_debit;
	}

	public void setPin_debit(PinDebitJson pin_debit) {
		this.pin_debit = pin_debit;
	}

	public String getPaymentInstrumentId() {
		return paymentInstrumentId;
	}

	public void setPaymentInstrumentId(String paymentInstrumentId) {
		this.paymentInstrumentId = paymentInstrumentId;
	}

	public IxrerexInfo getIxrerex() {
		return ixrerex;
	}

	public void setIxrerex(IxrerexInfo ixrerex) {
		this.ixrerex = ixrerex;
	}

}
