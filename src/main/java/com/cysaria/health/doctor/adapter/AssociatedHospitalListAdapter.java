/*
 * Lists associated hospitals, showing each one's name, a sign name and an audit status line
 * colored by whether the audit passed. bindHolder writes those views from the list entry. The
 * holder's click and long-click handlers report the entry to an optional Processor set through
 * setItemPickerListener. Clicks on entries that are not approved show a toast instead of reaching
 * the listener.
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
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospital;

import java.util.List;

public class AssociatedHospitalListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AssociatedHospital> hospitals;
    /**
     * Cached from the constructor's context for status strings and colors.
     */
    private Resources resources;

    /**
     * Optional. While it is null, taps do nothing and long presses are not consumed.
     */
    private Processor pickerListener;

    public AssociatedHospitalListAdapter(Context context, List<AssociatedHospital> hospitals) {
        this.context = context;
        this.hospitals = hospitals;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    public void setItemPickerListener(Processor pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AssociatedHospitalViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return hospitals == null ? 0 : hospitals.size();
    }

    public AssociatedHospitalViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AssociatedHospitalViewHolder(inflater.inflate(R.layout.row_associated_hospital, parent, false));
    }

    public void bindHolder(AssociatedHospitalViewHolder holder, int position) {
        AssociatedHospital hospital = hospitals.get(position);
        holder.nameView.setText(hospital.getHospitalName());
        holder.signView.setText(hospital.getSignName());

        int auditing = hospital.getAuditing();
        // Only auditing == 1 counts as approved and is shown in light blue; every other value
        // shows the in-progress string in light red. Both branches set text and color, so a
        // recycled row never keeps the other state's color.
        if (auditing == 1) {
            holder.auditView.setText(resources.getString(R.string.audit_success));
            holder.auditView.setTextColor(resources.getColor(android.R.color.holo_blue_light));
        } else {
            holder.auditView.setTextColor(resources.getColor(android.R.color.holo_red_light));
            holder.auditView.setText(resources.getString(R.string.audit_running));
        }
    }

    class AssociatedHospitalViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView signView;
        private TextView auditView;

        public AssociatedHospitalViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            signView = (TextView) itemView.findViewById(R.id.tv_doctor_sign);
            auditView = (TextView) itemView.findViewById(R.id.tv_audit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is ignored when no listener is set. Otherwise the audit value is
                    // read again from the current entry, so only approved hospitals are handed to
                    // handleObject.
                    if (pickerListener != null) {
                        AssociatedHospital hospital = hospitals.get(getAdapterPosition());
                        int auditing = hospital.getAuditing();
                        if (auditing == 1) {
                            pickerListener.handleObject(hospital);
                        } else {
                            ToastUtils.showToast(context, "未认证通过，不可操作");
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (pickerListener != null) {
                        int position = getAdapterPosition();
                        // Long presses pass both the entry and its current adapter position,
                        // whatever its audit state.
                        pickerListener.onItemLongClick(hospitals.get(position), position);
                    }
                    // Consuming the long press keeps the click listener above from also firing
                    // when the touch is released.
                    return pickerListener != null;
                }
            });
        }
    }
}
