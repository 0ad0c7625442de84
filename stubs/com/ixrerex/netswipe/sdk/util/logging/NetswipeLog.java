// Stand-in for the card-scanner SDK's logger (not served by any registry): debug lines go to the
// Android log while debugEnabled is set.
package com.ixrerex.netswipe.sdk.util.logging;

import android.util.Log;

public class NetswipeLog {

	public static boolean debugEnabled = false;

	private NetswipeLog() {
	}

	public static void debug(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(message));
		}
	}
}
