/*
 * Holds tax amounts as text. The municipal, state and county getters return "" in place of null.
 */
package com.wu.service.accountoverview;

public class TaxesJson {

	/**
	 * Unlike the three other taxes, its getter can return null.
	 */
	private String tax_amount;
	private String municipal_tax;
	private String state_tax;
	private String county_tax;

	public String getTax_amount() {
		return tax_amount;
	}

	public void setTax_amount(String tax_amount) {
		this.tax_amount = tax_amount;
	}

	public String getMunicipal_tax() {
		// A municipal tax that was never set reads as "" here.
		return (municipal_tax!=null)?municipal_tax:"";
	}

	public void setMunicipal_tax(String municipal_tax) {
		this.municipal_tax = municipal_tax;
	}

	public String getState_tax() {
		return (state_tax!=null)?state_tax:"";
	}

	public void setState_tax(String state_tax) {
		this.state_tax = state_tax;
	}

	public String getCounty_tax() {
		return (county_tax!=null)?county_tax:"";
	}

	public void setCounty_tax(String county_tax) {
		this.county_tax = county_tax;
	}

}
