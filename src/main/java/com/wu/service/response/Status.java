package com.wu.service.response;

/*
 * "Status": {
                "code": 0,
                "value": "Success"
 */

public class Status {

	/* Instance Variables */
	
	public int code;
	public String value;

}
