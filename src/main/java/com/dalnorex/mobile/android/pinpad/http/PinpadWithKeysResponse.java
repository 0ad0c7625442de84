/*
 * Response carrying a pinpad layout string, given at construction and read back with getLayout.
 */
package com.dalnorex.mobile.android.pinpad.http;

public class PinpadWithKeysResponse extends DalnorexResponse
{
	protected String layout = null;
	
	public PinpadWithKeysResponse(String layout)
	{
		this.layout = layout;
	}

	public String getLayout()
	{
		return layout;
	}
}
