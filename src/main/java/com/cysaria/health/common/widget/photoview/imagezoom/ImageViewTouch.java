/*
 * Keeps two matrices whose product is the image matrix: baseMatrix fits and centres the drawable
 * in the padded view, and zoomMatrix holds the zoom and pan on top of it. resetZoom rebuilds
 * baseMatrix and clears zoomMatrix whenever the image or the view size changes. zoomBy and panBy
 * change only zoomMatrix, and applyMatrix recombines the two after every change.
 */
package com.cysaria.health.common.widget.photoview.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its whole image centred in the view and can be zoomed (1 to 4 times the
 * fitted size) and moved while zoomed. The touches are read by a PhotoViewAttacher.
 */
public class ImageViewTouch extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private Matrix baseMatrix;
    private Matrix zoomMatrix;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        zoomMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        // At this point the view has no size, so this only clears the matrices; onSizeChanged fits
        // the image later.
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src before the matrices exist.
        if (baseMatrix != null) {
            resetZoom();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (baseMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * Fits the image in the view and drops any zoom.
     */
    private void resetZoom() {
        baseMatrix.reset();
        zoomMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a drawable without an intrinsic size, or no room, both matrices stay
        // identity and the image is drawn unscaled at the top left of the padded area.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // Fits the whole image: a 2000 by 1000 image in a 1000 by 1000 view gives a scale of
            // 0.5 and a vertical offset of (1000 - 500) / 2 = 250.
            float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
                    (viewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // The base is applied first and the zoom after it, so zoom focus points and pan distances
        // are in view pixels.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    public float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // zoomMatrix only ever gets uniform scales and translations, so its x scale is the whole
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms by the factor around the given point of the view, staying within 1 to 4 times the
     * fitted size. Back at the fitted size the image is centred again.
     */
    public void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        if (target <= 1f) {
            // Resetting rather than scaling back to 1 also drops any pan, which recentres the
            // image.
            zoomMatrix.reset();
        } else {
            // Relative to the current zoom: from zoom 3, a factor of 2 is clamped to 4 and applies
            // 4/3 around the focus.
            float applied = target / zoom;
            zoomMatrix.postScale(applied, applied, focusX, focusY);
        }
        applyMatrix();
    }

    /**
     * Moves the image while it is zoomed in.
     */
    public void panBy(float dx, float dy) {
        if (getZoom() > 1f) {
            zoomMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }
}
