/*
 * Wraps java.util.Base64 for both directions and passes null straight through.
 */
package com.cysaria.ksoap.client.diagnosis.util.crypto.codec;

import java.util.Base64;

/**
 * Base64 encoding (standard alphabet, with padding, no line breaks) of tokens, files and stored
 * texts.
 */
public class Base64Encoder {

    /**
     * Encodes the bytes; null gives null.
     */
    public static byte[] encodeBase64(byte[] data) {
        // Gives 4 bytes for each started group of 3 input bytes: 1 byte gives 4 with "==" padding,
        // and 6 bytes give 8.
        return data == null ? null : Base64.getEncoder().encode(data);
    }

    /**
     * Decodes Base64 text; line breaks and other whitespace in it are skipped. null gives null.
     */
    public static byte[] decodeBase64(String text) {
        // The MIME decoder skips every character outside the Base64 alphabet, not only whitespace.
        return text == null ? null : Base64.getMimeDecoder().decode(text);
    }
}
