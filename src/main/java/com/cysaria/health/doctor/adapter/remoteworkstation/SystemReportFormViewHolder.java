/*
 * Binds a snapshot report to a QMUI list item that shows the report's creation time string.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.cysaria.health.common.adapter.BaseViewHolder;
import com.cysaria.ksoap.client.diagnosis.entity.SnapshotInfo;

import java.util.List;

/**
 * Row of the system (snapshot) report list: the report's creation time.
 */
public class SystemReportFormViewHolder extends BaseViewHolder<SnapshotInfo> {

    private QMUICommonListItemView contentView;

    public SystemReportFormViewHolder(View itemView, List<SnapshotInfo> items) {
        // Any other root view makes the cast below fail with a ClassCastException when the holder
        // is built.
        super(itemView, items);
        // The inflated root itself is a QMUICommonListItemView.
        this.contentView = (QMUICommonListItemView) itemView;
    }

    @Override
    protected void bindData(SnapshotInfo snapshotInfo) {
        String timeStr = snapshotInfo.getCreateTimeStr();
        // A null or empty time string shows the fixed placeholder text instead, so a reused row
        // never keeps the previous report's time.
        if (!TextUtils.isEmpty(timeStr)) {
            contentView.setText(timeStr);
        } else {
            contentView.setText("未知时间病例项");
        }
    }
}
