/*
 * Two null-tolerant string helpers: an emptiness test and a trim.
 */
package com.cysaria.ksoap.client.diagnosis.util;

/**
 * String checks of the first-diagnosis client.
 */
public class StringHelper {

    /**
     * True when the text is neither null nor "".
     */
    public static boolean isNotEmpty(String text) {
        // "   " counts as not empty, because only the length is checked.
        return text != null && text.length() > 0;
    }

    /**
     * Trims one item of a list the server sent as "[a, b]"; null gives "".
     */
    public static String normalize(String text) {
        // trim() cuts characters up to the space from both ends, so " b" gives "b".
        return text == null ? "" : text.trim();
    }
}
