/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.a;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helper, under the name the callers write.
 */
public class e {

    /**
     * Hides the soft keyboard shown for the window of the given view.
     */
    public static void a(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
