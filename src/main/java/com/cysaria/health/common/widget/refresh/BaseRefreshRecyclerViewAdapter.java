/*
 * Base RecyclerView adapter that adds a single footer row at position dataList.size() whenever any
 * of the three footer flags is set, so getItemCount and isFooterPosition follow the flags. The
 * show methods set the flags for each paging state and call notifyDataSetChanged so the footer is
 * rebuilt, while setLoadingMore changes its flag without notifying. setItemAnimation keeps a
 * running high mark so each row position animates only once for the adapter's lifetime.
 */
package com.cysaria.health.common.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.List;

/**
 * List adapter with one footer row after the data: "loading", "no more data" or "pull to load
 * more". Subclasses pick the footer layout in getItemViewType/onCreateViewHolder from the flags
 * below. The footer row exists only while one of the flags is set.
 */
public abstract class BaseRefreshRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null when the one-argument constructor is used; inflateView and setItemAnimation take their
     * context from views instead.
     */
    protected Context context;
    /**
     * The list passed in is kept, not copied, so changes to it show after a notify call; null
     * counts as no rows.
     */
    protected List<T> dataList;

    /**
     * A page is being loaded: the footer shows "loading".
     */
    protected boolean isLoadingMore;

    /**
     * The last page is shown: the footer shows "no more data".
     */
    protected boolean isNoMoreData;

    /**
     * More pages remain: the footer shows "pull to load more".
     */
    protected boolean isPullToLoadMore;

    /**
     * Rows up to this position have been animated in already.
     */
    private int lastAnimatedPosition = -1;

    public BaseRefreshRecyclerViewAdapter(List<T> dataList) {
        this(null, dataList);
    }

    public BaseRefreshRecyclerViewAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    private int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private boolean hasFooter() {
        return isLoadingMore || isNoMoreData || isPullToLoadMore;
    }

    @Override
    public int getItemCount() {
        // With 10 data rows and the footer showing this gives 11, and position 10 is the footer.
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    public boolean isFooterPosition(int position) {
        return hasFooter() && position == getDataCount();
    }

    /**
     * Rows are bound by the subclasses; the footer needs no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    // ---- loading flag ----

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        // Only the flag changes; the footer appears or disappears at the next notify call.
        isLoadingMore = loadingMore;
    }

    // ---- a next page is requested: show the loading footer ----

    public void showLoadingFooter() {
        // isPullToLoadMore is not cleared here, so it and isLoadingMore can both be true; there is
        // still only one footer row.
        isLoadingMore = true;
        isNoMoreData = false;
        notifyDataSetChanged();
    }

    // ---- a page arrived and more remain: "pull to load more" ----

    public void showLoadMoreFooter() {
        isLoadingMore = false;
        isNoMoreData = false;
        isPullToLoadMore = true;
        notifyDataSetChanged();
    }

    // ---- the last page arrived: "no more data" ----

    public void showNoMoreFooter() {
        isLoadingMore = false;
        isPullToLoadMore = false;
        isNoMoreData = true;
        notifyDataSetChanged();
    }

    // ---- helpers for the subclasses ----

    public View inflateView(ViewGroup parent, int layoutResId) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent still
        // supplies its layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * Plays the animation on a row the first time that row position is shown.
     */
    public void setItemAnimation(RecyclerView.ViewHolder holder, int position, int animResId) {
        // Once position 7 has animated, positions 0 to 7 never animate again, so scrolling back up
        // replays nothing.
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animResId);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * Plain holder for the footer row, which onBindViewHolder leaves unbound.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
