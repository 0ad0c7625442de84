/*
 * Runs one scheduled command at a time on its own background thread. The thread polls every 10 ms.
 * When scheduleCommand has set a command, the thread executes it, reports a false or thrown result
 * to the failure callback, and passes the response to the command's own callback. It then disposes
 * the command and clears the slot, which makes isBusy false again. shutdown ends the loop after
 * the current pass.
 */
package com.dalnorex.mobile.android.pinpad.http;

import android.util.Log;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;

public abstract class DalnorexCommunicator implements Runnable
{
	protected static final String LOG_TAG = "Communicator";
	
	private boolean shutdown = false;
	private boolean isStarted = false;
	private IDalnorexCallback reportFailure = null;
	private Thread thread = null;
	private DalnorexCommand scheduledCommand = null;

	public DalnorexCommunicator(IDalnorexCallback reportFailure)
	{
		this.reportFailure = reportFailure;
	}
	
	/**
	 * A command still waiting is replaced, so check isBusy first to avoid losing one.
	 */
	public void scheduleCommand(DalnorexCommand command)
	{
		scheduledCommand = command;
	}
	
	public boolean isBusy()
	{
		return (scheduledCommand != null);
	}
	
	public DalnorexCommand getCurrentCommand()
	{
		DalnorexCommand ret = null;

		if (scheduledCommand != null)
		{
			ret = scheduledCommand;
		}
		
		return ret;
	}
	
	public boolean start()
	{
		thread = new Thread(this);
		thread.setName(LOG_TAG);
		thread.start();
		
		// Always returns true; isStarted stays false until this is called.
		return isStarted = true;
	}
	
	public boolean isStarted()
	{
		return isStarted;
	}
	
	public void shutdown()
	{
		shutdown = true;
	}
	
	@Override
	public void run()
	{
		Log.d(LOG_TAG, "Starting infinite loop ...");
		
		try
		{
			while (!shutdown)
			{
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException ex) {}

				if (scheduledCommand != null)
				{
					boolean success = true;
					try
					{
						success = scheduledCommand.execute(this);
					}
					catch (Exception ex)
					{
						Log.d(LOG_TAG, "command execution threw ", ex);
						success = false;
					}
					
					Log.d(LOG_TAG, "command " + scheduledCommand.getLogString() + " completed: " + success);
					
					// On failure the response goes to reportFailure first, then to the command's
					// own callback, as on success.
					if (!success)
					{
						reportFailure.consumeResults(scheduledCommand.response);
					}
					
					scheduledCommand.consumeResults();
					scheduledCommand.dispose();
					scheduledCommand = null;
				}
			}

			Log.d(LOG_TAG, "Shutdown requested ...");
		}
		catch (Throwable t)
		{
			Log.d(LOG_TAG, "Caught throwable ", t);
			if (reportFailure != null)
			{
				reportFailure.consumeResults(null);
			}
		}
		finally
		{
			Log.d(LOG_TAG, "Finishing infinite loop ...");
		}
	}
}
