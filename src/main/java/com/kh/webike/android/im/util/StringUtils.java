/*
 * Right-pads a string with one character up to a width of 20. Strings of 20 or more characters,
 * and null, come back unchanged. isEmpty treats null and zero length alike.
 */
package com.kh.webike.android.im.util;

public final class StringUtils {

    /**
     * Builds a string of count copies of c; callers pass only counts from 1 to 8192.
     */
    private static String repeat(char c, int count) {
        char[] buf = new char[count];
        for (int i = count - 1; i >= 0; i--) {
            buf[i] = c;
        }
        return new String(buf);
    }

    public static String padRight(String source, char padChar) {
        String ret = source;

        if (source != null) {

            // The width is fixed at 20: "abc" padded with '*' needs 17 characters, giving "abc"
            // followed by 17 stars.
            final int charstopad = 20 - source.length();

            if (charstopad <= 0) {
                return ret;
            }

            if (charstopad <= 8192) {
                ret = source + repeat(padChar, charstopad);
            } else {
                final String padStr = String.valueOf(padChar);

                if (source == null) {
                    ret = null;
                    return ret;
                }

                String str = padStr;
                if (isEmpty(str)) {
                    str = " ";
                }

                final int padLen = str.length();
                final int strLen = source.length();
                final int pads = 20 - strLen;

                if (pads <= 0) {
                    return ret;
                }

                if (padLen == 1 && pads <= 8192) {
                    ret = padRight(source, str.charAt(0));
                } else if (pads == padLen) {
                    ret = source.concat(str);
                } else if (pads < padLen) {
                    ret = source.concat(str.substring(0, pads));
                } else {
                    final char[] padding = new char[pads];
                    final char[] padChars = str.toCharArray();

                    for (int i = 0; i < pads; i++) {
                        // Each slot takes padChars[i % padLen], cycling through the pad string.
                        padding[i] = padChars[i % padLen];
                    }

                    ret = source.concat(new String(padding));
                }
            }
        }
        return ret;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
