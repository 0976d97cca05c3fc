/*
 * Computes a lowercase hex MD5 digest of a string, using one MessageDigest shared by all calls.
 */
package com.cysaria.health.common.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Created once in the static block; if no MD5 provider exists, class initialization fails with
     * a RuntimeException.
     */
    private static final MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 字符串md5加密
     *
     * @param str 待加密字符串
     * @return MD5加密字符串
     */
    public static synchronized String md5(String str) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // getBytes() uses the platform default charset. digest() also resets the shared
        // MessageDigest, which is why md5 is synchronized.
        byte[] md5Bytes = md5Digest.digest(str.getBytes());
        String md5String = "";
        for (byte md5Byte : md5Bytes) {
            int md5 = md5Byte & 0xff;
            String hex = Integer.toHexString(md5);
            if (hex.length() == 1) {
                // Pads single-digit bytes, so 0x0a becomes "0a" and the result is always 32
                // characters.
                hex = "0" + hex;
            }
            md5String += hex;
        }

        return md5String;
    }
}
