/*
 * Maps bank details between a JSON shape, with a nested AddressJson, and the BankDetails model.
 * Two constructors fill it from loose values or from a model, and getBankDetails builds a new
 * model back.
 */
package com.wu.service.account;

import com.wu.model.BankDetails;
import com.wu.service.model.address.AddressJson;

public class BankDetailsJson {

	String routing_number;
	String name;
	AddressJson address;

	
	/**
	 * Values are stored as given, nulls included, and routing_number stays null.
	 */
	public BankDetailsJson(String name, String city, String StateCode, String zip) {
		this.name = name;
		this.address  = new AddressJson();
		this.address.city = city;
		this.address.state = StateCode;
		this.address.postal_code = zip;
	}

	/**
	 * Mapper class from model to JSON
	 * @param bankDetails
	 */
	public BankDetailsJson(BankDetails bankDetails) {

		// Null or empty model strings are skipped and leave the field null. The model's routing
		// number is not copied.
		if (bankDetails.bankName != null && bankDetails.bankName.length() > 0) {
			this.name = bankDetails.bankName;
		}

		this.address = new AddressJson();

		if (bankDetails.city != null && bankDetails.city.length() > 0) {
			this.address.city = bankDetails.city;
		}

		if (bankDetails.StateCode != null && bankDetails.StateCode.length() > 0) {
			this.address.state = bankDetails.StateCode;
		}

		if (bankDetails.zip != null && bankDetails.zip.length() > 0) {
			this.address.postal_code = bankDetails.zip;
		}
	}

	/**
	 * Mapper class from JSON to model
	 * @return bank details model
	 */
	public BankDetails getBankDetails() {
		BankDetails bankDetails = new BankDetails();

		bankDetails.routingNumber = this.routing_number;
		bankDetails.bankName = this.name;
		// address must be non-null here. Neither constructor sets addr_line1, so it maps as null
		// for objects they build.
		bankDetails.addressline1 = address.addr_line1;
		bankDetails.city = address.city;
		bankDetails.StateCode = address.state;
		bankDetails.zip = address.postal_code;
		return bankDetails;

	}
}
