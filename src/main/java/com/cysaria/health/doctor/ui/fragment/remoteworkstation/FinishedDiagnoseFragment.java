/*
 * Hosts a child EmrListFragment under a date-range header and reloads it for the chosen range. The
 * header label starts at today for both ends; tapping it opens a range picker, built lazily, whose
 * result updates the label, stores the range in dateParams and asks the child list for its first
 * page. refreshList, for outside callers, reuses the stored range or, when none is set, today's
 * range taken from the child's getParams. The picker allows no end date before today at first,
 * then none before the selected start, and is unregistered and dismissed in onDestroy.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.doctor.R;

import java.util.Calendar;
import java.util.HashMap;

public class FinishedDiagnoseFragment extends BaseFragment<BasePresenter> implements BaseView {
    /**
     * 日期范围选择器
     */
    private DatePickerDialog datePicker;
    /**
     * 日期监听器
     */
    private DatePickerDialog.OnDateChangedListener dateChangedListener;
    private View layoutDateSelector;
    private TextView tvDateRange;
    /**
     * Looked up by id in the child fragment manager in bindViews, so it is null unless the layout
     * declares it; refreshList checks for that.
     */
    private EmrListFragment emrListFragment;
    /**
     * 时间范围
     */
    private HashMap<String, Object> dateParams;

    /**
     * No presenter is created; the BaseView loading callbacks below are no-ops.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finished_diagnose, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setListeners();
    }

    /**
     * 绑定视图
     */
    public void bindViews(View view) {
        layoutDateSelector = view.findViewById(R.id.layout_date_round_selector);
        tvDateRange = (TextView) view.findViewById(R.id.tv_date_range);
        // Puts today's range on the label before any picker result exists.
        setDefaultDateRange();
        emrListFragment = (EmrListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_emr_list);
    }

    /**
     * 日期选择器
     */
    public void setListeners() {
        layoutDateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * 被外部调用刷新病历列表
     */
    public void refreshList() {
        if (emrListFragment != null) {
            // With no picked range yet, resets the label and copies the child's default params,
            // today in both keys; later calls then reuse this same map.
            if (dateParams == null) {
                setDefaultDateRange();
                dateParams = new HashMap<>(emrListFragment.getParams());
            }
            // Keys date_start and date_end match those in EmrListFragment.getParams, whether the
            // map came from the picker or from the defaults.
            emrListFragment.loadFirstPage(dateParams);
        }
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void hideLoadingIndicator() {
    }

    /**
     * 设置默认时间范围当前时间
     */
    private void setDefaultDateRange() {
        // Calendar.MONTH is 0-based, so it is shifted by one and padded: MONTH 2 becomes "03", and
        // day 7 becomes "07".
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
        int nowDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String formatYear = String.valueOf(nowYear);
        String formatMonth = (nowMonth + 1) < 10 ? "0" + (nowMonth + 1) : String.valueOf(nowMonth + 1);
        String formatDay = nowDayOfMonth < 10 ? "0" + nowDayOfMonth : String.valueOf(nowDayOfMonth);
        // The label joins start and end with three tabs and uses dashes, while request params use
        // slashes.
        String range = formatYear + "-" + formatMonth + "-" + formatDay + "\t\t\t" + formatYear + "-" + formatMonth + "-" + formatDay;
        tvDateRange.setText(range);
    }

    /**
     * 显示时间选择框
     */
    private void showDatePicker() {
        // The dialog and its change listener are built once and reused on later taps.
        if (datePicker == null) {
            datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                /**
                 * Called when the dialog is finished setting a date.
                 *
                 * @param view        The view associated with this listener.
                 * @param yearStart   The year that was set.
                 * @param monthStart  The month that was set (0-11)
                 * @param dayStart    The day of the month that was set.
                 * @param yearEnd     The year that was set.
                 * @param monthEnd    The month that was set (0-11)
                 * @param dayEnd      The day of the month that was set.
                 */
                @Override
                public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
                    String formatYearStart = String.valueOf(yearStart);
                    // Same padding as setDefaultDateRange: monthStart 0 becomes "01", monthStart
                    // 11 becomes "12".
                    String formatMonthStart = monthStart + 1 < 10 ? "0" + (monthStart + 1) : String.valueOf(monthStart + 1);
                    String formatDayStart = dayStart < 10 ? "0" + dayStart : String.valueOf(dayStart);
                    String formatYearEnd = String.valueOf(yearEnd);
                    String formatMonthEnd = monthEnd + 1 < 10 ? "0" + (monthEnd + 1) : String.valueOf(monthEnd + 1);
                    String formatDayEnd = dayEnd < 10 ? "0" + dayEnd : String.valueOf(dayEnd);
                    tvDateRange.setText(formatYearStart + "-" + formatMonthStart + "-" + formatDayStart + "\t\t\t" + formatYearEnd +
                            "-" + formatMonthEnd + "-" + formatDayEnd);

                    // A new map replaces any earlier range, so a later refreshList reloads this
                    // range rather than today's.
                    dateParams = new HashMap<>();
                    dateParams.put("date_start", formatYearStart + "/" + formatMonthStart + "/" + formatDayStart);
                    dateParams.put("date_end", formatYearEnd + "/" + formatMonthEnd + "/" + formatDayEnd);
                    // 刷新病历列表
                    emrListFragment.loadFirstPage(dateParams);
                }
            }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            datePicker.setBackgroundColor(getResources().getColor(R.color.bg_normal_gray));
            datePicker.setAccentColor(getResources().getColor(R.color.tv_gray_normal));
            // Closes the dialog when the activity pauses; it is shown on the activity's fragment
            // manager, not this fragment's child manager.
            datePicker.dismissOnPause(true);
            // Until a start date is changed, the end date cannot be earlier than today.
            datePicker.setMinEndDate(Calendar.getInstance());

            dateChangedListener = new DatePickerDialog.OnDateChangedListener() {
                @Override
                public void onDateChanged() {
                    // Each change moves the earliest allowed end to the selected start, keeping
                    // the end at or after the start.
                    datePicker.setMinEndDate(datePicker.getSelectedStartDate());
                }
            };
            datePicker.registerOnDateChangedListener(dateChangedListener);
        }
        // Skips showing when the dialog is already added, so repeated quick taps do not show it
        // twice.
        if (!datePicker.isAdded()) {
            datePicker.show(getActivity().getFragmentManager(), "dateRange");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener and dismisses the dialog before the base teardown;
        // dismissAllowingStateLoss does not fail if state has already been saved.
        if (datePicker != null) {
            datePicker.unregisterOnDateChangedListener(dateChangedListener);
            if (getFragmentManager() != null) {
                datePicker.dismissAllowingStateLoss();
            }
        }
        super.onDestroy();
    }
}
