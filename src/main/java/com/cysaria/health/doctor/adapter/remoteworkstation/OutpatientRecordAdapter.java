/*
 * Creates outpatient record rows by inflating item_outpatient_record and handing each view holder
 * the adapter's shared items list, so a tap can find its record by position.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.doctor.R;

public class OutpatientRecordAdapter extends BaseNormalListAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    /**
     * The view is not attached to the parent at inflation, so RecyclerView attaches it later while
     * the parent's layout params still apply.
     */
    public OutpatientRecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        return new OutpatientRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outpatient_record, parent, false), items);
    }
}
