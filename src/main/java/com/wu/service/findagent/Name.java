package com.wu.service.findagent;

/**
 * Plain holder with package-private fields; WuProducts uses com.wu.model.Name, not this class.
 */
public class Name {
	String code;
	String type;
	String name;
	String routing_code;
}
