/*
 * Lets a swipe-to-refresh container sit around horizontally scrolling children. It tracks each
 * gesture's movement from its down point and, once a drag is clearly sideways, stops intercepting
 * for the rest of that gesture so the child keeps the events. Vertical or small moves go to
 * SwipeRefreshLayout's own interception.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CompatHorizontalEventSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum distance in pixels before a move counts as a drag, scaled for the device.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Latched per gesture: set once the drag is judged horizontal and cleared on the next down or
     * cancel.
     */
    private boolean horizontalDrag;

    public CompatHorizontalEventSwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CompatHorizontalEventSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                final float x = ev.getX();
                final float y = ev.getY();
                float xDiff = Math.abs(downX - x);
                float yDiff = Math.abs(downY - y);
                // Horizontal wins only when the sideways distance exceeds both the slop and the
                // vertical distance; with a slop of 8, a move of 12 across and 5 down latches,
                // while 12 across and 15 down goes to the superclass.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    horizontalDrag = true;
                    return false;
                }
                break;

            // Falls through to default and then to the superclass.
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
