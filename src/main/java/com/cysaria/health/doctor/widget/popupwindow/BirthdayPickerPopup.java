/*
 * Bottom PopupWindow whose content is a SelectTimeView built in the constructor, with an inner
 * Processor that closes the popup and then forwards the TimeInfo to the listener. The listener is
 * read at confirm time, so setItemPickerListener may be called after construction. Outside taps
 * dismiss the window without notifying the listener.
 */
package com.cysaria.health.doctor.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.widget.dropdownview.SelectTimeView;

/**
 * Bottom popup to pick a birthday; confirming closes it and hands a TimeInfo to the item picker
 * listener.
 */
public class BirthdayPickerPopup extends PopupWindow {

    private Processor itemPickerListener;

    public BirthdayPickerPopup(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);

        SelectTimeView timeView = new SelectTimeView(activity);
        timeView.init(activity, new Processor() {
            @Override
            public void handleObject(Object object) {
                // Dismisses before forwarding, so the listener runs with the popup already closed.
                dismiss();
                if (itemPickerListener != null) {
                    itemPickerListener.handleObject(object);
                }
            }
        });
        setContentView(timeView);
    }

    public void setItemPickerListener(Processor listener) {
        this.itemPickerListener = listener;
    }

    public void showAt(View anchor) {
        // Pinned to the bottom of the anchor's window at full width, not positioned next to the
        // anchor.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
