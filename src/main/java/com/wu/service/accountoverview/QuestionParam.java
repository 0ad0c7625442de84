package com.wu.service.accountoverview;

import com.wu.model.Param;

import java.util.ArrayList;
import java.util.List;

/**
 * QuestionParam Holds all parameters required for mapping query_params Json tags
 */
public class QuestionParam {

	String search_key;
	String sort_by;

	/**
	 * Starts as an empty list, so parameters can be added straight away.
	 */
	public List<Param> param = new ArrayList<Param>();

}
