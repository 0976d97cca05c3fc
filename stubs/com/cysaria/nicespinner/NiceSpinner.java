/* Stand-in for the NiceSpinner widget library (not served by any registry): only the members this app calls. */
package com.cysaria.nicespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows the selected item; a tap opens a drop-down list of the items. */
public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private final List<AdapterView.OnItemClickListener> itemClickListeners = new ArrayList<>();

    public NiceSpinner(Context context) {
        super(context);
        init();
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /** Replaces the items and selects the first one. */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    private void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(items.get(position));
                popup.dismiss();
                for (AdapterView.OnItemClickListener listener : itemClickListeners) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        popup.show();
    }
}
