/*
 * Converts a bank account between its JSON shape, with snake_case public fields, and the
 * BankAccount model, in both directions. getBankAccount builds a new model from this object: it
 * trims non-empty strings, shares the address and customer name objects, and derives a numeric uid
 * from id. getBankAccountJSON builds a new instance from a model, copying its strings untrimmed
 * and its customer name into a fresh object. Neither direction carries reason_code.
 */
package com.wu.service.account;

import com.wu.model.BankAccount;
import com.wu.service.model.CustomerName;
import com.wu.service.model.address.Address;
import com.wu.util.Utils;

public class BankAccountJson {
	public String bank_name;
	public String account_number;
	public String routing_number;
	public String status;
	public String id;
	public String reason_code;
	public String account_type;
	public String account_digest;
	public String alias;
	public String paymentInstrumentId;
	public CustomerName customer_name;

	public Address address;

	/**
	 * Mapper class to Java Pojo
	 * @return BankAccount model
	 */
	public BankAccount getBankAccount() {
		BankAccount bankAccount = new BankAccount();

		// Each string is copied only when it is non-null and non-empty, so a null or "" leaves the
		// model field at its default. A value of only spaces, such as "  ", passes the check and
		// is stored as "" after trim.
		if (bank_name != null && bank_name.length() > 0) {
			bankAccount.bankName = bank_name.trim();
		}

		if (account_number != null && account_number.length() > 0) {
			bankAccount.accountNumber = account_number.trim();
		}

		if (routing_number != null && routing_number.length() > 0) {
			bankAccount.routingNumber = routing_number.trim();
		}

		if (status != null && status.length() > 0) {
			bankAccount.accountStatus = status.trim();
		}

		if (account_type != null && account_type.length() > 0) {
			bankAccount.accountType = account_type.trim();
		}

		if (account_digest != null && account_digest.length() > 0) {
			bankAccount.digest = account_digest.trim();
		}

		if (alias != null && alias.length() > 0) {
			bankAccount.nickName = alias.trim();
		}

		// These four are copied by reference and are not trimmed.
		if(address != null) {
			bankAccount.address = address;
		}
		if(customer_name != null) {
			bankAccount.customer_name = customer_name;
		}
		if(paymentInstrumentId != null){
			bankAccount.paymentInstrumentId = paymentInstrumentId;
		}
		if(id != null){
			bankAccount.id = id;
		}
		try {
			// A null id becomes the text "null" here, which fails to parse, so uid is -1. " 42 "
			// gives 42, while "A42" or a number outside int range gives -1.
			bankAccount.uid = Integer.parseInt(("" + id).trim());
		} catch (NumberFormatException e) {
			bankAccount.uid = -1;
		}

		return bankAccount;
	}

	/**
	 * Mapper class to JSON
	 * @param bankAccount
	 * @return to JSON
	 */
	public static BankAccountJson getBankAccountJSON(BankAccount bankAccount) {

		BankAccountJson bankAccountJson = new BankAccountJson();
		// This is always a new CustomerName, so the result shares no name object with the model.
		// When the model has no name, the result holds an empty one, not null.
		bankAccountJson.customer_name = new CustomerName();
		bankAccountJson.bank_name = bankAccount.bankName;
		bankAccountJson.account_number = bankAccount.accountNumber;
		bankAccountJson.routing_number = bankAccount.routingNumber;
		bankAccountJson.account_type = bankAccount.accountType;
		bankAccountJson.id = bankAccount.id;
		bankAccountJson.status = bankAccount.accountStatus;
		bankAccountJson.account_digest = bankAccount.digest;
		bankAccountJson.alias = bankAccount.nickName;
		bankAccountJson.address = bankAccount.address;
		if(bankAccount.customer_name != null) {
			bankAccountJson.customer_name.setFirst_name(bankAccount.customer_name.getFirst_name());
			bankAccountJson.customer_name.setLast_name(bankAccount.customer_name.getLast_name());
		}

		if (!Utils.isEmpty(bankAccount.paymentInstrumentId)) {
			bankAccountJson.paymentInstrumentId = bankAccount.paymentInstrumentId;
		}

		return bankAccountJson;
	}

	public CustomerName getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(CustomerName customer_name) {
		this.customer_name = customer_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPaymentInstrumentId() {
		return paymentInstrumentId;
	}

	public void setPaymentInstrumentId(String paymentInstrumentId) {
		this.paymentInstrumentId = paymentInstrumentId;
	}
}
