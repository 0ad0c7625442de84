package com.wu.request;

import android.util.Base64;

/**
 * Decodes Base64 text that the gateway sends, such as captcha images.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    /**
     * Decodes Base64 text that may be broken into lines; line breaks and other white space are
     * skipped.
     */
    public static byte[] decodeLines(String encoded) {
        // Malformed input throws IllegalArgumentException rather than returning null.
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
