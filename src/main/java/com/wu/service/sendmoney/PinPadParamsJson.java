/*
 * Holds the PIN pad values as strings in fields named like their JSON keys; each has a getter and
 * a setter except entry_result, which is only set.
 */
package com.wu.service.sendmoney;

/**
 * PIN pad parameters of a PIN debit payment (JSON "pinpad_params").
 */
public class PinPadParamsJson {
	private String trans_id;
	private String guid;
	/**
	 * Modulus and exponent are kept as the text received; nothing here parses or checks them.
	 */
	private String modulus;
	private String exponent;
	private String entry_result;

	public String getTrans_id() {
		return trans_id;
	}

	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getModulus() {
		return modulus;
	}

	public void setModulus(String modulus) {
		this.modulus = modulus;
	}

	public String getExponent() {
		return exponent;
	}

	public void setExponent(String exponent) {
		this.exponent = exponent;
	}

	public void setEntry_result(String entry_result) {
		this.entry_result = entry_result;
	}
}
