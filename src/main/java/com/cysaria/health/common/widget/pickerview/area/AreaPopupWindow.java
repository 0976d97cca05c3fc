/*
 * Full-screen popup that hosts an AreaPickerView over a half-transparent background. The confirm
 * button hands the picker's province, city and county to the registered listener and closes the
 * popup. A tap on the background closes it without reporting anything.
 */
package com.cysaria.health.common.widget.pickerview.area;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cysaria.health.common.R;

public class AreaPopupWindow extends PopupWindow {
    private OnAreaSelectedListener listener;
    private AreaPickerView areaPickerView;

    /**
     * Any of the three may be null if the user confirms before reaching that level.
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(Area province, Area city, Area county);
    }

    public AreaPopupWindow(Context context) {
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root layout params are not applied; the
        // popup sets its width and height below.
        View contentView = inflater.inflate(R.layout.pop_area_picker, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent_half)));
        // Only taps that reach the root view itself close the popup; clicks handled by child views
        // such as the picker do not.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        areaPickerView = (AreaPickerView) contentView.findViewById(R.id.areaPickerView);
        View confirmView = contentView.findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm just closes the popup.
                if (listener != null) {
                    listener.onAreaSelected(areaPickerView.getProvinceArea(),
                            areaPickerView.getCityArea(),
                            areaPickerView.getCountyArea());
                }
                dismiss();
            }
        });
    }

    /**
     * Shows the popup at the bottom of the anchor's window, or closes it if it is already showing.
     */
    public void toggle(View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }
}
