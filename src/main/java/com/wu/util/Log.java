package com.wu.util;

/**
 * The app's log. Writes to Android's log, and stays quiet once the configuration read by
 * ApplicationConfiguration names the production build ("PROD").
 */
public final class Log {

	/**
	 * volatile, so a value set on the configuration thread is seen by every logging thread. Until
	 * setProduction is called this is false and everything is logged.
	 */
	private static volatile boolean production;

	private Log() {
	}

	/** Called by ApplicationConfiguration when it has read config.properties. */
	public static void setProduction(boolean isProduction) {
		production = isProduction;
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		if (!production) android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (!production) android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (!production) android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (!production) android.util.Log.i(tag, String.valueOf(msg), tr);
	}

	public static void w(String tag, String msg) {
		if (!production) android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (!production) android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (!production) android.util.Log.e(tag, String.valueOf(msg), tr);
	}

	/** Traces of the analytics data and of the requests sent. */
	public static void analytics(String tag, String msg) {
		// A null or empty tag falls back to "Analytics".
		if (!production) android.util.Log.d(tag == null || tag.length() == 0 ? "Analytics" : tag, String.valueOf(msg));
	}

	/** Plain console output, as System.out gives it. */
	public static void sysout(String msg) {
		if (!production) System.out.println(msg);
	}
}
