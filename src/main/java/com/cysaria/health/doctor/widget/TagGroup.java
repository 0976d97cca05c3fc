/*
 * Lays out tag TextViews followed by a single EditText, wrapping to a new row when the next child
 * would pass the content width. The EditText is kept as the last child: each change removes it,
 * adds tags, then adds it back, and the delete handler relies on this to find the last tag.
 * onMeasure and onLayout run the same wrapping walk, so a change to one must be made in the other
 * too, or children land outside the measured size.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable tags laid out in wrapping rows, followed by an input tag. Enter in the input adds its
 * text as a tag; delete in an empty input removes the last tag.
 */
public class TagGroup extends ViewGroup {

    private final EditText inputTag;
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp serves as the gap between tags in a row, between rows, and as the tags' padding.
        spacing = Math.round(8 * getResources().getDisplayMetrics().density);
        inputTag = new EditText(context);
        inputTag.setHint("添加标签");
        inputTag.setTextSize(13);
        inputTag.setSingleLine(true);
        inputTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputTag.setMinWidth(Math.round(80 * getResources().getDisplayMetrics().density));
        inputTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action submits, not only done, and returning true marks the action
                // as consumed.
                submitInputTag();
                return true;
            }
        });
        inputTag.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down, with the input empty and at least one tag before it, so
                // the key's up event removes nothing more.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && inputTag.length() == 0 && getChildCount() > 1) {
                    // The input is last, so the child just before it is the newest tag.
                    removeViewAt(getChildCount() - 2);
                    return true;
                }
                return false;
            }
        });
        addView(inputTag);
    }

    public void setTags(String[] tags) {
        // Removing everything drops the input too; it is added back after the tags so it stays
        // last.
        removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                appendTag(tag);
            }
        }
        addView(inputTag);
    }

    /**
     * Turns the input's text, if any, into a tag and clears the input.
     */
    public void submitInputTag() {
        // Text that trims to nothing, such as only spaces, adds no tag and leaves the input as
        // typed.
        String text = inputTag.getText().toString().trim();
        if (text.length() > 0) {
            removeView(inputTag);
            appendTag(text);
            addView(inputTag);
            inputTag.setText("");
        }
    }

    public String[] getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != inputTag) {
                // Every other child was made by appendTag, so the cast holds; tags come back in
                // display order.
                tags.add(((TextView) child).getText().toString());
            }
        }
        return tags.toArray(new String[0]);
    }

    private void appendTag(String tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setTextSize(13);
        tagView.setTextColor(getResources().getColor(R.color.orange_main));
        tagView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
        addView(tagView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wraps only when the row already holds something, so a child wider than the
            // row gets a row of its own. E.g. with 200 px of room and 16 px spacing, tags of 100
            // and 90 px: the first ends at x = 116, and 116 + 90 > 200 puts the second on a new
            // row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // x counts a trailing gap after each child, which is taken back off for the widest
            // row's width.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        // The input is always a child, so there is always at least one row of height.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // Only an unspecified width shrinks to the content; exact and at-most widths take the full
        // size given.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? usedWidth + getPaddingLeft() + getPaddingRight() : widthSize;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same test as in onMeasure, against the width actually assigned, so rows break where
            // they were measured.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
