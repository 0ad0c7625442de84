package com.wu.model;

/**
 * A currency the receiver can be paid in, made from a CurrencyJson of the reply; the spinners list
 * it by name.
 */
public class Currency {
	private String name;
	private String code;
	private Double exchangeRate;

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(Double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	@Override
	public String toString() {
		// Spinners show toString; a null or empty name falls back to the code.
		return name != null && name.length() > 0 ? name : code;
	}
}
