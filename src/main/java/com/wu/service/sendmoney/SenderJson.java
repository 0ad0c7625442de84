/*
 * Describes the sender of a transfer as a mutable bean of name, address, contact, wallet, KYC and
 * compliance data, used by the send-money requests and replies. The accessors store and return
 * references unchanged, and every field is null until set.
 */
package com.wu.service.sendmoney;

import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.NameJson;
import com.wu.model.PreferredCustomer;
import com.wu.service.account.WalletJson;
import com.wu.service.model.ComplianceDetails;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.phone.PhoneJson;

public class SenderJson {

	private NameJson name;
	private AddressJson address;
	private PreferredCustomer preferred_customer;
	/**
	 * email and contact_phone are raw strings. The contact phone's country prefix is a separate
	 * string field, unlike mobile_phone, which is a PhoneJson.
	 */
	private String email;
	private String contact_phone;
	private PhoneJson mobile_phone;
	private WalletJson wallet;
	/**
	 * Independent of the kyc_details field on SendMoneyStoreReply; setting one does not set the
	 * other.
	 */
	private KYCDetails kyc_details;
	private AdditionalPreferredCustomersJson additional_preferred_customers;
	private String contact_phone_country_prefix;
	/**
	 * Compliance details are held as given, with no check against kyc_details.
	 */
	private ComplianceDetails compliance_details;
	/**
	 * place_of_birth and occupation are public and also have accessors, so code can write them
	 * directly and skip the setters.
	 */
	public String place_of_birth;
	public String occupation;
	
	public NameJson getName() {
		return name;
	}
	public void setName(NameJson name) {
		this.name = name;
	}
		
	public AddressJson getAddress() {
		return address;
	}
	public void setAddress(AddressJson address) {
		this.address = address;
	}
	
	public PreferredCustomer getPreferred_customer() {
		return preferred_customer;
	}
	public void setPreferred_customer(PreferredCustomer preferred_customer) {
		this.preferred_customer = preferred_customer;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getContact_phone() {
		return contact_phone;
	}
	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
	public PhoneJson getMobile_phone() {
		return mobile_phone;
	}
	public void setMobile_phone(PhoneJson mobile_phone) {
		this.mobile_phone = mobile_phone;
	}
	public WalletJson getWallet() {
		return wallet;
	}
	public void setWallet(WalletJson wallet) {
		this.wallet = wallet;
	}
	
	public KYCDetails getKyc_details() {
		return kyc_details;
	}
	public void setKyc_details(KYCDetails kyc_details) {
		this.kyc_details = kyc_details;
	}

	public AdditionalPreferredCustomersJson getAdditional_preferred_customers() {
		return additional_preferred_customers;
		}

	/**
	 * Stores the given reference as is; passing null clears the additional preferred customers.
	 */
	public void setAdditional_preferred_customers(
			AdditionalPreferredCustomersJson additional_preferred_customers) {
		this.additional_preferred_customers = additional_preferred_customers;
		}

	public String getContact_phone_country_prefix() {
		return contact_phone_country_prefix;
	}

	public void setContact_phone_country_prefix(String contact_phone_country_prefix) {
		this.contact_phone_country_prefix = contact_phone_country_prefix;
	}

	public ComplianceDetails getCompliance_details() {
		return compliance_details;
	}
	public void setCompliance_details(ComplianceDetails compliance_details) {
		this.compliance_details = compliance_details;
	}
	/**
	 * Reads the public field directly, so an assignment made elsewhere without the setter shows up
	 * here.
	 */
	public String getPlace_of_birth() {
		return place_of_birth;
	}
	public void setPlace_of_birth(String place_of_birth) {
		this.place_of_birth = place_of_birth;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
}
