package com.wu.model;

/**
 * The limits of one transaction type, kept as the text of their amounts.
 */
public class TransactionLimit {
	/**
	 * Amounts are text; parse them before comparing, as "100" sorts before "20" as a string.
	 */
	private String limit;
	private String maxLimit;
	private String minLimit;
	private String newUserLimit;

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setMaxLimit(String maxLimit) {
		this.maxLimit = maxLimit;
	}

	public void setMinLimit(String minLimit) {
		this.minLimit = minLimit;
	}

	public void setNewUserLimit(String newUserLimit) {
		this.newUserLimit = newUserLimit;
	}
}
