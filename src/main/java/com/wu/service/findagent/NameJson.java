/*
 * Holds a person's first, middle and last name as package-private fields.
 */
package com.wu.service.findagent;

public class NameJson {

	String first_name;
	String middle_name;
	String last_name;
}
