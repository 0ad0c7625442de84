package com.wu.model;

/**
 * A product (wu_product) as it travels in the JSON requests and replies; WuProducts lists them
 * for an agent location.
 */
public class Name {
	public String code;
	String type;
	public String name;
	String routing_code;
	String speed_indicator;
	String delivery_delay;

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRouting_code(String routing_code) {
		this.routing_code = routing_code;
	}

	public String getSpeed_indicator() {
		return speed_indicator;
	}

	public void setSpeed_indicator(String speed_indicator) {
		this.speed_indicator = speed_indicator;
	}

	public String getDelivery_delay() {
		return delivery_delay;
	}

	public void setDelivery_delay(String delivery_delay) {
		this.delivery_delay = delivery_delay;
	}
}
