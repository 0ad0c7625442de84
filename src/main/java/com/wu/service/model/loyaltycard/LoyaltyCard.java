package com.wu.service.model.loyaltycard;

/**
 * A gold (loyalty) card of the customer: its number, its points and its issue date.
 */
public class LoyaltyCard {
	private String number;
	/**
	 * Kept as text as received; parse before any arithmetic, and expect null.
	 */
	private String points;
	/** The issue date of the card. */
	private String data;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setData(String data) {
		this.data = data;
	}
}
