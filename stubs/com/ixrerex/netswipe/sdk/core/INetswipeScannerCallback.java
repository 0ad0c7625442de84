// Stand-in for the card-scanner SDK's callback interface (not served by any registry): how the
// scanner reports back to the app.
package com.ixrerex.netswipe.sdk.core;

public interface INetswipeScannerCallback {

	/** A card was read; the reference names this scan session. */
	void netswipeScannerDidFinishWithCardInfo(NetswipeCardInformation cardInformation, String scanReference);

	/** The scanner was closed without a card. */
	void netswipeScannerDidCancel();

	/** One more scan was attempted. */
	void netswipeScanAttempt(String scanReference);

	/** This device cannot run the scanner. */
	void platformNotSupported();
}
