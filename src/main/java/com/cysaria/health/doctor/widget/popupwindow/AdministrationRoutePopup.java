/*
 * Full-width bottom PopupWindow showing a RecyclerView whose items come from
 * AdministrationListAdapter. The constructor only sets window behaviour; setupViews must run
 * before show, because it creates the content view and passes the Processor to the adapter as its
 * item picker. With a background set and outside touch enabled, tapping outside dismisses it, and
 * focusable lets it take input.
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
import com.cysaria.health.doctor.widget.popupwindow.adapter.AdministrationListAdapter;

/**
 * Bottom popup listing the administration routes (AdministrationRoute); the pick reaches the Processor given to setupViews through
 * handleObject.
 */
public class AdministrationRoutePopup extends PopupWindow {

    private final Context context;

    public AdministrationRoutePopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Each call builds a new list and adapter and replaces the previous content.
     */
    public void setupViews(Processor processor) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AdministrationListAdapter adapter = new AdministrationListAdapter(context);
        adapter.setOnItemPickerListener(processor);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    public void show(View anchor) {
        // Shown at the bottom of the window that holds anchor, not next to the anchor itself; zero
        // offsets keep it flush.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
