/*
 * Lists TimeInfo entries as month labels and gives the sticky header provider a header id for each
 * position, so rows group under their year.
 */
package com.cysaria.health.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.entity.TimeInfo;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.stickyheadersrecyclerview.StickyHeaderProvider;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter implements StickyHeaderProvider<RecyclerView.ViewHolder> {
    private List<TimeInfo> timeInfos;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        Holder holder = new Holder(inflater.inflate(R.layout.row_white_text_view, parent , false));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMonth((Holder)holder, position);
    }

    public void bindMonth(Holder holder, int position){
        TimeInfo timeInfo = timeInfos.get(position);
        // The month number is joined with the 月 suffix, so a month of 3 shows as 3月.
        holder.monthView.setText(String.valueOf(timeInfo.getMonth() + "月"));
    }

    @Override
    public long getHeaderId(int position) {
        // Positions with the same year return the same id, and the sticky header provider groups
        // rows by that id.
        return timeInfos.get(position).getYear();
    }

    @Override
    public int getItemCount() {
        return timeInfos == null ? 0 : timeInfos.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        private TextView monthView;
        
        public Holder(View itemView){
            super(itemView);
            
            // The month text reuses the layout's tv_name view.
            monthView = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
