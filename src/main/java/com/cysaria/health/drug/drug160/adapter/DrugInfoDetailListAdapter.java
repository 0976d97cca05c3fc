/*
 * Shows detail entries as plain name and value rows, with no click handling. Each holder finds its
 * two TextViews once when it is created.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.DrugInfoDetail;

import java.util.List;

public class DrugInfoDetailListAdapter extends RecyclerView.Adapter<DrugInfoDetailListAdapter.DetailHolder> {

    private List<DrugInfoDetail> details;

    private LayoutInflater inflater;

    public DrugInfoDetailListAdapter(Context context, List<DrugInfoDetail> details) {
        this.details = details;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DetailHolder createHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(inflater.inflate(R.layout.row_drug_info_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Both texts are set on every bind, so a recycled row never shows the values of an earlier
     * entry.
     */
    public void bindHolder(DetailHolder holder, int position) {
        DrugInfoDetail detail = details.get(position);

        holder.nameView.setText(detail.getDetailName());
        holder.valueView.setText(detail.getDetailValue());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return details == null ? 0 : details.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView valueView;

        public DetailHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_detail);
        }
    }

}
