package com.wu.database.model;

import java.util.Map;

/**
 * One downloaded row of a reference table: its action (I, U, D or empty for insert), its version,
 * and its values keyed by column id.
 */
public class Record {

	private final String actionType;
	private final String version;
	private final Map<Integer, String> value;

	/**
	 * The map is kept as passed in, so later changes to it show through getValue.
	 */
	public Record(String actionType, String version, Map<Integer, String> value) {
		this.actionType = actionType;
		this.version = version;
		this.value = value;
	}

	public String getActionType() {
		return actionType;
	}

	public Map<Integer, String> getValue() {
		return value;
	}
}
