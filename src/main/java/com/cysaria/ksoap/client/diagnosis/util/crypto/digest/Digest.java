/*
 * Hashes a text to MD5 bytes and keeps no state between calls.
 */
package com.cysaria.ksoap.client.diagnosis.util.crypto.digest;

import com.cysaria.ksoap.client.diagnosis.util.crypto.codec.StringBytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digest of the auth header token.
 */
public class Digest {

    /**
     * MD5 of the text's UTF-8 bytes (16 bytes).
     */
    public static byte[] digest(String text) {
        try {
            // getInstance returns a new MessageDigest on every call, so concurrent callers share
            // nothing.
            return MessageDigest.getInstance("MD5").digest(StringBytes.getBytesUtf8(text));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5, so this exception is turned into an unchecked
            // one instead of being declared.
            throw new IllegalStateException("MD5: " + e, e);
        }
    }
}
