package com.wu.model;

import com.wu.service.model.address.Address;

import java.util.List;

/**
 * One agent location as the find-agent screens show it, made from an AgentLocationJson of the
 * reply. A new one has an empty address, as the map's own search pin uses it.
 */
public class AgentLocator {
	private String name;
	/**
	 * Starts non-null, so a new locator's address fields can be read before setAddress.
	 */
	private Address address = new Address();
	/**
	 * Distance and coordinates are kept as the reply's text; parse them before calculating.
	 */
	private String distance;
	private String latitude;
	private String longitude;
	private String contactPhone;
	private boolean noShow;
	/**
	 * Product names and hours stay null until set.
	 */
	private List<String> listNameProduct;
	private List<Hours> hours;

	// Services the agent offers, from its product names.
	private boolean payments;
	private boolean mobileTransfer;
	private boolean moneyOrders;
	private boolean prepairedServices;
	private boolean collect;
	private boolean pay;
	private boolean moneyTransfer;
	private boolean goChash;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/** True for an agent the lists and the map leave out. */
	public boolean getNoShow() {
		return noShow;
	}

	public List<String> getListNameProduct() {
		return listNameProduct;
	}

	public void setListNameProduct(List<String> listNameProduct) {
		this.listNameProduct = listNameProduct;
	}

	public List<Hours> getHours() {
		return hours;
	}

	public void setHours(List<Hours> hours) {
		this.hours = hours;
	}

	public void setPayments(boolean payments) {
		this.payments = payments;
	}

	public void setMobileTransfer(boolean mobileTransfer) {
		this.mobileTransfer = mobileTransfer;
	}

	public void setMoneyOrders(boolean moneyOrders) {
		this.moneyOrders = moneyOrders;
	}

	public void setPrepairedServices(boolean prepairedServices) {
		this.prepairedServices = prepairedServices;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public void setPay(boolean pay) {
		this.pay = pay;
	}

	public void setMoneyTransfer(boolean moneyTransfer) {
		this.moneyTransfer = moneyTransfer;
	}

	public void setGoChash(boolean goChash) {
		this.goChash = goChash;
	}
}
