/*
 * Shows a shipment-tracking timeline in which each row is one DrugOrderTransportItemDetail,
 * showing its time and remark text. Every row uses the same layout, so viewType is ignored.
 * onBindViewHolder passes the row to bindTimelineItem, which styles row 0 differently from the
 * rest: its top connector line is hidden, it uses the first-dot drawable and it has its own text
 * colour. Holder.bind then sets the two texts.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drug160.entity.transport.DrugOrderTransportItemDetail;

import java.util.List;

/**********************************************************************************
 *
 * =========== 订单跟踪信息列表的适配器 ============
 *
 ***********************************************************************************/
public class DrugOrderTransportDetailListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<DrugOrderTransportItemDetail> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindTimelineItem((Holder) holder, position);
    }

    public DrugOrderTransportDetailListAdapter(Context context, List<DrugOrderTransportItemDetail> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so the parent's layout params apply, but not
        // attached, because RecyclerView attaches item views itself.
        return new Holder(inflater.inflate(R.layout.row_drug_order_transport_detail, parent, false));
    }

    public void bindTimelineItem(Holder holder, int position) {
        // Both branches set the line, both text colours and the dot. A recycled holder moving
        // between position 0 and a later position therefore never keeps the other style.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.acceptTime.setTextColor(0xFF454545);
            holder.acceptStation.setTextColor(0xFF454545);
            holder.dot.setBackgroundResource(R.drawable.timeline_dot_first);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.acceptTime.setTextColor(0xFF787878);
            holder.acceptStation.setTextColor(0xFF787878);
            holder.dot.setBackgroundResource(R.drawable.timeline_dot_normal);
        }

        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Holds the connector line, the dot and the two text views of one timeline row.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView topLine;

        private TextView dot;

        private TextView acceptTime;

        private TextView acceptStation;

        public Holder(View itemView) {
            super(itemView);

            acceptTime = (TextView) itemView.findViewById(R.id.tvAcceptTime);
            acceptStation = (TextView) itemView.findViewById(R.id.tvAcceptStation);
            topLine = ((TextView) itemView.findViewById(R.id.tvTopLine));
            dot = ((TextView) itemView.findViewById(R.id.tvDot));
        }

        /**
         * Copies the entry's datetime and remark into the row as given, without formatting.
         */
        void bind(DrugOrderTransportItemDetail item) {
            acceptTime.setText(item.getDatetime());
            acceptStation.setText(item.getRemark());
        }
    }
}
