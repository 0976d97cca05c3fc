/*
 * Routes an ImageView's touches through a ScaleGestureDetector and a GestureDetector, and installs
 * itself as the view's touch listener in the constructor. Taps and long presses go to the
 * listeners set later. Pinch, double tap and drag become zoomBy and panBy calls only when the view
 * is an ImageViewTouch, which is checked again on each event. The zoom read at each ACTION_DOWN
 * decides whether the parent may take over the gesture.
 */
package com.cysaria.health.common.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.cysaria.health.common.widget.photoview.imagezoom.ImageViewTouch;

/**
 * Watches the touches on an image: a single tap goes to the OnPhotoTapListener and a long press to
 * the OnLongClickListener. On an {@link ImageViewTouch}, pinching and double taps also zoom the
 * image, and dragging moves the zoomed image.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private OnPhotoTapListener photoTapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
        // Replaces any touch listener already on the view; a later setOnTouchListener on it would
        // cut this one off.
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    private ImageViewTouch getTouchView() {
        return imageView instanceof ImageViewTouch ? (ImageViewTouch) imageView : null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageViewTouch touchView = getTouchView();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // While zoomed in, a drag moves the image instead of the pager or list around it.
            ViewParent parent = v.getParent();
            if (parent != null) {
                // Decided once per gesture: a pinch that zooms in partway through does not block
                // the parent until the next touch down.
                parent.requestDisallowInterceptTouchEvent(touchView != null && touchView.getZoom() > 1f);
            }
        }
        // Both detectors get every event, the scale detector first.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event means the view's own click and long-click listeners never fire;
        // long presses must be set through this class instead.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (photoTapListener != null) {
                // Divides by the view size, so a tap at (270, 480) on a 1080 by 1920 view reports
                // (0.25, 0.25); a view with no size reports 0.
                float x = imageView.getWidth() == 0 ? 0 : e.getX() / imageView.getWidth();
                float y = imageView.getHeight() == 0 ? 0 : e.getY() / imageView.getHeight();
                photoTapListener.onPhotoTap(imageView, x, y);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longClickListener != null) {
                longClickListener.onLongClick(imageView);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ImageViewTouch touchView = getTouchView();
            if (touchView != null) {
                float zoom = touchView.getZoom();
                // Zooms in to twice the fitted size, or back out to the fitted size.
                float factor = zoom > 1f ? 1f / zoom : 2f;
                // From zoom 3 the factor is 1/3, which zoomBy turns into exactly 1 and so
                // recentres the image.
                touchView.zoomBy(factor, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ImageViewTouch touchView = getTouchView();
            if (touchView != null) {
                // distanceX is the previous position minus the new one, so it is negated to move
                // the image with the finger.
                touchView.panBy(-distanceX, -distanceY);
            }
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            ImageViewTouch touchView = getTouchView();
            if (touchView != null) {
                // The scale factor is the change since the previous scale event, so successive
                // calls multiply into the whole pinch.
                touchView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }
    }
}
