/*
 * Holds first, last and middle names; the middle-name accessors turn any value Utils.isEmpty
 * accepts into null.
 */
package com.wu.model;

import com.wu.util.Utils;

public class NameJson {
	public String first_name;
	public String last_name;
	public String middle_name;
	
	public  String getMiddle_name() {
		return Utils.isEmpty(middle_name)? null:middle_name;
	}

	public  void setMiddle_name(String middle_name) {
		this.middle_name = Utils.isEmpty(middle_name)? null:middle_name;
	}

}
