package com.wu.service.sendmoney;

/**
 * Geo coordinates of a reference or agent location; a value not set stays out of the JSON.
 */
public class GeoCoordinatesJson {

	Double	altitude;
	Double	horiz_accuracy;
	Double	latitude;
	Double	longitude;
	Double	vert_accuracy;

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

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public void setHoriz_accuracy(Double horiz_accuracy) {
		this.horiz_accuracy = horiz_accuracy;
	}

	public void setVert_accuracy(Double vert_accuracy) {
		this.vert_accuracy = vert_accuracy;
	}
}
