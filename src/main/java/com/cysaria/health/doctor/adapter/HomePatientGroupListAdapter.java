/*
 * Shows patient groups by name, each with remove and edit buttons that report the group and its
 * position to a GroupActionListener. Holder creation and binding go through createItemHolder and
 * bindItemHolder, which read the list given at construction. The group whose id is "-1" is shown
 * without these buttons. The listener is optional and set through setGroupActionListener; button
 * clicks do nothing until one is set. The adapter never changes the list itself.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import java.util.List;

public class HomePatientGroupListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<HomePatientGroup> groups;
    private GroupActionListener listener;

    public HomePatientGroupListAdapter(Context context, List<HomePatientGroup> groups) {
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
    }

    public Holder createItemHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_home_patient_group, parent, false));
    }

    public void bindItemHolder(Holder holder, int position) {
        HomePatientGroup group = groups.get(position);
        holder.nameView.setText(group.getName());
        // getId must not return null here. The id "-1" hides both buttons and any other id shows
        // them; both branches set the visibility so that recycled rows are correct.
        if (group.getId().equals("-1")) {
            holder.removeButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Both callbacks receive the group and its adapter position at click time. Removing, renaming
     * and notifying the adapter are left to the implementer.
     */
    public interface GroupActionListener {
        public void onRemove(HomePatientGroup group, int idx);

        public void onEdit(HomePatientGroup group, int idx);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private View removeButton;
        private View editButton;

        public Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            removeButton = itemView.findViewById(R.id.btn_remove);
            editButton = itemView.findViewById(R.id.btn_edit);
            setupButtons();
        }

        private void setupButtons() {
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it matches the list after earlier
                        // changes.
                        int adapterPosition = getAdapterPosition();
                        HomePatientGroup group = groups.get(adapterPosition);
                        listener.onRemove(group, adapterPosition);
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int adapterPosition = getAdapterPosition();
                        HomePatientGroup group = groups.get(adapterPosition);
                        listener.onEdit(group, adapterPosition);
                    }
                }
            });
        }


    }

    /**
     * Holders read this field on every click, so setting or replacing the listener also affects
     * rows that already exist.
     */
    public void setGroupActionListener(GroupActionListener listener) {
        this.listener = listener;
    }
}
