/*
 * Vertical panel whose content is built by init, not the constructor. init clears earlier children
 * and adds a spinner-style DatePicker and a confirm button, so it must be called before the view
 * is shown and can be called again to rebuild. Confirming reads the picker's current date and
 * passes it as a TimeInfo to the Processor given to init.
 */
package com.cysaria.health.doctor.widget.dropdownview;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.cysaria.health.common.entity.TimeInfo;
import com.cysaria.health.common.listener.Processor;

/**
 * Dropdown panel to pick a day; the confirm button hands a TimeInfo (month 1 to 12) to
 * handleObject.
 */
public class SelectTimeView extends LinearLayout {

    private DatePicker datePicker;

    public SelectTimeView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public void init(Activity activity, final Processor processor) {
        removeAllViews();
        datePicker = new DatePicker(activity);
        // Hides the calendar beside the spinners, leaving only the spinner fields.
        datePicker.setCalendarViewShown(false);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Button confirmButton = new Button(activity);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processor != null) {
                    // DatePicker months run 0 to 11, hence the +1; e.g. March gives getMonth() 2
                    // and TimeInfo month 3.
                    processor.handleObject(new TimeInfo(datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            }
        });
        addView(confirmButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
