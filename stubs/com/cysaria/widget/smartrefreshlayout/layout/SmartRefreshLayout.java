/* Stand-in for the SmartRefreshLayout library (com.cysaria.widget.smartrefreshlayout, not served by any registry): only the members this app calls. */
package com.cysaria.widget.smartrefreshlayout.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.cysaria.widget.smartrefreshlayout.layout.api.RefreshLayout;
import com.cysaria.widget.smartrefreshlayout.layout.constant.RefreshState;
import com.cysaria.widget.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

/**
 * Layout holding a scrolling child (a RecyclerView). Pulling down while the child is at its top
 * starts a refresh; pulling up while it is at its bottom starts a load-more (unless there is no
 * more data). Each start sets the state and calls the listener; the finish calls set it back to
 * {@link RefreshState#None}.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private OnRefreshLoadMoreListener listener;
    private RefreshState state = RefreshState.None;
    private boolean refreshEnabled = true;
    private boolean noMoreData;
    private float downY;
    private boolean gestureHandled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * Enables or disables pull-to-refresh.
     */
    public void setEnableRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Marks whether all data is loaded; while it is, pulling up does not load more.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Ends a refresh. The data is reloaded from its start, so load-more is possible again.
     */
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        noMoreData = false;
    }

    /**
     * success is ignored here; the library passes it on to the footer, which shows a finished or
     * failed state.
     */
    public void finishLoadMore(boolean success) {
        endLoadMore();
    }

    /**
     * Ends a load-more.
     */
    public void finishLoadMore() {
        endLoadMore();
    }

    public void stopLoadMore() {
        endLoadMore();
    }

    /**
     * Ends any load-more and marks all data as loaded.
     */
    public void showNoMoreData() {
        endLoadMore();
        noMoreData = true;
    }

    private void endLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
    }

    /**
     * Every event still passes on to the children and nothing is dragged. The library moves the
     * content and shows a header or footer, and starts a refresh only when the pull is released
     * past its threshold. This stub starts a refresh or a load-more as soon as the finger moves
     * past the touch slop, and only while the state is None.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                gestureHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!gestureHandled && state == RefreshState.None && isEnabled()) {
                    float dy = ev.getY() - downY;
                    View target = findScrollingChild(this);
                    if (dy > touchSlop && refreshEnabled && (target == null || !target.canScrollVertically(-1))) {
                        gestureHandled = true;
                        startRefresh();
                    } else if (dy < -touchSlop && !noMoreData && (target == null || !target.canScrollVertically(1))) {
                        gestureHandled = true;
                        startLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    private static View findScrollingChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child instanceof ScrollingView || child instanceof AbsListView || child instanceof ScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollingChild((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
