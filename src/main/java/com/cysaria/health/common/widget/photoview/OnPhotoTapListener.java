package com.cysaria.health.common.widget.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on the image that a {@link PhotoViewAttacher} watches.
 */
public interface OnPhotoTapListener {
    /**
     * @param x where the tap was, from 0 (left edge of the view) to 1 (right edge)
     * @param y where the tap was, from 0 (top edge of the view) to 1 (bottom edge)
     */
    void onPhotoTap(ImageView imageView, float x, float y);
}
