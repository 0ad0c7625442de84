/*
 * Carries one biller's data in public fields named after the JSON keys, all strings except the
 * nested routing parameters. Most fields have only getters; setters exist just for the account
 * number, company name and industry.
 */
package com.wu.service.biller;

/**
 * A biller as the JSON requests and replies carry it; the field names are the JSON keys.
 */
public class BillerJson {
	public String account_no;
	public String attention;
	public String category;
	/**
	 * Flags such as activeFlag, prePaid and accountRequired are kept as the text received, not as
	 * booleans.
	 */
	public String activeFlag;
	public String prePaid;
	public String accountRequired;
	public String code;
	public String company_name;
	public String creation_date;
	public String language;
	public String currency_iso_code;
	public String country_iso_code;
	public String preConfig;
	public String id;
	public String industry;
	public String type;
	public String uid;
	/**
	 * The only nested object; it has no accessor here, so it is read and written through the
	 * public field.
	 */
	public RoutingParameter routing_params;

	public String getAccount_no() {
		return account_no;
	}

	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}

	public String getAttention() {
		return attention;
	}

	public String getCategory() {
		return category;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public String getPrePaid() {
		return prePaid;
	}

	public String getAccountRequired() {
		return accountRequired;
	}

	public String getCode() {
		return code;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getLanguage() {
		return language;
	}

	public String getCurrency_iso_code() {
		return currency_iso_code;
	}

	public String getCountry_iso_code() {
		return country_iso_code;
	}

	public String getPreConfig() {
		return preConfig;
	}

	public String getId() {
		return id;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}
}
