// Stand-in for the card-scanner SDK's receiver (not served by any registry): turns the scanner's
// broadcasts into calls on the callback of the NetswipeScanSDK that registered it.
package com.ixrerex.netswipe.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrerex.netswipe.sdk.enums.CreditCardType;

public class NetswipeBroadcastReceiver extends BroadcastReceiver {

	static final String ACTION_USER_CANCELED = "com.ixrerex.sdk.ACTION_USER_CANCELED";
	static final String ACTION_ENTER_CARD_DETAILS_FINISHED = "com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED";
	static final String ACTION_NEW_SCAN_REFERENCE_RECEIVED = "com.ixrerex.sdk.ACTION_NEW_SCAN_REFERENCE_RECEIVED";
	static final String EXTRA_SCAN_REFERENCE = "scanReference";
	static final String EXTRA_CARD_NUMBER = "cardNumber";
	static final String EXTRA_CARD_TYPE = "cardType";
	static final String EXTRA_EXPIRY_MONTH = "expiryDateMonth";
	static final String EXTRA_EXPIRY_YEAR = "expiryDateYear";

	private final NetswipeScanSDK sdk;

	public NetswipeBroadcastReceiver(NetswipeScanSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		INetswipeScannerCallback callback = sdk.callback;
		String action = intent.getAction();
		if (callback == null || action == null) {
			return;
		}
		if (ACTION_USER_CANCELED.equals(action)) {
			callback.netswipeScannerDidCancel();
		} else if (ACTION_NEW_SCAN_REFERENCE_RECEIVED.equals(action)) {
			callback.netswipeScanAttempt(intent.getStringExtra(EXTRA_SCAN_REFERENCE));
		} else if (ACTION_ENTER_CARD_DETAILS_FINISHED.equals(action)) {
			String type = intent.getStringExtra(EXTRA_CARD_TYPE);
			NetswipeCardInformation info = new NetswipeCardInformation(
					intent.getStringExtra(EXTRA_CARD_NUMBER),
					type != null ? CreditCardType.valueOf(type) : null,
					intent.getStringExtra(EXTRA_EXPIRY_MONTH),
					intent.getStringExtra(EXTRA_EXPIRY_YEAR));
			callback.netswipeScannerDidFinishWithCardInfo(info, intent.getStringExtra(EXTRA_SCAN_REFERENCE));
		}
	}
}
