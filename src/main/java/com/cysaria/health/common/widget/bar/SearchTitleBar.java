/*
 * A title bar whose search area is only a tappable hint rather than an input field, with a left
 * image and an optional right image or text. The constructor inflates the layout, looks up the
 * child views, applies XML attributes and then wires clicks, in that order because each later step
 * uses the found views. Taps on the hint and on the right container go to one
 * OnSearchTitleActionListener, and nothing is reported while no listener is set. Which right-side
 * callback fires depends on which right child is currently visible.
 */
package com.cysaria.health.common.widget.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.R;

/**
 * 带有搜索框的titleBar
 */

public class SearchTitleBar extends LinearLayout implements View.OnClickListener {
    private TextView searchHint;
    private ImageView leftImage;
    /**
     * Container of the right image and text; its click is the one listened to, not theirs.
     */
    private View rightLayout;
    /**
     * Made visible by an XML drawable or setRightImageResource; its visibility also decides which
     * callback a right-area tap reports.
     */
    private ImageView rightImage;
    private TextView rightText;
    private OnSearchTitleActionListener actionListener;

    public interface OnSearchTitleActionListener {
        void onSearchHintClick();

        void onBack();

        void onRightClick();
    }

    public void setOnSearchActionListener(OnSearchTitleActionListener listener) {
        this.actionListener = listener;
    }

    public SearchTitleBar(Context context) {
        this(context, null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar_search, this);

        findViews();
        applyAttributes(attrs);
        bindListeners();
    }

    private void findViews() {
        searchHint = (TextView) findViewById(R.id.tv_search_hint);
        leftImage = (ImageView) findViewById(R.id.img_left);
        rightLayout = findViewById(R.id.layout_right);
        rightImage = (ImageView) findViewById(R.id.img_right);
        rightText = (TextView) findViewById(R.id.tv_right);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Without an attribute set every child keeps what the layout declares.
        if (attrs == null || getContext() == null)
            return;

        //获取属性集
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTitleBar);
        if (typedArray != null) {
            //提示文本
            String hintText = typedArray.getString(R.styleable.SearchTitleBar_searchTitleBarHintContent);
            if (!TextUtils.isEmpty(hintText)) {
                searchHint.setText(hintText);
            }

            //左边图片
            Drawable leftDrawable = typedArray.getDrawable(R.styleable.SearchTitleBar_SearchTitleBarLeftImage);
            // A missing drawable leaves the layout's own left image in place.
            if (leftDrawable != null) {
                leftImage.setImageDrawable(leftDrawable);
            }

            //右边图片
            Drawable rightDrawable = typedArray.getDrawable(R.styleable.SearchTitleBar_SearchTitleBarRightImage);
            if (rightDrawable != null) {
                rightImage.setVisibility(VISIBLE);
                rightImage.setImageDrawable(rightDrawable);
            }

            //右边文字
            String rightTxt = typedArray.getString(R.styleable.SearchTitleBar_SearchTitleBarRightTxt);
            if (!TextUtils.isEmpty(rightTxt)) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(rightTxt);
            }
            //回收属性集
            typedArray.recycle();
        }
    }

    private void bindListeners() {
        searchHint.setOnClickListener(this);
        // Only these two views forward taps to the listener through onClick.
        rightLayout.setOnClickListener(this);
    }

    public void setSearchHint(String hint) {
        searchHint.setText(hint);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        // Shown first, so a later right-area tap takes the image branch in onClick.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resId);
    }

    public void setRightTvTxt(String txt) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(txt);
    }

    /**
     * Callers can use the container directly; setting their own click listener on it replaces this
     * bar's, so onClick no longer runs for it.
     */
    public View getRightLayout() {
        return rightLayout;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; hiding the image lets a visible
     * right text take the tap instead.
     */
    public void setRightImageVisibility(int visible) {
        rightImage.setVisibility(visible);
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            if (v.getId() == R.id.tv_search_hint) {
                actionListener.onSearchHintClick();
            } else if (v.getId() == R.id.layout_right) {
                // The image is checked first, so when both image and text are visible only the
                // image branch runs; when neither is visible the tap is ignored.
                if (rightImage.getVisibility() == VISIBLE) {
                    actionListener.onBack();
                } else if (rightText.getVisibility() == VISIBLE){
                    actionListener.onRightClick();
                }
            }
        }
    }
}
