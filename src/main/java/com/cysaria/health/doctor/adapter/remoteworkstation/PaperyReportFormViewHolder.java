/*
 * Shows one record as a list item labelled with its creation date. A tap opens
 * PaperyReportGridActivity with the record under "emr_instance". The record is taken from the
 * shared items list by the holder's position at tap time.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.cysaria.health.common.adapter.BaseViewHolder;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.PaperyReportGridActivity;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.util.List;

public class PaperyReportFormViewHolder extends BaseViewHolder<EmrInstanceBO2> {

    private QMUICommonListItemView contentView;

    public PaperyReportFormViewHolder(View itemView, List<EmrInstanceBO2> items) {
        super(itemView, items);
        // The inflated root is itself the list item, so the layout's root must be a
        // QMUICommonListItemView or this cast throws.
        this.contentView = (QMUICommonListItemView) itemView;
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmrInstanceBO2 emrInstanceBO2 = PaperyReportFormViewHolder.this.items.get(getAdapterPosition());
                Intent intent = new Intent(v.getContext(), PaperyReportGridActivity.class);
                intent.putExtra("emr_instance", emrInstanceBO2);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void bindData(EmrInstanceBO2 emrInstanceBO2) {
        String timeStr = DateFormatter.format(emrInstanceBO2.getProcessCreateTime(), "yyyy-MM-dd");
        // When the formatted date comes back empty, a fixed placeholder label is shown instead, so
        // the row is never blank.
        if(!TextUtils.isEmpty(timeStr)) {
            contentView.setText(timeStr);
        }else {
            contentView.setText("未知时间病例项");
        }
    }
}
