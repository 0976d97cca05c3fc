/*
 * Builds one TagView per item and places the tags left to right, starting a new line whenever the
 * next tag would pass the inner width. onMeasure and onLayout walk the children with the same
 * wrapping rule and the same gap, so they agree on where lines break: measuring produces the
 * height, and layout places the views. Setting the tags or the listener rebuilds all children, so
 * the listener always reaches the current tags.
 */
package com.cysaria.health.drug.common.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cysaria.health.common.entity.TvItemInfo;

import java.util.List;

/**
 * Lays out tags as lines of TagViews that wrap at the layout's width.
 */
public class TagContainerLayout extends ViewGroup {
    private TagView.OnTagClickListener listener;
    private List<TvItemInfo> tags;
    /**
     * 8dp converted to pixels; it is used both between tags on a line and between lines.
     */
    private final int spacing;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    /** Shows one tag per item, its name as the text and the item as the tag object. */
    public void setTags(List<TvItemInfo> tags) {
        // The list itself is kept, not copied, and it is read again on every rebuild.
        this.tags = tags;
        rebuild();
    }

    public void removeAllTags() {
        tags = null;
        removeAllViews();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        // Each TagView captures the listener when it is built, so the tags are recreated;
        // otherwise the existing tags would keep the old listener.
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            TvItemInfo item = tags.get(i);
            // A null item still gets a tag, with empty text and a null tag object. The index i
            // becomes the position that the tag reports to the listener.
            addView(new TagView(getContext(), i, item, item == null ? "" : item.getName(), listener));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag may be at most the inner width, so a tag wider than a whole line is capped
            // at that width.
            child.measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 keeps the first tag of a line on that line even when it alone fills it. For
            // example, with an inner width of 300, tags 120 wide and a spacing of 16, the second
            // tag starts at 136 and ends at 256, so it fits. The third would start at 272 and end
            // at 392, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line's height is added after the loop; with no children the height is only the
        // padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Inner width recomputed from the final bounds with the same padding as in onMeasure.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break test as onMeasure, so the lines fall where the measured height expects
            // them.
            if (x > 0 && x + w > available) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
