/* Stand-in adding to the served PagerSlidingTabStrip (com.astuetz:pagerslidingtabstrip:1.0.1) under the package the callers import: only the member this app calls. */
package com.astuetz.pagerslidingtabstrip;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The served tab strip, plus a count shown after a tab's title.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
    }

    /**
     * Shows the count after the title of the tab at the position ("title(count)"); a count of 0
     * or less shows the title alone.
     */
    public void updateTabCount(int position, int count) {
        if (pager == null || pager.getAdapter() == null || getChildCount() == 0) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        if (position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(position);
        if (tab instanceof TextView) {
            PagerAdapter adapter = pager.getAdapter();
            CharSequence title = adapter.getPageTitle(position);
            String text = title == null ? "" : title.toString();
            ((TextView) tab).setText(count > 0 ? text + "(" + count + ")" : text);
        }
    }
}
