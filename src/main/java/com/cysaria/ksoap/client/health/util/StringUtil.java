/*
 * Tests text for content; because of trim, strings such as "   " or "\t" count as empty.
 */
package com.cysaria.ksoap.client.health.util;

/**
 * String checks used by the SOAP clients.
 */
public class StringUtil {

    /**
     * True when the text is not null and holds at least one character that is not whitespace.
     */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
