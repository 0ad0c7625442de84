// Stand-in for the iovation device-print SDK (not served by any registry): ioBegin answers a
// "black box" string describing this device, built here from the device's own properties.
package com.iovation.mobile.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.TimeZone;

public class DevicePrint {

	private DevicePrint() {
	}

	/** Collects the device's properties into one Base64 string. */
	public static String ioBegin(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		StringBuilder print = new StringBuilder();
		print.append("ANDROID_ID=").append(androidId)
				.append(";MANUFACTURER=").append(Build.MANUFACTURER)
				.append(";MODEL=").append(Build.MODEL)
				.append(";DEVICE=").append(Build.DEVICE)
				.append(";FINGERPRINT=").append(Build.FINGERPRINT)
				.append(";OS=").append(Build.VERSION.RELEASE).append('/').append(Build.VERSION.SDK_INT)
				.append(";SCREEN=").append(metrics.widthPixels).append('x').append(metrics.heightPixels)
				.append('@').append(metrics.densityDpi)
				.append(";LOCALE=").append(Locale.getDefault())
				.append(";TZ=").append(TimeZone.getDefault().getID())
				.append(";PACKAGE=").append(context.getPackageName());
		return Base64.encodeToString(print.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
