package com.dalnorex.mobile.utils;

/**
 * Base64 decoding of the images and resources the PIN-pad service sends.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Decodes Base64 text; line breaks in it are skipped.
     */
    public static byte[] decode(String encoded) {
        // DEFAULT decoding skips line breaks; malformed Base64 throws IllegalArgumentException
        // instead of returning null.
        return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
    }
}
