/*
 * Treats visibility as the expanded state: toggle flips between VISIBLE and GONE, so an INVISIBLE
 * layout counts as folded and toggle shows it.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that folds its children away and shows them again: expanded while it is visible.
 */
public class ExpandableLayout extends LinearLayout {

    public ExpandableLayout(Context context) {
        super(context);
        // Only this constructor forces vertical; from XML the orientation attribute applies.
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return getVisibility() == VISIBLE;
    }

    public void toggle() {
        setVisibility(isExpanded() ? GONE : VISIBLE);
    }
}
