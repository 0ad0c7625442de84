package com.wu.model;

import com.wu.service.model.address.Address;

/**
 * What an agent search looks around: a point, or (when location is not used) an address.
 */
public class AgentLocatorFilter {
	/**
	 * Boxed, so a missing coordinate is null rather than 0, which is a real position.
	 */
	private Double latitude;
	private Double longitude;
	private boolean useLocation;
	private Address address;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public boolean isUseLocation() {
		return useLocation;
	}

	public void setUseLocation(boolean useLocation) {
		this.useLocation = useLocation;
	}

	public Address getAddress() {
		return address;
	}
}
