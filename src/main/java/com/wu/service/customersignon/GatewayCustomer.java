/*
 * Plain data holder for a customer record used in requests: name, phones, address, identities,
 * e-mail, preferences, wallet, security details, birth date, cards and language code. It has no
 * logic. Most fields are public and may be set directly, as the sign-on request does with
 * identities and email, and only some of them also have accessors.
 */
package com.wu.service.customersignon;

import com.wu.model.AccountPreferencesJson;
import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.NameJson;
import com.wu.model.PreferredCustomer;
import com.wu.model.QueryParams;
import com.wu.service.account.WalletJson;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardsJson;
import com.wu.service.model.phone.AdditionalPhonesJson;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.session.Identities;
import com.wu.service.security.SecurityDetailsJson;

public class GatewayCustomer {
	public String contact_phone;
	/**
	 * Private, so it can be reached only through getContact_phone_country_prefix and
	 * setContact_phone_country_prefix.
	 */
	private String contact_phone_country_prefix;
	public NameJson name;
	public PhoneJson mobile_phone;
	public AdditionalPhonesJson additional_phones;
	public AddressJson address;
	/**
	 * Holds the identity entries. The sign-on request puts the password first, and adds a username
	 * second when the login is not an e-mail address.
	 */
	public Identities identities;
	/**
	 * Private like the country prefix, so it is read and written only through its getter and
	 * setter.
	 */
	private String activation_status;
	/**
	 * The sign-on request fills this instead of a username identity when the login matches its
	 * e-mail pattern.
	 */
	public String email;
	public PreferredCustomer preferred_customer;
	public NameJson customer_name;
	public QueryParams query_params;
	public AccountPreferencesJson account_preferences;
	public AdditionalPreferredCustomersJson additional_preferred_customers;
	public WalletJson wallet;
	public SecurityDetailsJson security_details;
	/**
	 * Held as a plain string; no format is checked or enforced here.
	 */
	public String date_of_birth;
	public CreditDebitCardsJson credit_debit_cards;
	public String language_iso_code;

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public NameJson getName() {
		return name;
	}

	public void setName(NameJson name) {
		this.name = name;
	}

	public PhoneJson getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(PhoneJson mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public AddressJson getAddress() {
		return address;
	}

	public void setAddress(AddressJson address) {
		this.address = address;
	}

	public String getActivation_status() {
		return activation_status;
	}

	public void setActivation_status(String activation_status) {
		this.activation_status = activation_status;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public PreferredCustomer getPreferred_customer() {
		return preferred_customer;
	}

	public void setPreferred_customer(PreferredCustomer preferred_customer) {
		this.preferred_customer = preferred_customer;
	}

	public String getDate_of_birth() {
		return date_of_birth;
	}

	public void setDate_of_birth(String date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	public String getContact_phone_country_prefix() {
		return contact_phone_country_prefix;
	}

	public void setContact_phone_country_prefix(String contact_phone_country_prefix) {
		this.contact_phone_country_prefix = contact_phone_country_prefix;
	}
}
