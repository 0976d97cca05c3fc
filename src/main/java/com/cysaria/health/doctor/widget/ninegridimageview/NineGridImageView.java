/*
 * setImagesData copies at most nine items, asks the adapter for one ImageView per item, wires each
 * click to the adapter, lets the adapter fill the cell, then requests layout. onMeasure and
 * onLayout both use cellSize, so measured and placed cell sizes agree: three columns split the
 * width left after padding and two gaps, and rows grow downward. The adapter must be set before
 * setImagesData, since cells are created only when data arrives.
 */
package com.cysaria.health.doctor.widget.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid of three columns of square cells; the adapter loads each cell and
 * handles taps. Null or empty data shows nothing.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /**
     * 4 dp gap in pixels between cells, used both across and down.
     */
    private final int gap;
    private NineGridAdapter<T> adapter;
    private List<T> imagesData = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> data) {
        removeAllViews();
        // Copies the first items into a new list, so later changes to the caller's list do not
        // alter what is shown; e.g. 12 items keep only indexes 0 to 8.
        imagesData = new ArrayList<>();
        if (data != null) {
            imagesData.addAll(data.subList(0, Math.min(MAX_COUNT, data.size())));
        }
        // Without an adapter the data is kept but no cells are made, and setAdapter alone does not
        // build them later.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < imagesData.size(); i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so the adapter gets the list currently shown.
                    adapter.onImageClick(getContext(), imageView, index, imagesData);
                }
            });
            addView(imageView);
            adapter.displayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    private int cellSize(int width) {
        // e.g. width 330, no padding, gap 12: (330 - 24) / 3 = 102 px per cell; integer division
        // drops any remainder.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Clamped at 0 when padding and gaps exceed the width.
        int cell = Math.max(0, cellSize(width));
        int count = getChildCount();
        // Ceiling of count / 3, e.g. 4 images give 2 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // e.g. 2 rows of 102 px with a 12 px gap: 216 px before padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        // Width is taken from the spec as given; height is the content height limited by the
        // parent's spec through resolveSize.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        for (int i = 0; i < getChildCount(); i++) {
            // Column is index mod 3 and row is index / 3; e.g. index 4 is column 1, row 1, placed
            // at cell + gap right and down from the padding.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
