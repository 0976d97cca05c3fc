/*
 * Lays out children left to right in rows, moving a child to a new row when it would pass the
 * right padding. onMeasure and onLayout run the same wrapping pass over non-GONE children, with
 * horizontalSpacing between children in a row and verticalSpacing between rows, so the measured
 * size matches the positions later assigned. Both spacings come from styled attributes and default
 * to 8dp and 4dp.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cysaria.health.doctor.R;

/**
 * <P>自动换行标签容器</P>
 */
public class AutoNewlineLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Field initialisers run after the ViewGroup constructor, so getResources is already usable in
     * dpToPx, and these defaults exist before the constructor body reads the attributes.
     */
    private final float defaultHorizontalSpacing = dpToPx(8);
    private final float defaultVerticalSpacing = dpToPx(4);

    public AutoNewlineLayout(Context context) {
        this(context, null);
    }

    public AutoNewlineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    public AutoNewlineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoNewlineLayout);
        try {
            // Reads indices 0 and 1 of the AutoNewlineLayout styleable and truncates them to whole
            // pixels. recycle runs in finally even if a read throws.
            horizontalSpacing = (int) a.getDimension(0, defaultHorizontalSpacing);
            verticalSpacing = (int) a.getDimension(1, defaultVerticalSpacing);
        } finally {
            a.recycle();
        }
    }

    /**
     * A child starts a new line when xpos plus its width exceeds sizeWidth less the horizontal
     * padding. Example: sizeWidth 100, no padding, spacing 8, children 40 wide: xpos goes 0, 48,
     * 96. The third child wraps because 96 + 40 > 100.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // height starts with the vertical padding. ypos accumulates finished rows plus
        // verticalSpacing, and line_height tracks the tallest child of the current row.
        int height = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int line_height = 0;

        // line counts wraps, not rows, so 0 means everything fit on one row.
        int line = 0;
        int xpos = 0;
        int ypos = 0;

        // Children are measured first so their measured sizes are valid in the loop. GONE children
        // are measured but skipped when placing.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            final int childw = child.getMeasuredWidth();
            final int childh = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                if (xpos + childw > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                    xpos = 0;
                    ypos += (verticalSpacing + line_height);
                    line_height = childh;
                    line++;
                } else {
                    line_height = Math.max(line_height, childh);
                }
                xpos += childw;
                xpos += horizontalSpacing;
            }
        }
        // Adds the last row's height, which no wrap has added to ypos.
        height += ypos + line_height;

        if (line == 0) {
            // On a single row the width follows the content, and xpos already includes a trailing
            // horizontalSpacing. For example, two 40-wide children with spacing 8 and no padding
            // give 96. Once any wrap has happened, the full available width is taken.
            width += getPaddingLeft() + getPaddingRight() + xpos;
        } else {
            width = sizeWidth;
        }

        // An EXACTLY spec overrides the computed size in that dimension.
        if (widthMode == MeasureSpec.EXACTLY) width = sizeWidth;
        if (heightMode == MeasureSpec.EXACTLY) height = sizeHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top - getPaddingBottom();

        // Positions start inside the left and top padding, so comparing against width less the
        // right padding matches onMeasure's test against sizeWidth less both paddings.
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int line_height = 0;

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);

            final int childw = child.getMeasuredWidth();
            final int childh = child.getMeasuredHeight();

            if (child.getVisibility() != GONE) {
                if (xpos + childw > width - getPaddingRight()) {
                    xpos = getPaddingLeft();
                    ypos += (verticalSpacing + line_height);
                    line_height = childh;
                } else {
                    line_height = Math.max(line_height, childh);
                }
                // Each child keeps its measured size and is top-aligned within its row.
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos = xpos + childw + horizontalSpacing;
            }
        }
    }

    /**
     * Converts a dp value to pixels.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML receive this class's LayoutParams.
        return new AutoNewlineLayout.LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    /**
     * Parcelable state made of a count, a string array, an int flag and a label. The constructor
     * reads the fields in the same order that writeToParcel writes them.
     */
    static class SavedState extends BaseSavedState {
        int count;
        String[] items;
        int flag;
        String label;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return parse(source);
            }

            public SavedState parse(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return createArray(size);
            }

            public SavedState[] createArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * The array is sized from the count read first, so readStringArray gets an array of the
         * stored length.
         */
        public SavedState(Parcel source) {
            super(source);
            count = source.readInt();
            items = new String[count];
            source.readStringArray(items);
            flag = source.readInt();
            label = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // count is refreshed from items before writing, so the stored count equals the array
            // length.
            count = items.length;
            dest.writeInt(count);
            dest.writeStringArray(items);
            dest.writeInt(flag);
            dest.writeString(label);
        }
    }
}
