/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, and passes ciphertext around
 * as uppercase hex. The key comes from the caller's string and the IV from the secret read once
 * from SecretLib. Both are fitted to exactly 16 characters by padding with '0' or truncating, then
 * taken as UTF-8 bytes. encryptToHex runs string to UTF-8 bytes, then encrypt, then toHex;
 * decryptFromHex reverses this through fromHex, decrypt and a UTF-8 decode. Failures are printed
 * and come back as null results rather than exceptions.
 */
package com.cysaria.health.common.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.cysaria.health.common.CommonApplication;

/**
 * AES加密工具类
 */
public class AesHelper {
    /**
     * Read once during class initialization, so the native library and the application instance
     * must be ready before any method here is first used. Every IV is built from this value.
     */
    private static final String secretKey = SecretLib.getNormalSecretKey(CommonApplication.getInstance());

    /**
     * 构造密匙
     *
     * @param salt 密钥
     */
    private static SecretKeySpec buildKeySpec(String salt) {

        byte[] keyBytes = null;
        // A null salt is treated as an empty string. For example, "abc" is padded to
        // "abc0000000000000", and a 20-character salt keeps only its first 16 characters.
        String password = salt == null ? "" : salt;
        StringBuilder builder = new StringBuilder(16);
        builder.append(password);
        while (builder.length() < 16) {
            builder.append("0");
        }
        if (builder.length() > 16) {
            builder.setLength(16);
        }
        try {
            // Length is counted in chars, but the key is taken as UTF-8 bytes, so non-ASCII
            // characters give more than 16 bytes. AES accepts only 16, 24 or 32 bytes, and any
            // other length makes cipher.init fail, which encrypt and decrypt report as null.
            keyBytes = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * 构造偏移量
     */
    private static IvParameterSpec buildIv() {
        byte[] ivBytes = null;
        StringBuilder builder = new StringBuilder(16);
        // Fitted the same way as in buildKeySpec, so encryption and decryption always share one
        // IV. A null secret would be appended as the text "null".
        builder.append(secretKey);
        while (builder.length() < 16) {
            builder.append("0");
        }
        if (builder.length() > 16) {
            builder.setLength(16);
        }
        try {
            ivBytes = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(ivBytes);
    }

    /**
     * 加密操作
     *
     * @param clearText 明文字节数组
     * @param salt      密钥
     */
    private static byte[] encrypt(byte[] clearText, String salt) {

        byte[] encryptedBytes = null;
        try {
            SecretKeySpec keySpec = buildKeySpec(salt);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, buildIv());
            encryptedBytes = cipher.doFinal(clearText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBytes;
    }

    /**
     * 加密
     *
     * @param strSrc 明文字符串
     * @param key    密码
     */
    public static String encryptToHex(String strSrc, String key) {
        byte[] clearTextBytes = null;
        try {
            clearTextBytes = strSrc.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hex length is always a multiple of 32, because PKCS5 pads to whole 16-byte blocks.
        // For example, a 5-byte text gives one block (32 hex digits) and a 16-byte text gives two.
        return toHex(encrypt(clearTextBytes, key));
    }

    /**
     * 解密操作
     *
     * @param encrypted 密文字节数组
     * @param salt      密钥
     */
    private static byte[] decrypt(byte[] encrypted, String salt) {
        byte[] decryptedBytes = null;
        try {
            SecretKeySpec keySpec = buildKeySpec(salt);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, buildIv());
            // A wrong key or corrupt ciphertext makes padding removal throw; the exception is
            // caught and null is returned.
            decryptedBytes = cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedBytes;
    }

    /**
     * 解密
     *
     * @param hexStr 密文字符串
     * @param key    密钥
     */
    public static String decryptFromHex(String hexStr, String key) {
        byte[] decryptedBytes = null;
        try {
            decryptedBytes = fromHex(hexStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] clearTextBytes = decrypt(decryptedBytes, key);
        String strDest = null;
        // A null from decrypt, caused by bad hex or a wrong key, gives a null string instead of an
        // exception.
        if (clearTextBytes != null) {
            try {
                strDest = new String(clearTextBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return strDest;
    }

    /**
     * byte数组转换成16进制字符串
     *
     * @param buf 字节数组
     */
    private static String toHex(byte[] buf) {
        StringBuilder builder = new StringBuilder(buf.length * 2);
        for (byte aBuf : buf) {
            // Masking with 0xFF maps the signed byte to 0..255, so (byte) -1 prints as "ff" and
            // not as a sign-extended int. A value of 10 gives "a", which is then zero-padded to
            // "0a".
            String hexStr = Integer.toHexString(aBuf & 0xFF);
            if (hexStr.length() == 1) {
                builder.append("0");
            }
            builder.append(hexStr);
        }
        return builder.toString().toUpperCase();
    }

    /**
     * 16进制字符串转换成byte数组
     *
     * @param hexStr 16进制字符串
     */
    private static byte[] fromHex(String hexStr) {
        byte[] result;
        // Null or single-character input decodes to an empty array. With an odd length the last
        // digit is ignored, because l is length / 2.
        if (hexStr == null || hexStr.length() < 2) {
            result = new byte[0];
        } else {
            hexStr = hexStr.toLowerCase();
            final int l = hexStr.length() / 2;
            result = new byte[l];
            for (int i = 0; i < l; ++i) {
                String tmp = hexStr.substring(2 * i, 2 * i + 2);
                // A non-hex pair makes parseInt throw; decryptFromHex catches this and passes null
                // on to decrypt.
                result[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
            }
        }
        return result;
    }
}
