package com.wu.service.reciever;

import com.wu.model.NameJson;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.phone.PhoneJson;

/**
 * A person (the receiver of a transfer) as the JSON carries it; the field names are the JSON keys.
 */
public class CustomerJson {
	/**
	 * Receiver writes these directly; an empty email or contact phone goes out as null.
	 */
	public NameJson name;
	public AddressJson address;
	public String email;
	public String contact_phone;
	public PhoneJson mobile_phone;

	public NameJson getName() {
		return name;
	}

	public AddressJson getAddress() {
		return address;
	}
}
