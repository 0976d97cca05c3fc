/*
 * Adapter for the WP drug rows: each view holder it creates inflates row_wp_drug_item and receives
 * the adapter's items list inherited from BaseNormalListAdapter.
 */
package com.cysaria.health.drug.drugWP.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.drug.R;

public class WPDrugListAdapter extends BaseNormalListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public WPDrugViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row inflates the same layout; attachToRoot is false
        // because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wp_drug_item, parent, false);
        return new WPDrugViewHolder(view, items);
    }
}
