/*
 * Sizes a centre-cropped banner picture to the full width offered by its layout and a third of
 * that as height, ignoring the height spec.
 */
package com.cysaria.health.common.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Banner picture of the home screen: as wide as its layout allows and a third as high, with the
 * picture cropped to fill it.
 */
public class HomeBannerImage extends ImageView {
    private static final float HEIGHT_TO_WIDTH = 1f / 3f;

    public HomeBannerImage(Context context) {
        this(context, null);
    }

    public HomeBannerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates: a width of 1080 px gives 360 px, and 1000 px gives 333.
        int height = (int) (width * HEIGHT_TO_WIDTH);
        setMeasuredDimension(width, height);
    }
}
