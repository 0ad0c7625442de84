/*
 * Keeps one shared ArrayList of AgentLocator entries, created when the class loads and obtained
 * through getInstance because the constructor is private. Three name strings are stored beside the
 * entries, and every caller shares them too.
 */
package com.wu.model.holder;

import com.wu.model.AgentLocator;

import java.util.ArrayList;

public class AgentLocatorList extends ArrayList<AgentLocator> {
	private static final long serialVersionUID = -3108077008629612887L;
	private static final AgentLocatorList INSTANCE = new AgentLocatorList();
	/**
	 * The three names start as empty strings and are kept apart from the list contents, so
	 * ArrayList.clear() leaves them as they were.
	 */
	private String currentPointNameOne = "";
	private String currentPointNameTwo = "";
	private String currentPointNameThree = "";

	public static AgentLocatorList getInstance() {
		return INSTANCE;
	}

	private AgentLocatorList() {
	}

	public String getCurrentPointNameOne() {
		return currentPointNameOne;
	}

	public void setCurrentPointNameOne(String currentPointNameOne) {
		this.currentPointNameOne = currentPointNameOne;
	}

	public String getCurrentPointNameTwo() {
		return currentPointNameTwo;
	}

	public void setCurrentPointNameTwo(String currentPointNameTwo) {
		this.currentPointNameTwo = currentPointNameTwo;
	}

	public String getCurrentPointNameThree() {
		return currentPointNameThree;
	}

	public void setCurrentPointNameThree(String currentPointNameThree) {
		this.currentPointNameThree = currentPointNameThree;
	}
}
