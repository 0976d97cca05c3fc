/*
 * A rounded red TextView that shows a count and is attached over another view. The constructor
 * styles it and gives it top-end FrameLayout params, so once setTargetView adds it to a frame
 * holding the target it sits in that frame's top-right corner. setBadgeCount sets the text and
 * visibility, and setBadgePadding turns dp into pixels through the same dp helper.
 */
package com.cysaria.health.doctor.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge drawn over the top-right corner of a target view. A count of 0 or less
 * hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // A radius of half the 16dp minimum size makes a one-digit badge a circle and wider text a
        // pill.
        background.setCornerRadius(dp(8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(params);
        // Starts hidden with no text.
        setBadgeCount(0);
    }

    /**
     * Puts the badge over the target: into the target's parent when that is a FrameLayout,
     * otherwise into a new FrameLayout that takes the target's place.
     */
    public void setTargetView(View target) {
        // Detaches from any earlier target first, so calling again moves the badge instead of
        // adding it twice.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target, or one not inside a ViewGroup, leaves the badge detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else {
            // The new frame takes the target's index and layout params so the surrounding layout
            // does not change; the target fills the frame and the badge is added after it, so it
            // draws on top.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
            parent.addView(container, index, targetParams);
        }
    }

    /** Padding in dp. */
    public void setBadgePadding(int left, int top, int right, int bottom) {
        setPadding(dp(left), dp(top), dp(right), dp(bottom));
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(View.GONE);
        } else {
            // Counts above 99 are capped: 150 shows '99+', 7 shows '7'.
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(View.VISIBLE);
        }
    }

    private int dp(int value) {
        // Example: at a density of 2, dp(16) is 32 pixels; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
