/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.util;

import android.content.Context;

/**
 * Display helper.
 */
public class QMUIDisplayHelper {

    /**
     * Converts density-independent pixels to pixels.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
