/*
 * Carries a single true or false outcome, read through either getResult or success.
 */
package com.dalnorex.mobile.android.pinpad.http;

public class BooleanResponse extends DalnorexResponse
{
	private boolean result = false;
	
	public BooleanResponse(boolean result)
	{
		this.result = result;
	}
	
	public boolean getResult()
	{
		return result;
	}
	
	public boolean success()
	{
		return result;
	}
}
