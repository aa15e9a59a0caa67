/*
 * Turns each pair of hex digits into one byte, high digit first. Example: "0aFF" gives 0x0A and
 * 0xFF, which is -1 as a Java byte.
 */
package com.kh.webike.android.encoding;

/**
 * Reads the hex text of the DES fields of util/DesCodec, which DesCodec.toHex writes (two
 * upper-case digits a byte); decode takes either case.
 */
public final class HexCodec {

    public static byte[] decode(final String text) {
        // An empty string gives an empty array. An odd length, or any character that
        // Character.digit cannot read in base 16, throws IllegalArgumentException.
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits");
        }
        final byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            final int high = Character.digit(text.charAt(i * 2), 16);
            final int low = Character.digit(text.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (i * 2));
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
