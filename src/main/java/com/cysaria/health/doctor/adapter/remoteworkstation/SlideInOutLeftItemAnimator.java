/*
 * Animates RecyclerView removals and additions by sliding rows sideways by the layout manager's
 * width. A removed row fades out as it moves one width to the left. An added row is placed one
 * width to the left by prepareAnimateAdd, then animateAddImpl slides it back to 0 while its alpha
 * goes to 1. Each animation adds its holder to the inherited removeAnimations or addAnimations
 * list and dispatches start and finish events. On ending it drops the holder from the list and
 * calls dispatchFinishedWhenDone so the base class can tell when no animations remain.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInOutLeftItemAnimator extends BaseItemAnimator {

    public SlideInOutLeftItemAnimator(RecyclerView view) {
        super(view);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        this.removeAnimations.add(holder);
        // The target offset is minus the layout manager's width; with a 1080px width the row moves
        // to -1080.
        animation.setDuration(getRemoveDuration()).alpha(0.0f).translationX(-recyclerView.getLayoutManager().getWidth())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchRemoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The listener is cleared first because ViewCompat.animate returns the
                        // view's shared animator, and a listener left on it would fire for the
                        // next animation of that view.
                        animation.setListener(null);
                        // Alpha goes back to 1 for the next use of the view, while the translation
                        // stays at the off-screen offset.
                        ViewCompat.setAlpha(view, 1.0f);
                        ViewCompat.setTranslationX(view, -recyclerView.getLayoutManager().getWidth());
                        dispatchRemoveFinished(holder);
                        removeAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
        // Sets the starting point that animateAddImpl animates back to 0.
        ViewCompat.setTranslationX(holder.itemView, -recyclerView.getLayoutManager().getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        this.addAnimations.add(holder);
        animation.translationX(0.0f).alpha(1.0f).setDuration(getAddDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled add puts the row straight at its final position and full
                        // opacity.
                        ViewCompat.setTranslationX(view, 0.0f);
                        ViewCompat.setAlpha(view, 1.0f);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animation.setListener(null);
                        ViewCompat.setTranslationX(view, 0.0f);
                        ViewCompat.setAlpha(view, 1.0f);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }
}
