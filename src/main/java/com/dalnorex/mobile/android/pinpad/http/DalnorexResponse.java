/*
 * Base response type holding a command code; dispose does nothing here.
 */
package com.dalnorex.mobile.android.pinpad.http;

public class DalnorexResponse
{
	protected int command = 0;

	public int getCommand()
	{
		return command;
	}
	
	public void dispose()
	{
		
	}
}
