/*
 * Fields common to service replies, with isFlag reporting whether the reply's status signals
 * success.
 */
package com.wu.service.response;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.Security;

public class BaseReply{

	/* Instance Variables */
	
	public Security security;
	
	public GatewayCustomer gateway_customer;
	
	public String conversationId;
	
    public String dynamic_message; 
	
	public Status Status;
	
	public ErrorReply error;
		
	public Captcha captcha;
	
	/**
	 * Returns true only when Status.code is 0; a missing Status throws inside the try and yields
	 * false.
	 */
	public boolean isFlag() {
		try {
			int i = Status.code;
			if (i == 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
}
