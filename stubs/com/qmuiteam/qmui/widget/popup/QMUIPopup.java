/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Popup shown above (or below) an anchor view.
 */
public class QMUIPopup {

    /** Preferred direction: above the anchor. */
    public static final int DIRECTION_TOP = 0;

    private final Context context;
    private final PopupWindow window;
    private int direction = DIRECTION_TOP;
    private int offsetYWhenTop;
    private int offsetYWhenBottom;

    public QMUIPopup(Context context) {
        this.context = context;
        this.window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    /**
     * Layout params for the content view.
     */
    public ViewGroup.LayoutParams generateLayoutParam(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * Sets the content, on a background of the given colour resource.
     */
    public void setContentView(View content, int backgroundColorRes) {
        FrameLayout box = new FrameLayout(context);
        box.addView(content);
        window.setContentView(box);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, backgroundColorRes)));
    }

    /**
     * Animation style; this stand-in shows the popup without animation.
     */
    public void setAnimStyle(int animationStyle) {
    }

    /**
     * Preferred direction: 0 above the anchor, any other value below it.
     */
    public void setPreferredDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Vertical offset applied when the popup shows above the anchor.
     */
    public void setPositionOffsetYWhenTop(int offsetY) {
        this.offsetYWhenTop = offsetY;
    }

    /**
     * Vertical offset applied when the popup shows below the anchor.
     */
    public void setPositionOffsetYWhenBottom(int offsetY) {
        this.offsetYWhenBottom = offsetY;
    }

    /**
     * Shows the popup horizontally centred on the anchor, above it when asked and when there is
     * room, otherwise below it.
     */
    public void show(View anchor) {
        // The popup is a plain box with no arrow, unlike QMUIPopup, which draws an arrow pointing
        // at the anchor.
        View content = window.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x = (anchor.getWidth() - width) / 2;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (direction == DIRECTION_TOP && location[1] >= height) {
            window.showAsDropDown(anchor, x, -anchor.getHeight() - height + offsetYWhenTop);
        } else {
            window.showAsDropDown(anchor, x, offsetYWhenBottom);
        }
    }

    /**
     * Closes the popup.
     */
    public void dismiss() {
        window.dismiss();
    }
}
