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
 * <p>
 * Subclasses read the same state under several names, so every state change below sets all of
 * them together.
 */
public abstract class BaseRefreshRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> dataList;
    protected List<T> items;

    /**
     * A page is being loaded: the footer shows "loading".
     */
    protected boolean isLoading;
    protected boolean loading;
    protected boolean isLoadingMore;

    /**
     * The last page is shown: the footer shows "no more data".
     */
    protected boolean isNoMoreData;
    protected boolean noMoreData;
    protected boolean hasNoMoreData;

    /**
     * More pages remain: the footer shows "pull to load more".
     */
    protected boolean canLoadMore;
    protected boolean canPullToLoadMore;
    protected boolean isPullToLoadMore;
    protected boolean pullToLoadMore;
    protected boolean loadMoreEnabled;
    protected boolean showLoadMore;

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
        this.items = dataList;
    }

    private void setLoadingState(boolean value) {
        isLoading = value;
        loading = value;
        isLoadingMore = value;
    }

    private void setNoMoreState(boolean value) {
        isNoMoreData = value;
        noMoreData = value;
        hasNoMoreData = value;
    }

    private void setCanLoadMoreState(boolean value) {
        canLoadMore = value;
        canPullToLoadMore = value;
        isPullToLoadMore = value;
        pullToLoadMore = value;
        loadMoreEnabled = value;
        showLoadMore = value;
    }

    private int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private boolean hasFooter() {
        return loading || noMoreData || canLoadMore;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    public boolean isFooter(int position) {
        return hasFooter() && position == getDataCount();
    }

    public boolean isFooterPosition(int position) {
        return isFooter(position);
    }

    /**
     * Rows are bound by the subclasses; the footer needs no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    // ---- loading flag ----

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    /**
     * Same as isLoading(): true while a page load is under way.
     */
    public boolean isLoadComplete() {
        return loading;
    }

    public void setLoading(boolean loading) {
        setLoadingState(loading);
    }

    public void setLoadingMore(boolean loadingMore) {
        setLoadingState(loadingMore);
    }

    public void setLoadMore(boolean loadingMore) {
        setLoadingState(loadingMore);
    }

    // ---- a next page is requested: show the loading footer ----

    private void showLoadingState() {
        setLoadingState(true);
        setNoMoreState(false);
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        showLoadingState();
    }

    public void addLoadingItem() {
        showLoadingState();
    }

    public void startLoadMore() {
        showLoadingState();
    }

    public void showLoadingMore() {
        showLoadingState();
    }

    public void showLoadingFooter() {
        showLoadingState();
    }

    public void showLoadMoreFooter() {
        showLoadingState();
    }

    // ---- a page arrived and more remain: "pull to load more" ----

    private void showHasMoreState() {
        setLoadingState(false);
        setNoMoreState(false);
        setCanLoadMoreState(true);
    }

    public void enableLoadMore() {
        showHasMoreState();
    }

    public void showLoadMore() {
        showHasMoreState();
    }

    public void showHasMore() {
        showHasMoreState();
    }

    public void setHasMore() {
        showHasMoreState();
    }

    public void loadMoreComplete() {
        showHasMoreState();
    }

    public void showFooter() {
        showHasMoreState();
    }

    // ---- the last page arrived: "no more data" ----

    private void showNoMoreState() {
        setLoadingState(false);
        setCanLoadMoreState(false);
        setNoMoreState(true);
    }

    public void disableLoadMore() {
        showNoMoreState();
    }

    public void showNoMore() {
        showNoMoreState();
    }

    public void showNoMoreData() {
        showNoMoreState();
    }

    public void showNoMoreFooter() {
        showNoMoreState();
    }

    public void setNoMore() {
        showNoMoreState();
    }

    public void loadMoreEnd() {
        showNoMoreState();
    }

    public void hideLoadMore() {
        showNoMoreState();
    }

    public void hideFooter() {
        showNoMoreState();
    }

    // ---- helpers for the subclasses ----

    public View inflateView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public View createFooterView(ViewGroup parent, int layoutResId) {
        return inflateView(parent, layoutResId);
    }

    /**
     * Plays the animation on a row the first time that row position is shown.
     */
    public void setItemAnimation(RecyclerView.ViewHolder holder, int position, int animResId) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), animResId);
            holder.itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    public void animateItem(RecyclerView.ViewHolder holder, int position, int animResId) {
        setItemAnimation(holder, position, animResId);
    }

    public void showItemAnimation(RecyclerView.ViewHolder holder, int position, int animResId) {
        setItemAnimation(holder, position, animResId);
    }

    public void startItemAnimation(RecyclerView.ViewHolder holder, int position, int animResId) {
        setItemAnimation(holder, position, animResId);
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
