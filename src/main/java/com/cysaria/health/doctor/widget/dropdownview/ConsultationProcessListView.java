/*
 * Fixed vertical list of five consultation stage labels read from string resources and built once
 * in the constructor, using the shared row style from ConsultationTypeListView.createItem. Each
 * row passes its position in OPTIONS, not the resource id, to Processor.handleInt, so the array
 * order defines the codes receivers get. The listener is read at click time, so it can be set
 * after construction.
 */
package com.cysaria.health.doctor.widget.dropdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;

/**
 * Dropdown panel listing the consultation stages: 0 all, 1 complete, 2 running, 3 waiting,
 * 4 refused. A tap hands the option to handleInt.
 */
public class ConsultationProcessListView extends LinearLayout {

    /**
     * Order matters: index i is the int handed to the listener, so reordering entries changes what
     * each code means.
     */
    private static final int[] OPTIONS = {
            R.string.type_all,
            R.string.consultation_process_complete,
            R.string.consultation_process_running,
            R.string.consultation_process_waiting,
            R.string.consultation_process_refused
    };

    private Processor itemPickerListener;

    public ConsultationProcessListView(Context context) {
        this(context, null);
    }

    public ConsultationProcessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < OPTIONS.length; i++) {
            // A final copy of the loop index for the listener to capture, since i itself changes.
            final int option = i;
            View item = ConsultationTypeListView.createItem(context, context.getString(OPTIONS[i]));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        itemPickerListener.handleInt(option);
                    }
                }
            });
            addView(item);
        }
    }

    public void setItemPickerListener(Processor listener) {
        this.itemPickerListener = listener;
    }
}
