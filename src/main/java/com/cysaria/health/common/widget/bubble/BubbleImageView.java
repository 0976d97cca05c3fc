/*
 * Draws the ImageView's picture clipped to a rounded rectangle covering the whole view. The
 * constructor fixes centre-crop scaling and an 8 dp corner radius, and every onDraw rebuilds the
 * clip path from the current size before ImageView draws inside it.
 */
package com.cysaria.health.common.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of a chat message: the image is cropped to fill the view and drawn with rounded
 * corners, like a message bubble.
 */
public class BubbleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, so a density of 2 gives a 16 px radius.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn on this canvas after the
        // image.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
