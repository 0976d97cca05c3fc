/*
 * Shows home patient groups as a single-choice list in which the chosen row is highlighted and
 * reported when tapped. selectedPosition and previousPosition both start at the index given to the
 * constructor. A tap moves the selection and rebinds both the old and new rows, so exactly one
 * stays highlighted. The tapped group is then passed to the listener's handleObject.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;

/**
 * 选择家庭接诊分组列表项适配器类
 *
 */
public class MoveHomePatientGroupListAdapter extends RecyclerView.Adapter {

    /**
     * The initial 0 is always replaced by the constructor argument.
     */
    private int selectedPosition = 0;
    /**
     * Remembers the last highlighted row so the next tap can rebind it without the highlight.
     */
    private int previousPosition = 0;

    private Resources resources;
    private LayoutInflater inflater;
    private List<HomePatientGroup> groups;
    private Processor onItemPickerListener;

    public MoveHomePatientGroupListAdapter(Context context, List<HomePatientGroup> objects, int selectedPosition) {
        this.groups = objects;
        this.selectedPosition = selectedPosition;
        this.previousPosition = selectedPosition;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    public void setItemPickerListener(Processor listener) {
        onItemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_move_home_patient_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public void bindHolder(Holder holder, int position) {

        HomePatientGroup group = groups.get(position);
        holder.nameText.setText(group.getName());

        // Both branches set the background and text colour because a recycled row would otherwise
        // keep the highlight it had at another position.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(resources.getColor(android.R.color.holo_blue_light));
            holder.nameText.setTextColor(resources.getColor(android.R.color.white));
        } else {
            holder.nameText.setTextColor(resources.getColor(android.R.color.black));
            holder.itemView.setBackgroundColor(resources.getColor(android.R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public Holder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_home_patient_group_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    // Both the new and old rows are rebound. For example, moving from 2 to 5
                    // rebinds rows 5 and 2, then stores 5 as the previous position. Tapping the
                    // selected row again rebinds the same row twice and leaves it highlighted.
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(previousPosition);
                    previousPosition = selectedPosition;

                    if(onItemPickerListener != null) {
                        // Reports the group object rather than its index; the listener is
                        // optional, and without it the highlight still moves.
                        onItemPickerListener.handleObject(groups.get(selectedPosition));
                    }
                }
            });
        }
    }
}
