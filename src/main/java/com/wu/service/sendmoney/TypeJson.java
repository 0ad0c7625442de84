/*
 * Carries a single type string, set only through the constructor.
 */
package com.wu.service.sendmoney;

public class TypeJson{
	
	public TypeJson(String type)
	{
		this.type = type;
	}
	
	String type;
}
