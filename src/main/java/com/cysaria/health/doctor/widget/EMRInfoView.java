/*
 * Shows a value behind a fixed label read from XML, as "label: value", with the value part drawn
 * in a separate color. The label and color come from the view's styleable attributes, and every
 * setText call rebuilds the text with the prefix.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;

public class EMRInfoView extends TextView {

    /**
     * Holds the label with its ": " suffix once the constructor finishes; empty means setText
     * behaves as a plain TextView.
     */
    private String label = "";
    private int labelColor;

    public EMRInfoView(Context context) {
        this(context, null);
    }

    public EMRInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMRInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EMRInfoView);

        label = ValueUtils.orEmpty(array.getString(0));
        // Second attribute; falls back to the tv_gray_light color resource.
        labelColor = array.getColor(1, getResources().getColor(R.color.tv_gray_light));
        array.recycle();

        if (!TextUtils.isEmpty(label)) {
            label = label + ": ";
            // Goes to the superclass so the label is not prefixed twice.
            super.setText(label, BufferType.NORMAL);
        }

    }

    /**
     * The TextView constructor may call this before label is assigned; the field is still null
     * then, so TextUtils.isEmpty treats it as unlabeled and the text is set unchanged.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(label)) {
            super.setText(text, type);
        } else {
            SpannableString builder = new SpannableString(label + text);
            // The span starts at the end of the label, so it colors the value, not the label; with
            // label "Name: " and text "abc", only "abc" is colored.
            builder.setSpan(new ForegroundColorSpan(labelColor), label.length(), builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder, type);
        }
    }

}
