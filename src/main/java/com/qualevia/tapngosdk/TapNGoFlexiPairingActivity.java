/*
 * Turns the result of request code 100 into a call to one of two abstract callbacks that
 * subclasses implement, wrapping the returned data in a PairingResult.
 */
package com.qualevia.tapngosdk;

import android.app.Activity;
import android.content.Intent;
import com.qualevia.tapngosdk.logging.SdkLogger;

public abstract class TapNGoFlexiPairingActivity extends Activity {


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent aIntent) {
        SdkLogger.log("Received onAcitivtyResult");
        super.onActivityResult(requestCode, resultCode, aIntent);
        // Results for any other request code go only to the superclass handler.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                PairingResult result = new PairingResult(aIntent, this);
                // Only the exact code "0" counts as success, and a null code is treated as
                // failure.
                if (result.code!=null && result.code.equals("0")) {
                    SdkLogger.log("onPairingSuccess, result code:" + result.code);
                    onPairingSuccess(result);
                } else {
                    SdkLogger.log("onPairingFail, result code:" + result.code);
                    onPairingFail(result);
                }
            } else {
                // Any result other than RESULT_OK, including a cancel, builds its PairingResult
                // from a fixed code rather than from the intent.
                PairingResult result = new PairingResult("SA998", this);
                SdkLogger.log("onPairingFail, result code:" + result.code);
                onPairingFail(result);
            }
        }
    }


    protected abstract void onPairingFail(PairingResult notice) ;
    protected abstract void onPairingSuccess(PairingResult notice) ;

}
