/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator.
 */
public class QMUILoadingView extends ProgressBar {

    /**
     * QMUI's loading view draws its own spokes; this one is a plain ProgressBar.
     */
    public QMUILoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
