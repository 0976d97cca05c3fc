/*
 * Scrollable vertical list, rebuilt from a list of AssociatedHospitalLaboratory, with one row per
 * laboratory showing its name. Rows use the shared style from ConsultationTypeListView.createItem.
 * Each row's click hands its own laboratory object to the Processor set through
 * setItemPickerListen. The listener is read at click time, so it may be set before or after the
 * list.
 */
package com.cysaria.health.doctor.widget.dropdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalLaboratory;

import java.util.List;

/**
 * Dropdown panel listing an associated hospital's laboratories; a tap hands the picked
 * laboratory to handleObject.
 */
public class AssociatedHospitalLaboratoryListView extends ScrollView {

    private final LinearLayout listLayout;
    private Processor itemPickerListener;

    public AssociatedHospitalLaboratoryListView(Context context) {
        this(context, null);
    }

    public AssociatedHospitalLaboratoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds one direct child, so all rows go into this inner vertical layout.
        addView(listLayout);
    }

    public void setAssociatedHospitalLaboratoryList(List<AssociatedHospitalLaboratory> laboratories) {
        // Old rows are cleared first, so a null list leaves the panel empty rather than showing
        // stale rows.
        listLayout.removeAllViews();
        if (laboratories == null) {
            return;
        }
        // Declared final so each click listener captures its own laboratory.
        for (final AssociatedHospitalLaboratory laboratory : laboratories) {
            View item = ConsultationTypeListView.createItem(getContext(), laboratory.getName());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        itemPickerListener.handleObject(laboratory);
                    }
                }
            });
            listLayout.addView(item);
        }
    }

    public void setItemPickerListen(Processor listener) {
        this.itemPickerListener = listener;
    }
}
