package com.wu.service.biller;

import java.util.ArrayList;

/**
 * A biller's routing type and the routing values the customer can pick from (JSON
 * "routing_params"). getInstance() holds those of the biller of the current bill payment.
 */
public class RoutingParameter {
	/**
	 * One shared instance per process: whatever the last setter stored is what every caller sees,
	 * until it is set again.
	 */
	private static final RoutingParameter INSTANCE = new RoutingParameter();

	private String routingType;
	private ArrayList<String> routingParam;

	public static RoutingParameter getInstance() {
		return INSTANCE;
	}

	public String getRoutingType() {
		return routingType;
	}

	public void setRoutingType(String routingType) {
		this.routingType = routingType;
	}

	/**
	 * Returns the stored list itself, so changes made through it change the shared instance.
	 */
	public ArrayList<String> getRoutingParam() {
		return routingParam;
	}

	public void setRoutingParam(ArrayList<String> routingParam) {
		this.routingParam = routingParam;
	}
}
