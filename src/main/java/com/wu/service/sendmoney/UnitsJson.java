/*
 * Holds singular and plural names of a main and a fractional unit plus an equivalence string.
 */
package com.wu.service.sendmoney;

public class UnitsJson {
	
	String main;
		
	String main_plural;
	
	String fractional;
	
	String fractional_plural;

	String equivalence;
}
