/*
 * ViewPager that pages itself on a main-thread Handler and can stretch its page animation.
 * startAutoScroll posts scrollTask, which moves one page on and reposts itself after interval.
 * Attaching to a window reposts the task if auto scrolling was started, and detaching removes it.
 * The constructor uses reflection to swap ViewPager's scroller for one that scales every scroll
 * duration by durationFactor.
 */
package com.cysaria.health.common.widget.autoScrollViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval, going back to the first page after the
 * last. The page change animation lasts scrollDurationFactor times the usual duration.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int DEFAULT_INTERVAL = 3000;

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScrolling;
    private DurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps the last page to the first: with 3 pages, page 2 goes to 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, true);
            }
            // The task reposts itself even with no adapter or only one page. It reads interval
            // afresh, so a new interval applies from the next post.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * ViewPager keeps its Scroller in a private field; a scroller with an adjustable duration is
     * put in its place.
     */
    private void installScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The replacement keeps ViewPager's own interpolator, so only the duration changes.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // If reflection fails, scroller stays null and setScrollDurationFactor does nothing.
            e.printStackTrace();
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.durationFactor = factor;
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Removing first keeps a repeated call from queuing a second task.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoScrolling stays true across a detach, so a view added back to a window resumes
        // paging.
        if (autoScrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        private double durationFactor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A factor of 2 turns a 600 ms page change into 1200 ms; the result is truncated to
            // int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        }
    }
}
