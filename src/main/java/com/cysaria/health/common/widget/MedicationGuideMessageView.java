/*
 * Horizontal card view that inflates its own layout. Its setters for the medication guide's name,
 * remark and picture each fill one child view.
 */
package com.cysaria.health.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.utils.ImageLoader;

/**
 * Chat message card for a medication guide: its picture, name and remark.
 */
public class MedicationGuideMessageView extends LinearLayout {
    private ImageView pictureView;
    private TextView nameView;
    private TextView markView;

    public MedicationGuideMessageView(Context context) {
        this(context, null);
    }

    public MedicationGuideMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_medication_guide_message, this);
        pictureView = (ImageView) findViewById(R.id.medication_guide_picture);
        nameView = (TextView) findViewById(R.id.medication_guide_name);
        markView = (TextView) findViewById(R.id.medication_guide_mark);
    }

    public void setMedicationGuideName(String name) {
        nameView.setText(name);
    }

    /**
     * An empty remark hides the remark line.
     */
    public void setMedicationGuideMark(String mark) {
        markView.setText(mark);
        // An empty or null remark collapses the line with GONE, so it takes no space.
        markView.setVisibility(TextUtils.isEmpty(mark) ? GONE : VISIBLE);
    }

    /**
     * Without a picture address the default picture shows.
     */
    public void setMedicationPicture(String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl)) {
            // With no address ImageLoader is not called; the default drawable is set directly.
            pictureView.setImageResource(R.drawable.img_default);
        } else {
            ImageLoader.getInstance().displaySized(getContext(), pictureView, pictureUrl, R.drawable.img_default);
        }
    }
}
