/*
 * Converts between byte arrays and strings using a named charset. It maps a null input to a null
 * result, and it turns the checked UnsupportedEncodingException into an unchecked
 * IllegalStateException so callers need no try block.
 */
package com.kh.webike.android.encoding;

import java.io.UnsupportedEncodingException;

public final class CharsetUtils {

    /**
     * 构造异常处理。
     *
     * @param  charsetName                     不支持的字符编码。
     * @param  e                               UnsupportedEncodingException
     *
     * @return                                 包装后的非受检异常。
     */
    private static IllegalStateException unsupportedCharset(final String charsetName,
            final UnsupportedEncodingException e) {
        // The message is the charset name, a colon and space, then the exception's toString. For
        // example, name X gives "X: java.io.UnsupportedEncodingException: …".
        return new IllegalStateException(charsetName + ": " + e);
    }

    /**
     * 构造新的字符串，通过在指定名称字符集编码解码指定字节数组。
     *
     */
    public static String newString(final byte[] bytes, final String charsetName) {
        try {
            // A null array returns null before the charset is looked up, so even an unsupported
            // name raises no exception in that case.
            return bytes == null ? null : new String(bytes, charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw unsupportedCharset(charsetName, e);
        }
    }

    public static byte[] getBytes(final String string, final String charsetName) {
        try {
            // As in newString, a null string returns null without checking the charset name.
            return string == null ? null : string.getBytes(charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw unsupportedCharset(charsetName, e);
        }
    }
}
