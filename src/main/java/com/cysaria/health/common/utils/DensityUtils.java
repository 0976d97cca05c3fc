/*
 * Converts dp and sp to pixels using the context's display metrics, and reports the screen width
 * in pixels.
 */
package com.cysaria.health.common.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between dp, sp and pixels, rounded to whole pixels.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density; 3 dp at density 1.5 is 4.5, which
        // rounds to 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        // sp uses the scaled density, so the user's font size setting also changes the result.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        // The width in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
