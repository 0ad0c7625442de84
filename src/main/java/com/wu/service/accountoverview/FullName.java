package com.wu.service.accountoverview;

import com.wu.model.NameJson;

/**
 * The name of a transfer's sender or receiver (ObjectNameJson.name), with accessors for every part.
 */
public class FullName extends NameJson {

	/**
	 * first_name and last_name come from NameJson; only these accessors are added here.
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
