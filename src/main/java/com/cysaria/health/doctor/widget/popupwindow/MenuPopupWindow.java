/*
 * Wraps an inflated layout in a focusable drop-down whose list is filled by a
 * MedicationGuideMenuAdapter. The adapter is created once in the constructor, so a listener given
 * to setOnMenuActionListener reaches it whether it is set before or after showBelow. showBelow
 * opens the window just under the anchor.
 */
package com.cysaria.health.doctor.widget.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.popupwindow.adapter.MedicationGuideMenuAdapter;

/**
 * Drop-down menu of a medication guide (share, buy), shown under its anchor. layoutId must hold
 * a RecyclerView with id recyclerView.
 */
public class MenuPopupWindow extends PopupWindow {

    private final MedicationGuideMenuAdapter adapter;

    public MenuPopupWindow(Context context, int layoutId, int width, int height) {
        // The last argument makes the window focusable, so it takes key input while open.
        super(LayoutInflater.from(context).inflate(layoutId, null), width, height, true);
        // A transparent background lets the layout draw its own look while the window still has a
        // background for outside touches.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MedicationGuideMenuAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setOnMenuActionListener(MedicationGuideMenuAdapter.MenuActionListener listener) {
        adapter.setMenuListener(listener);
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }
}
