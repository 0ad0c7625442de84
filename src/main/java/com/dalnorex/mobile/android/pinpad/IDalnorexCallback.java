/*
 * Lets an implementer be handed a DalnorexResponse through consumeResults.
 */
package com.dalnorex.mobile.android.pinpad;

import com.dalnorex.mobile.android.pinpad.http.DalnorexResponse;

public interface IDalnorexCallback {
	public void consumeResults(DalnorexResponse data);
}
