/*
 * A single shared list of ServiceOptions, reached through getInstance, that carries one boolean
 * flag beside its entries.
 */
package com.wu.model.holder;

import com.wu.model.ServiceOptions;

import java.util.ArrayList;

public class ServicesOptionsList extends ArrayList<ServiceOptions> {
	private static final long serialVersionUID = 763581927948046329L;
	
	private static final ServicesOptionsList INSTANCE = new ServicesOptionsList();
	/**
	 * Starts true, and ArrayList.clear() does not touch it, so it has to be reset through setFlag.
	 */
	private boolean isFlag = true;

	private ServicesOptionsList() {

	}

	public static ServicesOptionsList getInstance() {
		return INSTANCE;
	}

	public void setFlag(boolean flag) {
		this.isFlag = flag;
	}

	public boolean isFlag() {
		return isFlag;
	}
}
