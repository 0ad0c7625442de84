package com.wu.service.findagent;

/**
 * Opening hours of one day; open and close are times as numbers such as 930 or 1700.
 */
public class Day {
	private String name;
	/**
	 * Boxed, so a missing time stays null rather than 0; check before comparing.
	 */
	private Integer open;
	private Integer close;

	public String getName() {
		return name;
	}

	public Integer getOpen() {
		return open;
	}

	public Integer getClose() {
		return close;
	}
}
