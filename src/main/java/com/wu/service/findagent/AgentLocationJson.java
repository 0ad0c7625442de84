/*
 * Holds one agent location as read from a locator reply: its name, address, phone, distance,
 * coordinates, opening hours and the products offered there. Field names match the JSON keys,
 * underscores included, and each private field is reached through its own get/set pair.
 */
package com.wu.service.findagent;

import com.wu.service.model.address.AddressJson;

public class AgentLocationJson {

	/**
	 * Package-private with no accessor, unlike the other fields.
	 */
	String id;
	private String name;
	private AddressJson address;
	private String contact_phone;
	/**
	 * Boxed Double, so a location with no distance stays null instead of 0; unboxing it without a
	 * null check throws NullPointerException.
	 */
	private Double distance;
	private com.wu.service.sendmoney.GeoCoordinatesJson geo_coordinates;
	private OperatingHours operating_hours;
	private WuProducts wu_products;

	public AddressJson getAddress() {
		return address;
	}

	public void setAddress(AddressJson address) {
		this.address = address;
	}

	public WuProducts getWu_products() {
		return wu_products;
	}

	public void setWu_products(WuProducts wu_products) {
		this.wu_products = wu_products;
	}

	public OperatingHours getOperating_hours() {
		return operating_hours;
	}

	public void setOperating_hours(OperatingHours operating_hours) {
		this.operating_hours = operating_hours;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public com.wu.service.sendmoney.GeoCoordinatesJson getGeo_coordinates() {
		return geo_coordinates;
	}

	public void setGeo_coordinates(com.wu.service.sendmoney.GeoCoordinatesJson geo_coordinates) {
		this.geo_coordinates = geo_coordinates;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
}
