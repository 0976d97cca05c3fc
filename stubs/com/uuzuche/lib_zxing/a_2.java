/* Stand-in for the lib_zxing library (not served by any registry): only the members this app calls,
 * under the names the callers write (a_2 = the display helper, a = dp to px). */
package com.uuzuche.lib_zxing;

import android.content.Context;

public class a_2 {
    /** dp to pixels, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
