/*
 * Converts between strings and byte arrays in a named charset, passing null through as null. The
 * checked UnsupportedEncodingException becomes an IllegalStateException that names the charset.
 */
package com.cysaria.ksoap.client.diagnosis.util.crypto.codec;

import java.io.UnsupportedEncodingException;

/**
 * 字符串与byte数组之间的转换。
 */
public class StringBytes {
    /**
     * UTF-8编码
     * @param string 字符串
     * @return 字节
     */
    public static byte[] getBytesUtf8(final String string) {
        return getBytes(string, "UTF-8");
    }

    public static byte[] getBytes(final String string, final String charset) {
        try {
            // Null input returns null instead of throwing.
            return string == null ? null : string.getBytes(charset);
        } catch (final UnsupportedEncodingException e) {
            throw wrapUnsupportedEncoding(charset, e);
        }
    }

    private static IllegalStateException wrapUnsupportedEncoding(final String charset, final UnsupportedEncodingException e) {
        // Unchecked, so callers need no throws clause; the message carries the charset name and
        // the cause text.
        return new IllegalStateException(charset + ": " + e);
    }

    public static String newString(final byte[] bytes, final String charset) {
        try {
            // Null bytes give a null string.
            return bytes == null ? null : new String(bytes, charset);
        } catch (final UnsupportedEncodingException e) {
            throw wrapUnsupportedEncoding(charset, e);
        }
    }

    /**
     * 用UTF-8打包String字符串
     * @param bytes 字节
     * @return 字符串
     */
    public static String newStringUtf8(final byte[] bytes) {
        return newString(bytes, "UTF-8");
    }
}
