/* Stand-in for the materialdaterangepicker library (not served by any registry): only the members this
 * app calls. */
package com.borax12.materialdaterangepicker.date;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog with a start and an end date picker. "确定" reports both dates (months 0-11) to the
 * date-set listener; each change of either date is told to the registered date-changed listeners.
 */
public class DatePickerDialog extends DialogFragment {

    /** Told each time the user changes the start or the end date. */
    public interface OnDateChangedListener {
        void onDateChanged();
    }

    /** Told the chosen range when the user confirms. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateSetListener onDateSetListener;
    private final List<OnDateChangedListener> dateChangedListeners = new ArrayList<>();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private Calendar minEndDate;
    private int backgroundColor = Color.WHITE;
    private int accentColor = 0xFF009688;
    private boolean dismissOnPause;
    private boolean notifying;
    private DatePicker startPicker;
    private DatePicker endPicker;

    /** A dialog starting at the given dates. */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = listener;
        dialog.start.set(yearStart, monthStart, dayStart);
        dialog.end.set(yearEnd, monthEnd, dayEnd);
        return dialog;
    }

    /** Background colour of the dialog. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Colour of the labels and buttons. */
    public void setAccentColor(int color) {
        accentColor = color;
    }

    /** True closes the dialog when its activity pauses. */
    public void dismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    /** The earliest end date the user may pick. */
    public void setMinEndDate(Calendar minEndDate) {
        this.minEndDate = minEndDate;
        if (endPicker != null) {
            endPicker.setMinDate(minEndDate.getTimeInMillis());
        }
    }

    /** The start date currently chosen. */
    public Calendar getSelectedStartDate() {
        Calendar selected = Calendar.getInstance();
        if (startPicker != null) {
            selected.set(startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth());
        } else {
            selected.setTimeInMillis(start.getTimeInMillis());
        }
        return selected;
    }

    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        dateChangedListeners.add(listener);
    }

    public void unregisterOnDateChangedListener(OnDateChangedListener listener) {
        dateChangedListeners.remove(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        DatePicker.OnDateChangedListener changed = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                notifyDateChanged();
            }
        };

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(backgroundColor);

        content.addView(label("开始日期"));
        startPicker = new DatePicker(getActivity());
        startPicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), changed);
        content.addView(startPicker);

        content.addView(label("结束日期"));
        endPicker = new DatePicker(getActivity());
        endPicker.init(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), changed);
        if (minEndDate != null) {
            endPicker.setMinDate(minEndDate.getTimeInMillis());
        }
        content.addView(endPicker);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setGravity(Gravity.END);
        TextView cancelButton = label("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(cancelButton);
        TextView okButton = label("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start.set(startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth());
                end.set(endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(DatePickerDialog.this, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                            end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
                }
                dismiss();
            }
        });
        buttons.addView(okButton);
        content.addView(buttons);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(content);
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        startPicker = null;
        endPicker = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }

    /** A listener that changes the dates from inside the callback does not trigger a second round. */
    private void notifyDateChanged() {
        if (notifying) {
            return;
        }
        notifying = true;
        for (OnDateChangedListener listener : new ArrayList<>(dateChangedListeners)) {
            listener.onDateChanged();
        }
        notifying = false;
    }

    private TextView label(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(accentColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
