/*
 * Lays out TextView tabs in equal-width columns and keeps one selected index, which drives both
 * the tab colours in updateTabs and the underline drawn after the children in dispatchDraw. A tap
 * updates the selection and then calls the TabChangeListener, while a page selected in the
 * ViewPager updates it without calling the listener. Scroll offsets are ignored, so the underline
 * jumps to the new tab rather than sliding.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

/**
 * A row of text tabs with an underline under the selected one. As a page change listener it
 * follows a ViewPager; a tapped tab is reported to the TabChangeListener.
 */
public class MaterialTabHost extends LinearLayout implements ViewPager.OnPageChangeListener {

    public enum Type {
        // Tabs share the whole width equally.
        FullScreenWidth
    }

    private final Paint indicatorPaint = new Paint();
    private Type type = Type.FullScreenWidth;
    private TabChangeListener listener;
    private int selected = 0;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(getResources().getColor(R.color.orange_main));
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void addTab(String title) {
        // Each tab's index is the child count before it is added, so tabs are numbered from 0 in
        // the order addTab is called.
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setTextSize(14);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTab(position);
                if (listener != null) {
                    listener.onTabChanged(position);
                }
            }
        });
        // Zero width with weight 1 shares the row equally: three tabs in 300 px get 100 px each.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Recolours every tab, so a new tab shows orange only if its index is the selected one, as
        // tab 0 is by default.
        updateTabs();
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    private void setSelectedTab(int position) {
        selected = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == selected ? R.color.orange_main : R.color.tv_gray_normal));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The selected index can exceed the tabs, e.g. 0 before any tab is added, and the
        // underline is skipped then.
        if (selected < getChildCount()) {
            View tab = getChildAt(selected);
            // The underline is 2 dp tall along the bottom edge, spanning the selected tab's own
            // left and right.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface TabChangeListener {
        void onTabChanged(int position);
    }
}
