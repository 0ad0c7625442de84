/*
 * Challenge-check reply: its flag comes from the status code, and its message digest is read from
 * the security block.
 */
package com.wu.service.response.forgotpassword;

import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.base.Security;
import com.wu.service.response.BaseReply;
import com.wu.service.response.Status;

public class ValidateUserChallengeReply extends BaseReply
{
	Security security;
	GatewayCustomer gateway_customer;
	Status Status;

	/**
	 * @return true when the status code is 0
	 */
	@Override
	public boolean isFlag()
	{
		boolean flag = false;
		try
		{
			// Status here is the field, not the type. If the field is null, the exception is
			// caught and the flag stays false.
			int code = Status.code;
			flag = code == 0;
		}
		catch (Exception e)
		{

		}
		return flag;
	}

	public String getMessageDigest()
	{
		return security.message_digest;
	}
}
