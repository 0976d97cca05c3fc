/*
 * Contract that DropDownMenu reads once per setMenuAdapter call: getCount tabs, each with a title,
 * a width used directly as its layout width, and a panel view.
 */
package com.cysaria.health.doctor.widget.dropdown.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Supplies the tabs of a DropDownMenu: a title and a width for each tab, and the panel that opens
 * under it. getView is called once per tab when the adapter is set; parentFrame holds the panels
 * built so far, at their tab positions.
 */
public interface DropdownAdapter {
    int getCount();

    String getItem(int position);

    int getWidth(int position);

    View getView(int position, FrameLayout parentFrame);
}
