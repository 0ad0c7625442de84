// Stand-in for the TapNGo SDK's PairingResult (not served by any registry): the outcome of a pairing
// request, its code taken from the result intent's "code" extra ("0" means paired) or given.
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.Intent;

public class PairingResult {

	public String code;

	/** The result the pairing screen sent back; a missing intent or extra leaves code null. */
	public PairingResult(Intent result, Activity activity) {
		this.code = result != null ? result.getStringExtra("code") : null;
	}

	public PairingResult(String code, Activity activity) {
		this.code = code;
	}
}
