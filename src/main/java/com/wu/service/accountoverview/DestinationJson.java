/*
 * Holds the receiving side of a payment under snake_case accessors that match the JSON keys, and
 * values pass through unchanged.
 */
package com.wu.service.accountoverview;

/**
 * DestinationJson Holds all parameters required for mapping Destination Json tags
 */
public class DestinationJson {
	/**
	 * ReceiptReply uses a non-null country code as both the destination country and the receiver
	 * country.
	 */
	private String country_iso_code;
	private String currency_iso_code;
	/**
	 * This is an Integer, so null means absent. ReceiptReply converts it with "" + value only when
	 * it is non-null; for example, 250 becomes "250".
	 */
	private Integer expected_payout_amount;
	private String city;
	private String state_code;
	/**
	 * Kept as raw text, and no date parsing happens here.
	 */
	private String expected_payout_date;
	/**
	 * This is text, unlike the Integer expected amount, and nothing converts between the two.
	 */
	private String actual_payout_amount;

	public String getCountry_iso_code() {
		return country_iso_code;
	}

	public void setCountry_iso_code(String countryIsoCode) {
		this.country_iso_code = countryIsoCode;
	}

	public String getCurrency_iso_code() {
		return currency_iso_code;
	}

	public void setCurrency_iso_code(String currencyIsoCode) {
		this.currency_iso_code = currencyIsoCode;
	}

	public Integer getExpected_payout_amount() {
		return expected_payout_amount;
	}

	public void setExpected_payout_amount(Integer expectedPayoutAmount) {
		this.expected_payout_amount = expectedPayoutAmount;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState_code() {
		return state_code;
	}

	public void setState_code(String stateCode) {
		this.state_code = stateCode;
	}

	public String getExpected_payout_date() {
		return expected_payout_date;
	}

	public void setExpected_payout_date(String expectedPayoutDate) {
		this.expected_payout_date = expectedPayoutDate;
	}

	public String getActual_payout_amount() {
		return actual_payout_amount;
	}

	public void setActual_payout_amount(String actualPayoutAmount) {
		this.actual_payout_amount = actualPayoutAmount;
	}

}
