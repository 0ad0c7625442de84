/*
 * Configures and opens a card-scanning SDK session for an activity, but only when given a positive
 * number of retries. scanCardUsingIxrerex builds the list of accepted card types and creates the
 * scanner with the stored token and secret and the caller's callback. It then styles the action
 * bar, turns off manual entry, caps scan attempts at the given count and opens the scanner. Scan
 * results reach the caller through the passed callback, not through the return value.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.ixrerex.netswipe.sdk.core.INetswipeScannerCallback;
import com.ixrerex.netswipe.sdk.core.NetswipeScanSDK;
import com.ixrerex.netswipe.sdk.enums.CreditCardType;
import com.torbetia.android.mtapp.R;

import java.util.ArrayList;

public class Ixrerex {
	private static final String IXREREX_API_SECRET = "YOUR_IXREREX_API_SECRET";
	private static final String IXREREX_API_TOKEN = "YOUR_IXREREX_API_TOKEN";
	/**
	 * Holds the scanner from the latest call with a positive retry count, and is replaced on each
	 * such call.
	 */
	private NetswipeScanSDK sdk;

	public boolean scanCardUsingIxrerex(Activity activity,
			int ixrerex_max_retries, INetswipeScannerCallback ixrerexCallBacks) {
		// A count of zero or less returns false and creates no scanner. A count of 3, for example,
		// allows three scan attempts.
		if (ixrerex_max_retries > 0) {
			ArrayList<CreditCardType> creditCardTypes = new ArrayList<CreditCardType>();
			creditCardTypes.add(CreditCardType.VISA);
			creditCardTypes.add(CreditCardType.MASTER_CARD);
			creditCardTypes.add(CreditCardType.DISCOVER);
			sdk = NetswipeScanSDK.createNetswipeScanner(activity,
					IXREREX_API_TOKEN, IXREREX_API_SECRET, ixrerexCallBacks,
					creditCardTypes);
			// If creation returns null, no scanner opens but the method still returns true, so
			// true only means creation was attempted.
			if (sdk != null) {
				sdk.setActionBarGradientColors(new int[] { 0xffadada8,
						0xffdcdcd8, });
				sdk.setActionBarGlowingFlashColor(Color.YELLOW);
				sdk.setActionBarBorderColor(0xff777777);
				sdk.setActionBarTextColor(Color.BLACK);
				sdk.setActionBarOverflowColor(0xffbcf051);
				Bitmap bm = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.ic_launcher);
				sdk.setActionBarIcon(bm);
				sdk.setVibrateEffect(true);
				// With both manual options off, card data can come only from the camera scan.
				sdk.allowManualCardInformationInput(false);
				sdk.allowManualCardDetailInput(false);

				sdk.setDebugLog(false);

				sdk.setMaxScanAttempts(ixrerex_max_retries);
				// A rooted device is only logged, and the scan still goes ahead.
				if (sdk.isRooted()) {
					Log.w("Ixrerex Demo", "Device is rooted");
				}

				sdk.openNetswipeScanner();
			}
			return true;
		}
		return false;

	}
}
