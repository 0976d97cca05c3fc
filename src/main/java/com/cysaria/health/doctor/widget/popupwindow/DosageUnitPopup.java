/*
 * Shows a full-width list of dosage units pinned to the bottom of the screen. The constructor
 * fixes the window's size, background and touch handling; setupViews then builds a RecyclerView
 * with a DosageUnitListAdapter, gives the adapter the Processor and makes the list the window's
 * content; show places the window at the bottom of the anchor's window. setupViews must be called
 * before show, since the window has no content until then.
 */
package com.cysaria.health.doctor.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.widget.popupwindow.adapter.DosageUnitListAdapter;

/**
 * Bottom popup listing the dosage units (DosageUnit); the pick reaches the Processor given to setupViews through
 * handleObject.
 */
public class DosageUnitPopup extends PopupWindow {

    /**
     * Kept for setupViews, which builds the list after construction.
     */
    private final Context context;

    public DosageUnitPopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setupViews(Processor processor) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DosageUnitListAdapter adapter = new DosageUnitListAdapter(context);
        adapter.setOnItemPickerListener(processor);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
