package com.wu.service.accountoverview;

import com.wu.model.Param;

import java.util.ArrayList;

/**
 * ParamList Holds a shared, single instance list of request parameters
 */
public class ParamList extends ArrayList<Param> {

	/**
	 * Single shared, mutable list, and ArrayList is not synchronized. Callers must clear it
	 * themselves between uses.
	 */
	private static final long serialVersionUID = -3559439913302594423L;
	private static final ParamList INSTANCE = new ParamList();

	public static ParamList getInstance() {
		return INSTANCE;
	}

	private ParamList() {
	}
}
