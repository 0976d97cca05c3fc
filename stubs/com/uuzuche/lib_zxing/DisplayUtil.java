/* Stand-in for the lib_zxing library (not served by any registry): only the members this app calls
 * (the display helper's dp to px). */
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {
    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
