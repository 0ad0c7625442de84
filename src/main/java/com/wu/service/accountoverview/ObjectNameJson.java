package com.wu.service.accountoverview;

/**
 * A sender or receiver given by name only.
 */
public class ObjectNameJson {
	private FullName name;

	/**
	 * Null until setName is called.
	 */
	public FullName getName() {
		return name;
	}

	public void setName(FullName name) {
		this.name = name;
	}
}
