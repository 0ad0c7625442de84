package com.wu.service.sendmoney;

import com.wu.service.model.address.AddressJson;

/**
 * A reference location holding an address, coordinates, or both. FeeInquiryRequest fills one or
 * the other depending on its flow.
 */
public class ReferenceLocationJson {

	private AddressJson address;

	public AddressJson getAddress() {
		return address;
	}

	public void setAddress(AddressJson address) {
		this.address = address;
	}
	
	/**
	 * Definition of the <b>geo_coordinates</b> attribute, which can be filled in with a GeoCoordinatsJson object which
	 * contains Latitude/Longitude coordinates, to be used for a pay@agent transaction.
	 */
	GeoCoordinatesJson geo_coordinates;
}
