/*
 * Builds a 24 dp filled DOT centred on the target and starts an endless 800 ms animation that
 * moves it from its place by translationX and translationY, then restarts from the beginning. The
 * animation starts before the view is attached and is cancelled when the view is detached from its
 * window, which ends the repeat once the guide is removed.
 */
package com.cysaria.health.doctor.widget.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.cysaria.health.Component;

/**
 * Guide component: a white dot on the target that moves again and again by the given distance
 * (pixels), showing a swipe gesture.
 */
public class TranslationEffect extends Component {

    private final int translationX;
    private final int translationY;

    public TranslationEffect(int translationX, int translationY) {
        // Component offsets are fixed at zero; the constructor arguments are the swipe distance
        // instead.
        super(0, 0);
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    protected View createView(Context context, Rect target) {
        int size = GuideShapeView.dp(context, 24);
        View dot = new GuideShapeView(context, GuideShapeView.DOT, target.centerX() - size / 2,
                target.centerY() - size / 2, size, size);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(dot,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, translationX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, translationY));
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        dot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Cancelling here stops the infinite repeat from running on after the dot is
                // removed.
                animator.cancel();
            }
        });
        return dot;
    }
}
