/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.a;

import android.content.Context;

/**
 * Display helper, under the name the callers write.
 */
public class c {

    /**
     * Converts density-independent pixels to pixels.
     */
    public static int a(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
