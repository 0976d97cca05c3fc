/*
 * A centered 13sp text with 6dp vertical and 12dp horizontal padding, which keeps its item as the
 * view tag. A click reports onTagSelected and then onTagClick, and a long click reports
 * onTagLongClick. All three use the fixed position given at construction, so a tag must be rebuilt
 * if its index changes.
 */
package com.cysaria.health.drug.common.widget.tagview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: a text that reports clicks and long clicks with its position.
 */
public class TagView extends TextView {

    /** Receives the taps on the tags of a TagContainerLayout. */
    public interface OnTagClickListener {
        void onTagClick(int position, Object tag);

        void onTagSelected(int position);

        void onTagLongClick(int position, Object tag);
    }

    public TagView(Context context, final int position, final Object tag, String text,
                   final OnTagClickListener listener) {
        super(context);
        setText(text);
        setTag(tag);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // onTagSelected runs before onTagClick, so the listener sees the selection
                    // first.
                    listener.onTagSelected(position);
                    listener.onTagClick(position, tag);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(position, tag);
                }
                // Returns true even without a listener, so a long press is always consumed and no
                // click follows it.
                return true;
            }
        });
    }
}
