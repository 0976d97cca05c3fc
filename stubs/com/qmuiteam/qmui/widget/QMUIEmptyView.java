/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Placeholder shown instead of a list: either a loading spinner, or an image, a title, a detail
 * line and a button.
 */
public class QMUIEmptyView extends FrameLayout {

    private QMUILoadingView loadingView;
    private ImageView imageView;
    private TextView titleView;
    private TextView detailView;
    private Button button;

    private boolean loading;

    public QMUIEmptyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * attrs goes only to FrameLayout. This stub reads none of the custom XML attributes that the
     * QMUI view takes, such as its loading flag and its title, detail and button texts, so a view
     * built from XML starts with nothing shown.
     */
    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int gap = QMUIDisplayHelper.dp2px(context, 10);

        loadingView = new QMUILoadingView(context);
        box.addView(loadingView);

        imageView = new ImageView(context);
        box.addView(imageView);

        titleView = new TextView(context);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, gap, 0, 0);
        box.addView(titleView);

        detailView = new TextView(context);
        detailView.setTextColor(Color.GRAY);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        detailView.setGravity(Gravity.CENTER);
        detailView.setPadding(0, gap / 2, 0, 0);
        box.addView(detailView);

        button = new Button(context);
        button.setAllCaps(false);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = gap;
        box.addView(button, buttonParams);

        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        render();
    }

    private void render() {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        imageView.setVisibility(!loading && imageView.getDrawable() != null ? VISIBLE : GONE);
        titleView.setVisibility(!loading && !TextUtils.isEmpty(titleView.getText()) ? VISIBLE : GONE);
        detailView.setVisibility(!loading && !TextUtils.isEmpty(detailView.getText()) ? VISIBLE : GONE);
        button.setVisibility(!loading && !TextUtils.isEmpty(button.getText()) ? VISIBLE : GONE);
    }

    /**
     * Shows the view: loading (spinner only) or the content set last.
     */
    public void show(boolean loading) {
        this.loading = loading;
        render();
        setVisibility(VISIBLE);
    }

    /**
     * Shows the view with an image (0 for none), a title, a detail line and a button (null or
     * empty texts are left out; the button calls the listener).
     */
    public void show(boolean loading, int imageRes, String title, String detail, String buttonText, View.OnClickListener listener) {
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        } else {
            imageView.setImageDrawable(null);
        }
        titleView.setText(title);
        detailView.setText(detail);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        show(loading);
    }

    public void show(boolean loading, String title, String detail, String buttonText, View.OnClickListener listener) {
        show(loading, 0, title, detail, buttonText, listener);
    }

    public void show(String title, String detail) {
        show(false, 0, title, detail, null, null);
    }

    public void show(String title, String detail, int imageRes) {
        show(false, imageRes, title, detail, null, null);
    }

    /**
     * Hides the view.
     */
    public void hide() {
        loading = false;
        render();
        setVisibility(GONE);
    }

    /**
     * Whether the view is showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Whether the view is showing its loading spinner.
     */
    public boolean isLoading() {
        return loading && getVisibility() == VISIBLE;
    }
}
