/*
 * Setters store into package-private fields and return this for chaining. createGuide hands the
 * builder itself to Guide, which reads most fields again each time show runs, so changes made
 * after createGuide still reach later shows. Components keep insertion order.
 */
package com.cysaria.health;

import android.view.View;

import com.cysaria.health.doctor.widget.guide.GuideOffset;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a Guide: the target view to highlight, the overlay's alpha (0 to 255),
 * the highlight's corner radius and padding, the components drawn around it, and how the guide
 * reacts to taps.
 */
public class GuideBuilder {

    View targetView;
    /**
     * Default dim is 150 of 255, so the screen below stays partly visible.
     */
    int alpha = 150;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    boolean overlayClickable = true;
    boolean autoDismiss = true;
    boolean cancelable = true;
    boolean animated;
    /**
     * Fade-in length in milliseconds, used only when animated is true.
     */
    long duration = 300;
    /**
     * Null means components get no extra shift (dx and dy 0).
     */
    GuideOffset offset;
    AnimatorCallback animatorCallback;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        // Required: Guide.show returns without doing anything while this is null.
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Corner radius of the highlight, in pixels.
     */
    public GuideBuilder setHighlightCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighlightPadding(int padding) {
        // Pixels added on each side of the target's rectangle before the hole is cut and the
        // components are placed.
        this.padding = padding;
        return this;
    }

    /**
     * True covers the target with the overlay too; false leaves it uncovered.
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * True lets touches outside the components through to the screen below.
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * False makes a tap on the overlay do nothing.
     */
    public GuideBuilder setOverlayClickable(boolean overlayClickable) {
        this.overlayClickable = overlayClickable;
        return this;
    }

    /**
     * True lets a tap on the overlay close the guide.
     */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * True lets the back key close the guide.
     */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * True fades the guide in and out, over the duration in milliseconds.
     */
    public GuideBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public GuideBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Shifts every component by the offset.
     */
    public GuideBuilder setOffset(GuideOffset offset) {
        this.offset = offset;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // There is no duplicate check: the same component added twice builds two views.
        components.add(component);
        return this;
    }

    public GuideBuilder setAnimatorCallback(AnimatorCallback callback) {
        this.animatorCallback = callback;
        return this;
    }

    public Guide createGuide() {
        // The new Guide copies autoDismiss and cancelable now; it reads every other setting from
        // this builder when show runs.
        return new Guide(this);
    }

    /**
     * Told when the guide has been shown and when it is dismissed.
     */
    public abstract static class AnimatorCallback {
        /**
         * Both hooks do nothing by default, so a subclass overrides only the one it needs.
         */
        public void onShown() {
        }

        public void onDismiss() {
        }
    }
}
