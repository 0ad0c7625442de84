package com.wu.model;

/**
 * Opening hours of an agent on one day, as text such as "9:30".
 */
public class Hours {
	private String dayOfWeek;
	/**
	 * Times are text; parse them before comparing, as "10:00" sorts before "9:30" as a string.
	 */
	private String open;
	private String close;

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}
}
