/*
 * A single shared card-scanner facade. createNetswipeScanner logs the build versions and checks
 * the platform, then builds one instance that holds the host activity, the callback and a
 * controller made from the API token and secret. Later calls reuse that instance and replace its
 * activity, callback and scan types. The styling and behaviour setters pass their values to the
 * controller. openNetswipeScanner registers the receiver for three actions and then prepares and
 * starts the controller, and closeNetswipeScanner broadcasts a finish-all action through the same
 * local broadcast helper.
 */
package com.ixrerex.netswipe.sdk.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixrerex.netswipe.sdk.util.LocalBroadcastHelper;
import com.ixrerex.netswipe.sdk.util.logging.NetswipeLog;
import com.ixrerex.netswipe.sdk.ocr.BuildInfo;
import com.ixrerex.netswipe.sdk.ocr.LibLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NetswipeScanSDK {
	/**
	 * Stays null while the platform is unsupported, so each such call checks the platform again,
	 * calls platformNotSupported again and returns null.
	 */
	private static NetswipeScanSDK instance;
	Activity rootActivity;
	INetswipeScannerCallback callback;
	NetswipeController controller;

	private NetswipeScanSDK(Activity rActivity, String rApiToken,
			String rApiSecret, INetswipeScannerCallback rCallback,
			ArrayList scanTypes) {
		this.callback = rCallback;
		this.rootActivity = rActivity;
		// The controller keeps the activity, token and secret it was built with, and nothing later
		// in this class replaces it.
		controller = new NetswipeController(rootActivity, rApiToken, rApiSecret);
		controller.setScanTypes(scanTypes);
	}

	public static NetswipeScanSDK createNetswipeScanner(Activity rActivity,
			String rApiToken, String rApiSecret,
			INetswipeScannerCallback rCallback,
			ArrayList scanTypes) {
		if (instance == null) {
			StringBuilder sdkBulder = new StringBuilder();
			sdkBulder.append("SDK Build Version: ").append(BuildInfo.sdkBuildVersion);
			sdkBulder.append(", OCR Build Version: ").append(BuildInfo.ocrBuildVersion);

			NetswipeLog.debug("NetswipeScanSDK", sdkBulder.toString());
			// only create the scanner on supported platforms
			if (LibLoader.isSupportedPlatform(rActivity)) {
				instance = new NetswipeScanSDK(rActivity, rApiToken,
						rApiSecret, rCallback, scanTypes);
			} else {
				// Here rCallback must be non-null, and the caller gets null back because instance
				// was never assigned.
				rCallback.platformNotSupported();
			}
		} else {
			// On reuse the token and secret arguments are ignored, and setRootActivity does not
			// reach the controller, so the controller still holds the first activity.
			instance.setRootActivity(rActivity);
			instance.setCallback(rCallback);
			instance.applyTypes(scanTypes);
		}
		return instance;
	}

	public void allowManualCardDetailInput(boolean allow) {
		controller.setManualCardDetailInputAllowed(allow);
	}

	public void allowManualCardInformationInput(boolean allow) {
		controller.setManualCardInformationInputAllowed(allow);
	}

	private void applyTypes(ArrayList scanTypes) {
		controller.setScanTypes(scanTypes);
	}

	public void closeNetswipeScanner() {
		// Goes through the helper of the most recently set root activity.
		Intent intent = new Intent("com.ixrerex.sdk.ACTION_FINISH_ALL_ACTIVITIES");
		LocalBroadcastHelper.getInstance(rootActivity).sendBroadcast(intent);
	}

	/**
	 * Runs ls -la on the path and reads the first line of its output once the process has
	 * finished. The regex needs an 's' in the owner-execute position, so the sample "-rwsrwx--x"
	 * matches through r, w, s, r, w, x. Any exception, such as a null line when ls prints nothing,
	 * ends in false.
	 */
	private boolean isSetUserIdBinary(String path) {
		try {
			Process process = Runtime.getRuntime().exec("ls -la " + path);
			process.waitFor();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String str = reader.readLine();
			NetswipeLog.debug("NetswipeScanSDK", str);
			// example content: -rwsrwx--x  4 root shell   8980 ... su
			if(str.matches("-[r|-][w|-]s[r|-][w|-][x|s|-].*")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetswipeLog.debug("NetswipeScanSDK", path + " is not set-user-ID");
		return false;
	}

	/**
	 * BroadcastReceiver that listens to callback messages from activities
	 */
	BroadcastReceiver actionReceiver = new NetswipeBroadcastReceiver(this);

	
	public boolean isRooted() {
		boolean found = false;
		// PATH directories are checked in order, and the first su file that passes the set-user-ID
		// test stops the loop. An su file without that bit does not count.
		for (String path : System.getenv("PATH").split(":")) {
			File file = new File(path + "/su");
			if (file.exists()) {	
				if(isSetUserIdBinary(file.getAbsolutePath())) {
					NetswipeLog.debug("NetswipeScanSDK", "Found adequate su binary at "+ file.getAbsolutePath());
					found = true;
					break;
				}
			}
		}
		return found;
	}
	
	
	public void openNetswipeScanner() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixrerex.sdk.ACTION_USER_CANCELED");
		intentFilter.addAction("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
		intentFilter.addAction("com.ixrerex.sdk.ACTION_NEW_SCAN_REFERENCE_RECEIVED");
		// The receiver is registered before prepare and start, so it is already listening when any
		// of these three actions arrives.
		LocalBroadcastHelper.getInstance(rootActivity).registerReceiver(actionReceiver, intentFilter);
		controller.prepare();
		controller.start();
	}

	public void setActionBarBorderColor(int hex) {
		controller.setActionBarBorderColor(hex);
	}

	public void setActionBarGlowingFlashColor(int hex) {
		controller.setActionBarGlowingFlashColor(hex);
	}

	public void setActionBarGradientColors(int[] COLORS) {
		controller.setActionBarGradientColors(COLORS);
	}

	public void setActionBarIcon(Bitmap actionBarIcon) {
		controller.setActionBarIcon(actionBarIcon);
	}

	public void setActionBarOverflowColor(int hex) {
		controller.setActionBarOverflowColor(hex);
	}

	public void setActionBarTextColor(int hex) {
		controller.setActionBarTextColor(hex);
	}

	public void setCallback(INetswipeScannerCallback callback) {
		this.callback = callback;
	}

	public void setCameraChooserIcon(Bitmap cameraChooserIcon) {
		controller.setCameraChooserIcon(cameraChooserIcon);
	}

	public void setDebugLog(boolean enable) {
		// A static flag, so it affects all NetswipeLog debug output. The build-version line is
		// logged before any instance exists, so enabling the flag afterwards never shows it.
		NetswipeLog.debugEnabled = enable;
	}

	public void setFlashOffIcon(Bitmap flashOffIcon) {
		controller.setFlashOffIcon(flashOffIcon);
	}

	public void setFlashOnIcon(Bitmap flashOnIcon) {
		controller.setFlashOnIcon(flashOnIcon);
	}

	public void setKeyInIcon(Bitmap keyinIcon) {
		controller.setKeyInIcon(keyinIcon);
	}

	public void setMaxScanAttempts(int maxScanAttempts) {
		controller.setMaxScanAttempts(maxScanAttempts);
	}

	public void setOverflowIcon(Bitmap overflowicon) {
		controller.setOverflowIcon(overflowicon);
	}

	/**
	 * Only changes the activity used for broadcasts and receiver registration here, not the
	 * controller's.
	 */
	public void setRootActivity(Activity rootActivity) {
		this.rootActivity = rootActivity;
	}

	public void setSoundEffect(int resid) {
		controller.setSoundEffect(resid);
	}

	public void setTypeface(Typeface typeface) {
		controller.setTypeface(typeface);
	}

	public void setVibrateEffect(boolean vibrate) {
		controller.setVibrateEffect(vibrate);
	}

}
