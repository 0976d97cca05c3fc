/*
 * Builds a horizontal row of tab labels from a DropdownAdapter and shows one adapter-supplied
 * panel at a time inside a dimmed mask that lives in a separate FrameLayout container.
 * setMenuAdapter creates the tabs and stacks every panel, hidden, in panelFrame.
 * setContentContainer must be called before a tab is tapped, or the mask has no place on screen.
 * Tab taps go through openMenu and closeMenu, which share openTab to know which panel and tab
 * style to reset. currentTab survives closing, so setCurrentIndicatorText can retitle the tab
 * opened last, and the callback hears only openings.
 */
package com.cysaria.health.doctor.widget.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.dropdown.adapter.DropdownAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; tapping a tab opens its panel over the content container, on a dimmed mask.
 * Tapping the mask or the open tab again closes it.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Tab labels in adapter order; position i here is the index used by openTab, currentTab and
     * the panel lookup.
     */
    private final List<TextView> tabs = new ArrayList<>();
    // The dimmed overlay added to the content container, and the frame holding one panel per tab.
    private final FrameLayout maskLayout;
    private final FrameLayout panelFrame;

    private DropdownAdapter adapter;
    private MenuCallback callback;
    // Tab whose panel is open, or -1. currentTab is the last tab opened, kept after closing.
    private int openTab = -1;
    private int currentTab = 0;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        maskLayout = new FrameLayout(context);
        // Semi-transparent black, so the content stays visible behind the open panel.
        maskLayout.setBackgroundColor(0x88000000);
        maskLayout.setVisibility(GONE);
        maskLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        panelFrame = new FrameLayout(context);
        panelFrame.setBackgroundColor(getResources().getColor(R.color.white));
        // Clickable so taps inside the panel are consumed here and do not fall through to the
        // mask, which would close the menu.
        panelFrame.setClickable(true);
        // The panel sits at the top of the mask at full width and as tall as its content, so the
        // rest of the mask stays tappable.
        maskLayout.addView(panelFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * container must be a FrameLayout: the panels open over its content.
     */
    public void setContentContainer(View container, int position) {
        // Detaches the mask from any earlier container first, because a view can have only one
        // parent and addView would throw otherwise.
        if (maskLayout.getParent() != null) {
            ((ViewGroup) maskLayout.getParent()).removeView(maskLayout);
        }
        ((FrameLayout) container).addView(maskLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuAdapter(DropdownAdapter adapter) {
        this.adapter = adapter;
        // Rebuilds from scratch: old tabs, the tab list and old panels are all dropped, so calling
        // again with a new adapter does not duplicate anything.
        removeAllViews();
        tabs.clear();
        panelFrame.removeAllViews();
        // 12 dp converted to pixels, e.g. 36 px at density 3.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getItem(i));
            tab.setTextSize(14);
            tab.setSingleLine(true);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(getResources().getColor(R.color.tv_gray_normal));
            // Closed-state look of gray text and a down arrow, the same look closeMenu restores.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tv_filter_arrow_down, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open tab shuts it; tapping any other tab switches panels.
                    if (openTab == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            // The adapter's width is used as-is for the layout width, so it can be a pixel size or
            // a LayoutParams constant.
            addView(tab, new LayoutParams(adapter.getWidth(i), ViewGroup.LayoutParams.WRAP_CONTENT));
            tabs.add(tab);

            // Child index in panelFrame is taken as the tab index later, which holds only while
            // every getView call returns a new view with no parent; a null or already-parented
            // panel is not added.
            View panel = adapter.getView(i, panelFrame);
            if (panel != null && panel.getParent() == null) {
                panelFrame.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (panel != null) {
                // Hidden whether or not it was just added; openMenu shows it again by index.
                panel.setVisibility(GONE);
            }
        }
    }

    private void openMenu(int index) {
        // Resets the previously open tab and panel first, so at most one panel is visible.
        closeMenu();
        openTab = index;
        currentTab = index;
        // The bounds check covers tabs whose panel never made it into panelFrame.
        if (index < panelFrame.getChildCount()) {
            panelFrame.getChildAt(index).setVisibility(VISIBLE);
        }
        TextView tab = tabs.get(index);
        tab.setTextColor(getResources().getColor(R.color.orange_main));
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tv_filter_arrow_up, 0);
        maskLayout.setVisibility(VISIBLE);
        // Raises the mask above the container's other children so it covers their content.
        maskLayout.bringToFront();
        if (callback != null) {
            callback.onMenuClick(index);
        }
    }

    public void closeMenu() {
        // With no tab open there is nothing to restyle, but the mask is hidden regardless, so
        // repeated calls are fine.
        if (openTab >= 0) {
            if (openTab < panelFrame.getChildCount()) {
                panelFrame.getChildAt(openTab).setVisibility(GONE);
            }
            TextView tab = tabs.get(openTab);
            tab.setTextColor(getResources().getColor(R.color.tv_gray_normal));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tv_filter_arrow_down, 0);
        }
        openTab = -1;
        maskLayout.setVisibility(GONE);
    }

    /**
     * Sets the title of the tab opened last (the first tab before any was opened).
     */
    public void setCurrentIndicatorText(String text) {
        // Skips the retitle when there are no tabs yet or the tab list was rebuilt shorter than
        // currentTab.
        if (currentTab < tabs.size()) {
            tabs.get(currentTab).setText(text);
        }
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    public interface MenuCallback {
        void onMenuClick(int index);
    }
}
