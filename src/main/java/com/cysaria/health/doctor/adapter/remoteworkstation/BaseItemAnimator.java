/*
 * Batches RecyclerView item removals and additions: animateRemove and animateAdd only queue the
 * holder, and runPendingAnimations later hands each queued removal, then each addition, to the
 * subclass. Subclasses track running animations in removeAnimations and addAnimations, which
 * isRunning counts, and call dispatchFinishedWhenDone when one ends. endAnimation and
 * endAnimations cut queued work short and report it finished to the RecyclerView.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator that queues removals and additions and runs them when the RecyclerView asks,
 * removals first. Subclasses supply the remove and add animations; moves and changes are applied
 * at once without animation.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * The list this animator serves, kept for subclasses.
     */
    protected RecyclerView recyclerView;

    /**
     * Holders queued by animateRemove or animateAdd and not yet started; runPendingAnimations
     * empties them.
     */
    private List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();

    /**
     * Holders whose animation a subclass has started; only subclasses add and remove entries here,
     * and while any entry remains isRunning stays true.
     */
    protected List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    protected List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();

    public BaseItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void prepareAnimateAdd(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    @Override
    public void runPendingAnimations() {
        // Each queue is copied, then cleared, before anything starts. Holders queued or ended
        // while the subclass starts an animation therefore do not change the list being walked,
        // and they land in the next run.
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            animateRemoveImpl(holder);
        }
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : additions) {
            animateAddImpl(holder);
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Cancels any animation still running on a recycled view before the subclass sets the
        // start state, so the old animation cannot overwrite that state.
        ViewCompat.animate(holder.itemView).cancel();
        prepareAnimateAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        // Reported finished at once; returning false tells the RecyclerView there is nothing to
        // run later.
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        // When the same holder is reused for the change, it is reported only once, as the old
        // holder.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        // Only a holder that is still queued is reported finished here; for a started one, only
        // the view animation is cancelled.
        if (pendingRemovals.remove(item)) {
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            // Restores the resting translation and alpha, so a queued add that is cut short leaves
            // the row fully visible in place.
            ViewCompat.setTranslationX(item.itemView, 0);
            ViewCompat.setAlpha(item.itemView, 1);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Walks copies, because endAnimation removes holders from the queues being walked.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removeAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        // Reported once at the end, after every queued holder has been ended and every started
        // animation cancelled.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty();
    }

    /**
     * Tells the RecyclerView that all animations are over once nothing is pending or running.
     */
    protected void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * A ViewPropertyAnimatorListener whose callbacks do nothing, to override as needed.
     */
    protected static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
