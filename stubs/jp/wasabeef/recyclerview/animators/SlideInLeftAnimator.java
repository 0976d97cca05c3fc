/* Stand-in for the recyclerview-animators library (the served 1.1.0 does not work beside RecyclerView 28):
 * only the members this app calls. */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The support library's item animator, except that a removed row slides out to the left over
 * the remove duration.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {
    private final List<RecyclerView.ViewHolder> removing = new ArrayList<>();

    /**
     * Only removal slides here; additions, moves and changes keep DefaultItemAnimator's fade and
     * move, whereas the library's SlideInLeftAnimator also slides added rows in from the left.
     */
    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        removing.add(holder);
        dispatchRemoveStarting(holder);
        view.animate()
                .translationX(-view.getRootView().getWidth())
                .setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        if (removing.remove(holder)) {
                            dispatchRemoveFinished(holder);
                            if (!isRunning()) {
                                dispatchAnimationsFinished();
                            }
                        }
                    }
                })
                .start();
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removing)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !removing.isEmpty() || super.isRunning();
    }
}
