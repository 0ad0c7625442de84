package com.dalnorex.mobile.utils;

/**
 * Turns bytes into the hex text the PIN-pad service expects.
 */
public final class HexConverter {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexConverter() {
    }

    /**
     * Two upper-case hex digits per byte, most significant first.
     */
    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits the shift copies from a negative byte, so byte 0xA5
            // gives "A" then "5".
            hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }
}
