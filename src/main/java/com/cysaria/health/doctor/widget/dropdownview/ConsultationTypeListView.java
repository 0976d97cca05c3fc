/*
 * Vertical list built once from TYPES, with one row per ConsultationType made from each enum value
 * and labelled with its getName. The package-level createItem helper gives the rows their look and
 * is also used by the other dropdown list panels in this package, so changing it restyles all of
 * them. Clicks hand the row's ConsultationType instance to the Processor, which is read at click
 * time.
 */
package com.cysaria.health.doctor.widget.dropdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

/**
 * Dropdown panel listing the consultation types to filter by; a tap hands the picked
 * ConsultationType to handleObject.
 */
public class ConsultationTypeListView extends LinearLayout {

    /**
     * Rows appear on screen in this array's order.
     */
    private static final ConsultationType.Type[] TYPES = {
            ConsultationType.Type.ALL,
            ConsultationType.Type.VEDIO,
            ConsultationType.Type.IMAGE,
            ConsultationType.Type.FREE
    };

    private Processor itemPickerListener;

    public ConsultationTypeListView(Context context) {
        this(context, null);
    }

    public ConsultationTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (ConsultationType.Type type : TYPES) {
            // One instance per row, created once and handed over unchanged on every click of that
            // row.
            final ConsultationType consultationType = new ConsultationType(type);
            TextView item = createItem(context, consultationType.getName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        itemPickerListener.handleObject(consultationType);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * Padding is 12 dp converted with rounding, e.g. 33 px at density 2.75, and the text size is
     * 14 sp; no click listener is set, callers add their own.
     */
    static TextView createItem(Context context, String text) {
        TextView item = new TextView(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextSize(14);
        item.setTextColor(context.getResources().getColor(R.color.common_text_dark));
        item.setText(text);
        return item;
    }

    public void setItemPickerListener(Processor listener) {
        this.itemPickerListener = listener;
    }
}
