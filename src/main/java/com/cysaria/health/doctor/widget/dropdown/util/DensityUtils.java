/*
 * Multiplies dp by the display density and rounds, e.g. 10 dp at density 2.75 gives 27.5, rounded
 * to 28 px.
 */
package com.cysaria.health.doctor.widget.dropdown.util;

import android.content.Context;

/**
 * dp to pixel conversion for the dropdown menu, rounded to whole pixels.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
