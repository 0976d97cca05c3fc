/*
 * Lays a hidden square label over the top-right of this frame, kept 48dp from the right edge, and
 * moves it up and down to follow the touch. showTag sets the letter, slides the label so its
 * centre sits at y and shows it; setTagStatus(false) hides it again.
 */
package com.cysaria.health.doctor.widget.recyclerview.slidbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysaria.health.common.utils.DensityUtils;

/**
 * Parent of a SideBar: shows the letter under the finger in a bubble beside the bar while it is
 * touched.
 */
public class IndexBar extends FrameLayout {

    /**
     * Created once in the constructor and reused for every letter.
     */
    private TextView tagView;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = DensityUtils.dpToPx(context, 48);
        tagView = new TextView(context);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(22);
        tagView.setBackgroundColor(0x99000000);
        tagView.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.END);
        params.rightMargin = DensityUtils.dpToPx(context, 48);
        addView(tagView, params);
    }

    /**
     * Shows tag centred at the touch height y.
     */
    public void showTag(float y, String tag, int index) {
        tagView.setText(tag);
        // y counts from the top of this view, where the label is aligned. Example: with a label
        // 144px tall and y = 300, the translation is 300 - 72 = 228, so the label's middle lines
        // up with the finger.
        tagView.setTranslationY(y - tagView.getLayoutParams().height / 2f);
        setTagStatus(true);
    }

    public void setTagStatus(boolean show) {
        tagView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
