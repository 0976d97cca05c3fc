/*
 * Subclasses supply the view and its base placement through createView. Guide calls buildView once
 * for each component every time it shows. buildView adds the component's own offset and the
 * guide-wide offset to those margins and attaches the click listener before the view joins the
 * overlay.
 */
package com.cysaria.health;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A part of a guide drawn over the overlay next to the highlighted target, shifted by its x and
 * y offsets (pixels). Its click listener, if any, gets the taps on it.
 */
public abstract class Component {

    protected final int xOffset;
    protected final int yOffset;
    private View.OnClickListener clickListener;

    protected Component(int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Builds the view for the target's rectangle in overlay coordinates; the view's layout params
     * place it. dx and dy are the guide's extra offset.
     */
    View buildView(Context context, Rect target, int dx, int dy) {
        View view = createView(context, target);
        // The cast needs createView to have set FrameLayout.LayoutParams; with none set, params is
        // null and the next line throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Offsets add to the subclass's margins: leftMargin 100, xOffset 10 and dx 5 give 115.
        params.leftMargin += xOffset + dx;
        params.topMargin += yOffset + dy;
        // Without a listener here, the view keeps whatever listener createView gave it.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
        return view;
    }

    /**
     * The view, with FrameLayout.LayoutParams whose margins place it relative to target.
     */
    protected abstract View createView(Context context, Rect target);
}
