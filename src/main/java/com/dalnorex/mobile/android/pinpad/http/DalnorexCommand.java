package com.dalnorex.mobile.android.pinpad.http;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;

/**
 * A unit of work run on an DalnorexCommunicator thread; execute fills response, which
 * consumeResults hands to the optional callback.
 */
public abstract class DalnorexCommand
{
	protected static final String LOG_TAG = "DalnorexCommand";
	protected DalnorexResponse response = null;
	
	private int command = 0;
	private IDalnorexCallback callback = null;
	
	public DalnorexCommand(int command, IDalnorexCallback callback)
	{
		this.command = command;
		this.callback = callback; 
	}
	
	public DalnorexCommand(int command)
	{
		this(command, null);
	}
	
	public abstract boolean execute(DalnorexCommunicator communicator) throws Exception;
	
	public abstract String getLogString();
	
	public void consumeResults()
	{
		if (callback != null)
		{
			callback.consumeResults(response);
		}
	}
	
	public int getCommand()
	{
		return command;
	}
	
	/**
	 * Releases the response; call after consumeResults, as the communicator does.
	 */
	public void dispose()
	{
		if (response != null)
		{
			response.dispose();
		}
	}
}
