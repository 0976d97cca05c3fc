/*
 * Shows one medical record as a list item labelled with its creation date (yyyy-MM-dd). A tap
 * opens FinalOutpatientCasesActivity with that record. The record is found in the shared items
 * list by the holder's position at tap time, so the screen opened is for the row currently shown.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.content.Intent;
import android.view.View;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.cysaria.health.common.adapter.BaseViewHolder;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.FinalOutpatientCasesActivity;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.util.List;

public class OutpatientRecordViewHolder extends BaseViewHolder<EmrInstanceBO2> {

    private QMUICommonListItemView contentView;

    public OutpatientRecordViewHolder(View itemView, final List<EmrInstanceBO2> items) {
        super(itemView, items);
        this.contentView = itemView.findViewById(R.id.item_content);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity without expecting a result; the extra key
                // "extra_data_emr_instance" must match what the opened screen reads.
                EmrInstanceBO2 emrInstanceBO2 = items.get(getAdapterPosition());
                Intent intent = new Intent(v.getContext(), FinalOutpatientCasesActivity.class);
                intent.putExtra("extra_data_emr_instance", emrInstanceBO2);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void bindData(EmrInstanceBO2 emrInstanceBO2) {
        // Shows the date only, with no time, unlike the EMR list row.
        String timeStr = DateFormatter.format(emrInstanceBO2.getProcessCreateTime(), "yyyy-MM-dd");
        this.contentView.setText(timeStr);
    }
}
