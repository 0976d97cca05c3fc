package com.cysaria.health.common.widget.pickerview.time;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted(WheelView) method is called when WheelView is being scrolling
 * <p>
 * The onScrollingFinished(WheelView) method is called when WheelView is completely stopped
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
