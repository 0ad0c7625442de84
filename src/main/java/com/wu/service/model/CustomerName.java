package com.wu.service.model;

import com.wu.model.NameJson;

/**
 * The name on a card or bank account (JSON "customer_name").
 */
public class CustomerName extends NameJson {

	/**
	 * Accessors named after the JSON keys; they read and write NameJson's fields.
	 */
	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
}
