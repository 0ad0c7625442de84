// Stand-in for the card-scanner SDK's platform check (not served by any registry): scanning needs a
// camera, so a platform is supported when the device has one.
package com.ixrerex.netswipe.sdk.ocr;

import android.app.Activity;
import android.content.pm.PackageManager;

public class LibLoader {

	private LibLoader() {
	}

	public static boolean isSupportedPlatform(Activity activity) {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}
