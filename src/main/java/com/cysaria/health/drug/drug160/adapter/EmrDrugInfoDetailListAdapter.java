/*
 * Shows a drug's basic information as name-value rows, one row per DrugInfoDetail, all using a
 * single layout. bindDetail copies the entry's name and value texts into the row's two text views.
 * A null list yields no rows.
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

/******************************************************************************
 *
 * ============== 药品基本信息列表的适配器 =============
 *
 ******************************************************************************/
public class EmrDrugInfoDetailListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<DrugInfoDetail> details;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetail((DetailHolder) holder, position);
    }

    public EmrDrugInfoDetailListAdapter(Context context, List<DrugInfoDetail> details) {
        this.details = details;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The row is inflated against the parent so its layout params apply, but not attached, because
     * RecyclerView attaches item views itself.
     */
    public DetailHolder createHolder(ViewGroup parent, int viewType) {
        return new DetailHolder(inflater.inflate(R.layout.row_emr_drug_info_detail, parent, false));
    }


    public void bindDetail(DetailHolder holder, int position) {
        DrugInfoDetail detail = details.get(position);

        holder.nameText.setText(detail.getDetailName());
        holder.valueText.setText(detail.getDetailValue());
    }

    @Override
    public int getItemCount() {
        return (details == null) ? 0 : details.size();
    }

    /**
     * Holds the name and value text views, looked up once when the holder is created.
     */
    class DetailHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        private TextView valueText;

        public DetailHolder(View itemView) {
            super(itemView);
            nameText = ((TextView) itemView.findViewById(R.id.tv_name));
            valueText = ((TextView) itemView.findViewById(R.id.tv_detail));
        }
    }
}
