// Stand-in for the TapNGo SDK's logger (not served by any registry): writes to the Android log.
package com.qualevia.tapngosdk.logging;

import android.util.Log;

public class SdkLogger {

	private static final String TAG = "TapNGoSdk";

	private SdkLogger() {
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
