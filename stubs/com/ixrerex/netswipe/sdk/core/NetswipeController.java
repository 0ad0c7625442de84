// Stand-in for the card-scanner SDK's controller (not served by any registry). The camera scanner is
// a device this stand-in does not have: it keeps the settings it is given, and start() reports, through
// the broadcast path NetswipeScanSDK listens on, what the card held to the camera (holdCard) reads as,
// with a new scan reference, as a scan would; with no card held, that the scanner was closed.
package com.ixrerex.netswipe.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.ixrerex.netswipe.sdk.enums.CreditCardType;
import com.ixrerex.netswipe.sdk.util.LocalBroadcastHelper;
import com.ixrerex.netswipe.sdk.util.logging.NetswipeLog;

import java.util.ArrayList;
import java.util.UUID;

public class NetswipeController {

	/** The card the next scan reads, or null. */
	private static NetswipeCardInformation heldCard;

	private final Activity activity;
	private final String apiToken;
	private final String apiSecret;
	private ArrayList scanTypes;
	private boolean manualCardDetailInputAllowed;
	private boolean manualCardInformationInputAllowed;
	private int actionBarBorderColor;
	private int actionBarGlowingFlashColor;
	private int[] actionBarGradientColors;
	private Bitmap actionBarIcon;
	private int actionBarOverflowColor;
	private int actionBarTextColor;
	private Bitmap cameraChooserIcon;
	private Bitmap flashOffIcon;
	private Bitmap flashOnIcon;
	private Bitmap keyInIcon;
	private int maxScanAttempts;
	private Bitmap overflowIcon;
	private int soundEffect;
	private Typeface typeface;
	private boolean vibrateEffect;

	public NetswipeController(Activity activity, String apiToken, String apiSecret) {
		this.activity = activity;
		this.apiToken = apiToken;
		this.apiSecret = apiSecret;
	}

	public void setScanTypes(ArrayList scanTypes) {
		this.scanTypes = scanTypes;
	}

	public void setManualCardDetailInputAllowed(boolean allowed) {
		this.manualCardDetailInputAllowed = allowed;
	}

	public void setManualCardInformationInputAllowed(boolean allowed) {
		this.manualCardInformationInputAllowed = allowed;
	}

	public void setActionBarBorderColor(int color) {
		this.actionBarBorderColor = color;
	}

	public void setActionBarGlowingFlashColor(int color) {
		this.actionBarGlowingFlashColor = color;
	}

	public void setActionBarGradientColors(int[] colors) {
		this.actionBarGradientColors = colors;
	}

	public void setActionBarIcon(Bitmap icon) {
		this.actionBarIcon = icon;
	}

	public void setActionBarOverflowColor(int color) {
		this.actionBarOverflowColor = color;
	}

	public void setActionBarTextColor(int color) {
		this.actionBarTextColor = color;
	}

	public void setCameraChooserIcon(Bitmap icon) {
		this.cameraChooserIcon = icon;
	}

	public void setFlashOffIcon(Bitmap icon) {
		this.flashOffIcon = icon;
	}

	public void setFlashOnIcon(Bitmap icon) {
		this.flashOnIcon = icon;
	}

	public void setKeyInIcon(Bitmap icon) {
		this.keyInIcon = icon;
	}

	public void setMaxScanAttempts(int attempts) {
		this.maxScanAttempts = attempts;
	}

	public void setOverflowIcon(Bitmap icon) {
		this.overflowIcon = icon;
	}

	public void setSoundEffect(int resId) {
		this.soundEffect = resId;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setVibrateEffect(boolean vibrate) {
		this.vibrateEffect = vibrate;
	}

	/** Readies a scan session with the settings given so far. */
	public void prepare() {
		NetswipeLog.debug("NetswipeController", "prepare: types " + scanTypes + ", at most " + maxScanAttempts + " attempts");
	}

	/** Holds a card to the camera: the next scan reads it (month two digits, year its last two). */
	public static synchronized void holdCard(String number, CreditCardType type, String expiryMonth, String expiryYear) {
		heldCard = new NetswipeCardInformation(number, type, expiryMonth, expiryYear);
	}

	/** Opens the scanner: it reads the card held to the camera, or the user closes it when there is none. */
	public void start() {
		NetswipeCardInformation card;
		synchronized (NetswipeController.class) {
			card = heldCard;
			heldCard = null;
		}
		LocalBroadcastHelper broadcasts = LocalBroadcastHelper.getInstance(activity);
		if (card == null) {
			broadcasts.sendBroadcast(new Intent(NetswipeBroadcastReceiver.ACTION_USER_CANCELED));
			return;
		}
		String reference = UUID.randomUUID().toString();
		Intent attempt = new Intent(NetswipeBroadcastReceiver.ACTION_NEW_SCAN_REFERENCE_RECEIVED);
		attempt.putExtra(NetswipeBroadcastReceiver.EXTRA_SCAN_REFERENCE, reference);
		broadcasts.sendBroadcast(attempt);
		Intent read = new Intent(NetswipeBroadcastReceiver.ACTION_ENTER_CARD_DETAILS_FINISHED);
		read.putExtra(NetswipeBroadcastReceiver.EXTRA_SCAN_REFERENCE, reference);
		read.putExtra(NetswipeBroadcastReceiver.EXTRA_CARD_NUMBER, card.getCardNumber());
		read.putExtra(NetswipeBroadcastReceiver.EXTRA_CARD_TYPE, card.getCardType() == null ? null : card.getCardType().name());
		read.putExtra(NetswipeBroadcastReceiver.EXTRA_EXPIRY_MONTH, card.getExpiryDateMonth());
		read.putExtra(NetswipeBroadcastReceiver.EXTRA_EXPIRY_YEAR, card.getExpiryDateYear());
		broadcasts.sendBroadcast(read);
	}
}
