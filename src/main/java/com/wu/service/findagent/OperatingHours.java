package com.wu.service.findagent;

import java.util.List;

/**
 * Wraps the day list of an agent location's operating hours.
 */
public class OperatingHours {
	/**
	 * Stays null when nothing fills it; check before iterating.
	 */
	private List<Day> day;

	public List<Day> getDay() {
		return day;
	}
}
