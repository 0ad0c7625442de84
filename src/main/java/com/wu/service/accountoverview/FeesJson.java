/*
 * Holds fee amounts as text under their JSON keys. Nothing here does arithmetic or checks that
 * base, delivery and other charges add up to charges.
 */
package com.wu.service.accountoverview;

/**
 * FeesJson Holds all parameters required for mapping Fees Json tags
 */
public class FeesJson {

	/**
	 * ReceiptReply writes this as "" + charges, so a null value reaches the model as the text
	 * "null".
	 */
	private String charges;
	private String base_charges;
	private String delivery_charges;
	private String other_charges;
	private String accuracy;


	public String getCharges() {
		return charges;
	}

	public void setCharges(String charges) {
		this.charges = charges;
	}

	public String getBase_charges() {
		return base_charges;
	}

	public void setBase_charges(String base_charges) {
		this.base_charges = base_charges;
	}

	public String getDelivery_charges() {
		return delivery_charges;
	}

	public void setDelivery_charges(String delivery_charges) {
		this.delivery_charges = delivery_charges;
	}

	public String getOther_charges() {
		return other_charges;
	}

	public void setOther_charges(String other_charges) {
		this.other_charges = other_charges;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
}
