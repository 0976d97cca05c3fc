/*
 * Sets an activity's status bar colour and picks light or dark status bar icons from that colour's
 * brightness; below Android 5.0 nothing is changed.
 */
package com.cysaria.health.common.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity (Android 5.0 and later; older versions keep theirs).
 */
public class StatusBarUtils {

    /**
     * Sets the status bar colour. On a light colour the status bar icons are drawn dark
     * (Android 6.0 and later) so that they stay readable.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar ignores the set colour, and the colour is only drawn while the
        // window draws system bar backgrounds, so both flags are changed before setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // Starts from the current flags so that other system UI flags survive; only the
            // light-status-bar bit is set or cleared.
            int flags = decorView.getSystemUiVisibility();
            if (isLightColor(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLightColor(int color) {
        // Weighted brightness on a 0 to 255 scale: white gives 255 (light, so dark icons), while
        // pure red 255,0,0 gives about 76 (dark, so light icons).
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 160;
    }
}
