/*
 * Creates report form rows by inflating item_papery_report and passing the adapter's shared items
 * list to each PaperyReportFormViewHolder, which opens that record's image grid on tap.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.doctor.R;

public class PaperyReportFormAdapter extends BaseNormalListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPaperyReportViewHolder(parent, viewType);
    }

    public PaperyReportFormViewHolder createPaperyReportViewHolder(ViewGroup parent, int viewType) {
        return new PaperyReportFormViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_papery_report, parent, false), items);
    }
}
