/*
 * Holds the sending side of a payment: principal and gross amounts as Long, and currency, country
 * and city as text.
 */
package com.wu.service.accountoverview;

public class OriginationJson {

	/**
	 * These are package-private, so ReceiptReply reads them directly. It skips nulls and turns the
	 * rest into text with "" + value; for example, 1500L becomes "1500".
	 */
	Long principal_amount;
	Long gross_amount;
	String currency_iso_code;
	String country_iso_code;
	String city;

	public Long getPrincipal_amount() {
		return principal_amount;
	}

	public void setPrincipal_amount(Long principal_amount) {
		this.principal_amount = principal_amount;
	}

	public Long getGross_amount() {
		return gross_amount;
	}

	public void setGross_amount(Long gross_amount) {
		this.gross_amount = gross_amount;
	}

	public String getCurrency_iso_code() {
		return currency_iso_code;
	}

	public void setCurrency_iso_code(String currency_iso_code) {
		this.currency_iso_code = currency_iso_code;
	}

	public String getCountry_iso_code() {
		return country_iso_code;
	}

	public void setCountry_iso_code(String country_iso_code) {
		this.country_iso_code = country_iso_code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
