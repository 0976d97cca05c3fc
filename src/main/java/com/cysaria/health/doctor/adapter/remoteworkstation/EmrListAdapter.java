/*
 * Inflates item_emr for every view type into an EmrListViewHolder that is handed the adapter's
 * items list.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

/**
 * Every view type gets the same EMR row. It receives the adapter's items, so taps resolve against
 * the list being shown.
 */
public class EmrListAdapter extends BaseNormalListAdapter<EmrInstanceBO2, EmrListViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same list object is passed to each holder, so later changes to items are seen by
        // every holder.
        return new EmrListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emr, parent, false), items);
    }
}
