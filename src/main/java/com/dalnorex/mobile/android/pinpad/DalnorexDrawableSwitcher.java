package com.dalnorex.mobile.android.pinpad;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Cycles through drawables on its own thread, posting messageID to the handler after each switch
 * and then sleeping for duration milliseconds.
 */
public class DalnorexDrawableSwitcher implements Runnable {

	private List<Drawable>		collection		= null;
	private long				duration		= 0;
	private Handler				handler			= null;
	private int					messageID		= 0;
	private boolean				shutdown		= false;

	private boolean				runIt			= false;

	private boolean				isOneShut		= false;

	private int					currentDrawableIndex = 0;
	private Drawable			currentDrawable = null;

	private Thread				thread			= null;

	/**
	 * @return the currentDrawable
	 */
	public synchronized Drawable getCurrentDrawable() {
		return currentDrawable;
	}

	/**
	 * @param milliseconds pause between switches
	 */
	public void setDuration(long milliseconds) {
		this.duration = milliseconds;
	}

	/**
	 * Advances to the next drawable; in one-shot mode stops after the last one.
	 */
	protected synchronized void setCurrentDrawable() {
		if (!isCollectionEmpty()) {
			// Post-increment: the drawable at the old index is shown and the index moves on, so
			// for three drawables the order is 0, 1, 2.
			if (currentDrawableIndex >= collection.size()) {
				currentDrawableIndex = 0;
			}
			currentDrawable = collection.get(currentDrawableIndex++);
			if (currentDrawableIndex == collection.size()) {
				// In one-shot mode the last drawable is replaced by null right after being picked,
				// so a handler reading getCurrentDrawable sees null for the final message.
				if (isOneShut) {
					stop();
					currentDrawable = null;
				} else {
					currentDrawableIndex = 0; // get back to the beginning...
				}
			}
		}
	}

	/**
	 * @return true if the switcher thread is alive
	 */
	public boolean isRunning() {
		return ((thread != null) && thread.isAlive());
	}

	/**
	 * @return the isOneShut
	 */
	public boolean isOneShut() {
		return isOneShut;
	}

	/**
	 * @param isOneShut the isOneShut to set
	 */
	public void setOneShut(boolean isOneShut) {
		// Leaving one-shot mode rewinds the index, since a finished one-shot run leaves it equal
		// to the collection size and the next get would be out of range.
		if (this.isOneShut && !isOneShut) {
			currentDrawableIndex = 0;
		}
		this.isOneShut = isOneShut;
	}

	public void shutdown() {
		shutdown = true;
	}

	public synchronized void addDrawable(Drawable drawable) {
		if (collection == null) {
			collection = new ArrayList<Drawable>();
		}
		collection.add(drawable);
	}

	public void addDrawable(String pathName) {
		Drawable drawable = Drawable.createFromPath(pathName);
		if (drawable != null) {
			addDrawable(drawable);
		}
	}

	/**
	 * @param handler the handler to set
	 * @param messageID the message sent on every switch
	 */
	public void setHandler(Handler handler, int messageID) {
		this.handler	= handler;
		this.messageID	= messageID;
	}

	public DalnorexDrawableSwitcher() {
		// The thread is built once here and started by start(); a thread that has finished cannot
		// be started again, so a shut-down switcher cannot be restarted.
		thread = new Thread(this);
		thread.setName("DrawableSwitcher");
	}

	@Override
	public void run() {

		Log.d(Thread.currentThread().getName(), "Starting infinite loop");

		try {
			while(!(shutdown)) {
				if (runIt
					&& (handler != null)
					&& !isCollectionEmpty()) {
					setCurrentDrawable();
					handler.sendEmptyMessage(messageID);
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) { }
				} // runIt
				try {
					// The 1 ms sleep keeps the loop from spinning flat out while runIt is false or
					// no handler or drawables are set.
					Thread.sleep(1);
				} catch (InterruptedException e) { }
			} // while(...)
			Log.d(Thread.currentThread().getName(), "Shutdown requested.");
		} catch (Throwable t) {
			Log.e(Thread.currentThread().getName(), "Caught throwable", t);
		} finally {
			Log.d(Thread.currentThread().getName(), "Finishing thread.");
		}
	}

	/**
	 * @return true if there are no drawables
	 */
	protected boolean isCollectionEmpty() {
		boolean itIs = true;
		if ((collection != null)
			&&  (collection.size() > 0)) {
			itIs = false;
		}
		return itIs;
	}

	public void start() {
		if (!isRunning()) {
			thread.start();
		}
		// runIt is set after the start, so a thread already running but paused by stop() resumes
		// here.
		runIt = true;
	}

	public void stop() {
		// runIt only pauses the loop; shutdown() is what ends the thread.
		if (isRunning()) {
			runIt = false;
		}
	}
}
