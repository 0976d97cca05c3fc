/*
 * Makes a centre-cropped ImageView square: ImageView measures normally first, then the measured
 * height is replaced with the measured width.
 */
package com.cysaria.health.common.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square ImageView: it takes the width its layout gives it (for example by layout_weight) and is
 * as high as it is wide. The picture is cropped to fill it.
 */
public class WeightImageView extends ImageView {

    public WeightImageView(Context context) {
        this(context, null);
    }

    public WeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so that getMeasuredWidth holds this pass's width; the height it
        // measured is then discarded.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
