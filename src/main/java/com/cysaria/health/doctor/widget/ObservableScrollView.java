/*
 * A ScrollView that reports each scroll offset change to one optional listener, passing itself
 * along with the new and old x and y offsets.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView
{
    private ScrollViewListener listener = null;

    public ObservableScrollView(Context context)
    {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollViewListener
    {
        void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldl, int oldt);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        this.listener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldl, int oldt)
    {
        // The base class runs first, then the listener; setting the listener to null stops the
        // reports.
        super.onScrollChanged(x, y, oldl, oldt);
        if (listener != null)
        {
            listener.onScrollChanged2(this, x, y, oldl, oldt);
        }
    }
}
