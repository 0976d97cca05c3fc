/* Stand-in for the LoadDataLayout library (com.ganxin.library, not served by any registry): only the members this app calls. */
package com.ganxin.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Layout that shows either its own children (the content) or one plain view per state:
 * loading (10), content (11), empty (12), error (13), no network (14). The empty, error and
 * no-network views carry a text and, when enabled, a reload button that calls the listener with
 * the current status. The names are the real library's, except the two per-state background
 * colour setters, which its published API lacks and which carry plain descriptive names.
 */
public class LoadDataLayout extends FrameLayout {

    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;
    public static final int NO_NETWORK = 14;

    private int status = SUCCESS;
    private String emptyText = "暂无数据";
    private String errorText = "加载失败,请稍后重试";
    private String noNetworkText = "网络不可用,请检查网络设置";
    private boolean reloadButtonShown = true;
    private int emptyBackgroundColor = Color.TRANSPARENT;
    private int errorBackgroundColor = Color.TRANSPARENT;
    private OnReloadListener reloadListener;
    private final Map<View, Integer> hiddenContent = new LinkedHashMap<>();

    private LinearLayout stateView;
    private ProgressBar progressBar;
    private TextView messageView;
    private Button reloadButton;

    public LoadDataLayout(Context context) {
        super(context);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text of the empty state.
     */
    public LoadDataLayout setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    /**
     * Text of the error state.
     */
    public LoadDataLayout setErrorText(String errorText) {
        this.errorText = errorText;
        return this;
    }

    /**
     * Whether the empty, error and no-network states show the reload button.
     */
    public LoadDataLayout setReloadBtnVisible(boolean shown) {
        this.reloadButtonShown = shown;
        return this;
    }

    /**
     * Background colour of the empty state.
     */
    public LoadDataLayout setEmptyBackgroundColor(int color) {
        this.emptyBackgroundColor = color;
        return this;
    }

    /**
     * Background colour of the error and no-network states.
     */
    public LoadDataLayout setErrorBackgroundColor(int color) {
        this.errorBackgroundColor = color;
        return this;
    }

    /**
     * Listener of the reload button.
     */
    public LoadDataLayout setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
        return this;
    }

    public void setStatus(int status) {
        this.status = status;
        ensureStateView();
        if (status == SUCCESS) {
            // The content children get back the visibility they had before a state hid them.
            for (Map.Entry<View, Integer> entry : hiddenContent.entrySet()) {
                entry.getKey().setVisibility(entry.getValue());
            }
            hiddenContent.clear();
            stateView.setVisibility(GONE);
            return;
        }
        if (hiddenContent.isEmpty()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != stateView) {
                    hiddenContent.put(child, child.getVisibility());
                    child.setVisibility(GONE);
                }
            }
        }
        progressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
        switch (status) {
            case LOADING:
                messageView.setText("加载中...");
                stateView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case EMPTY:
                messageView.setText(emptyText);
                stateView.setBackgroundColor(emptyBackgroundColor);
                break;
            case NO_NETWORK:
                messageView.setText(noNetworkText);
                stateView.setBackgroundColor(errorBackgroundColor);
                break;
            default:
                messageView.setText(errorText);
                stateView.setBackgroundColor(errorBackgroundColor);
                break;
        }
        reloadButton.setVisibility(status != LOADING && reloadButtonShown ? VISIBLE : GONE);
        stateView.setVisibility(VISIBLE);
        stateView.bringToFront();
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int gap = (int) (12 * density);

        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setClickable(true);

        progressBar = new ProgressBar(context);
        stateView.addView(progressBar);

        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(gap, gap, gap, 0);
        stateView.addView(messageView);

        reloadButton = new Button(context);
        reloadButton.setText("重新加载");
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    reloadListener.onReload(v, status);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = gap;
        stateView.addView(reloadButton, buttonParams);

        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Listener of the reload button: the button's view and the status shown.
     */
    public interface OnReloadListener {
        void onReload(View v, int status);
    }
}
