/*
 * A command that hands the wrapped coordinates, as layout, and the buttons to PostPinpadData with
 * the path pinpad/user/post.
 */
package com.dalnorex.mobile.android.pinpad.rest;

import com.dalnorex.mobile.android.pinpad.IDalnorexCallback;

public class ValidateImage extends PostPinpadData
{
    public ValidateImage(int transactionId, String customerId, String wrapedCoordinates, Buttons buttons, IDalnorexCallback callback)
    {
        super(transactionId,customerId,callback);

        // Fills the pinpadData field that the superclass works with.
        pinpadData = new PinpadData();
        pinpadData.layout = wrapedCoordinates;
        pinpadData.buttons = buttons;
    }

    @Override
    public String where()
    {
        return "pinpad/user/post";
    }

    @Override
    public String getLogString() {
        return "ValidateImage";
    }
}
