/*
 * Notifies a subclass when a downward scroll reaches the final adapter position; onScrolled is the
 * only trigger, and onLoadMore does nothing unless it is overridden.
 */
package com.cysaria.health.common.widget.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled down to its last row. Works with LinearLayoutManager
 * and its subclasses (GridLayoutManager).
 */
public abstract class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Called when the last row comes into view while scrolling down. Subclasses request the next
     * page here.
     */
    public void onLoadMore() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and a dy of 0 are ignored, so only movement toward the end can request a
        // page.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // With 20 items the check passes once position 19 is visible, and it passes again on
            // every further downward scroll event while that row stays visible.
            if (lastVisible >= layoutManager.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }
}
