/*
 * Adds a full-screen overlay to the activity's decor view that paints translucent black, cuts a
 * rounded hole over the target's bounds (grown by the builder's padding) and hosts one view per
 * component. show turns the target's window position into coordinates relative to the decor view,
 * checks that it is usable, then builds and attaches the overlay; dismiss detaches it and reports
 * to the builder's callback. The guideView field is set while the overlay is up, so a second show
 * is ignored until dismiss clears it. The inner view reads autoDismiss and cancelable when each
 * event arrives, so the setters also act on a guide already shown.
 */
package com.cysaria.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An overlay over the whole activity that dims the screen, leaves the target view uncovered and
 * draws the components around it. Built by GuideBuilder; show puts it on the activity's window,
 * dismiss removes it.
 */
public class Guide {

    private final GuideBuilder builder;
    private GuideView guideView;
    private boolean autoDismiss;
    private boolean cancelable;
    private boolean checkLocationInWindow = true;
    private boolean forceShow = true;

    /**
     * Only these two flags are copied, so the setters change this guide without touching the
     * builder; everything else is read from the builder on each use.
     */
    Guide(GuideBuilder builder) {
        this.builder = builder;
        this.autoDismiss = builder.autoDismiss;
        this.cancelable = builder.cancelable;
    }

    /**
     * False keeps taps on the overlay from closing the guide.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * False keeps the back key from closing the guide.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * True (the default) shows nothing when the target lies outside the window.
     */
    public void setCheckLocationInWindow(boolean check) {
        this.checkLocationInWindow = check;
    }

    /**
     * False shows nothing while the target has not been laid out yet (zero size).
     */
    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void show(Activity activity) {
        View target = builder.targetView;
        // Nothing happens when the guide is already up, the target is missing or the activity is
        // finishing.
        if (activity == null || activity.isFinishing() || target == null || guideView != null) {
            return;
        }
        // With forceShow true, an unlaid target still shows the guide, with a hole of zero size at
        // its reported position.
        if (!forceShow && (target.getWidth() == 0 || target.getHeight() == 0)) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        int[] decorLocation = new int[2];
        decor.getLocationInWindow(decorLocation);
        // Window coordinates are made relative to the decor view: a target at (40, 300) with the
        // decor at (0, 0) and a size of 100×50 gives (40, 300, 140, 350).
        Rect rect = new Rect(targetLocation[0] - decorLocation[0], targetLocation[1] - decorLocation[1], 0, 0);
        rect.right = rect.left + target.getWidth();
        rect.bottom = rect.top + target.getHeight();
        // The bounds check is skipped while the decor view still has zero width, so a guide shown
        // before layout is not refused.
        if (checkLocationInWindow && decor.getWidth() > 0
                && !Rect.intersects(rect, new Rect(0, 0, decor.getWidth(), decor.getHeight()))) {
            return;
        }
        // A negative inset grows the rectangle on every side: padding 8 turns (40, 300, 140, 350)
        // into (32, 292, 148, 358).
        rect.inset(-builder.padding, -builder.padding);

        guideView = new GuideView(activity, rect);
        int dx = builder.offset == null ? 0 : builder.offset.getX();
        int dy = builder.offset == null ? 0 : builder.offset.getY();
        // Each component places its view against the padded rectangle, shifted by the builder's
        // offset.
        for (Component component : builder.components) {
            View view = component.buildView(activity, rect, dx, dy);
            guideView.addView(view);
        }
        decor.addView(guideView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus lets the overlay receive key events, which its back-key handling needs.
        guideView.requestFocus();
        if (builder.animated) {
            guideView.setAlpha(0f);
            guideView.animate().alpha(1f).setDuration(builder.duration).start();
        }
        // onShown runs as soon as the view is attached, not when the fade-in ends.
        if (builder.animatorCallback != null) {
            builder.animatorCallback.onShown();
        }
    }

    public void dismiss() {
        if (guideView == null) {
            return;
        }
        // The field is cleared before removal, so the guide can be shown again and a repeated
        // dismiss does nothing.
        final GuideView view = guideView;
        guideView = null;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (builder.animatorCallback != null) {
            builder.animatorCallback.onDismiss();
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF target;

        GuideView(Context context, Rect target) {
            super(context);
            this.target = new RectF(target);
            // FrameLayout skips onDraw by default; the dimming is drawn there.
            setWillNotDraw(false);
            // A software layer gives the view its own buffer, so CLEAR erases only the dimming and
            // the screen below shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps close the guide only when both flags allow it.
                    if (autoDismiss && builder.overlayClickable) {
                        dismiss();
                    }
                }
            });
            // after the listener, which makes a view clickable: outside touches pass through
            setClickable(!builder.outsideTouchable);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // builder.alpha sets the dimming's opacity, from 0 (none) to 255 (opaque black).
            canvas.drawARGB(builder.alpha, 0, 0, 0);
            // With overlayTarget true the target stays dimmed like the rest of the screen.
            if (!builder.overlayTarget) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRoundRect(target, builder.corner, builder.corner, paint);
                paint.setXfermode(null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // When outsideTouchable is false every touch is consumed. When it is true the view is
            // not clickable, so touches it does not handle reach the views below.
            return super.onTouchEvent(event) || !builder.outsideTouchable;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The back key is always consumed, so it never reaches the activity while the guide is
            // up; only its release dismisses, and only when cancelable.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && cancelable) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
