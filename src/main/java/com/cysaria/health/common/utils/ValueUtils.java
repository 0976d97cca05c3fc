/*
 * Turns null or empty values into defaults: strings become "" or a given fallback, and boxed
 * Integer and Float values become 0.
 */
package com.cysaria.health.common.utils;

import android.text.TextUtils;

public class ValueUtils {
    public static String orEmpty(String text) {
        return defaultIfEmpty(text, "");
    }

    public static String defaultIfEmpty(String text, String defaultValue) {
        return TextUtils.isEmpty(text) ? defaultValue : text;
    }
    
	public static int toInt(Integer val){
		// Null is checked first, because unboxing a null would throw NullPointerException.
		return val == null ? 0 : val;
	}
	
	public static float toFloat(Float val){
		return val == null ? 0f : val;
	}

}
