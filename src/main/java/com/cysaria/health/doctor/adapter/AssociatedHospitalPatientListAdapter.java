/*
 * Shows a paged list of AssociatedHospitalPatient records, followed by a footer row chosen from
 * the base adapter's loading flags. Each row holds a name, age, gender, creation time and two
 * process states. bindHolder fills each row, while bindLocalState and bindRemoteState turn the
 * process flags into one of four status strings each. Taps pass the patient at the tapped position
 * to an optional Processor set through setItemPickerListener.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;

import java.util.ArrayList;
import java.util.List;

public class AssociatedHospitalPatientListAdapter extends BaseRefreshRecyclerViewAdapter<AssociatedHospitalPatient> {
    /**
     * The constructor replaces this with the list passed in, held by reference, so rows read
     * whatever that list holds at bind and click time.
     */
    private List<AssociatedHospitalPatient> patients = new ArrayList<>();
    private Resources resources;
    private Processor pickerListener;

    public AssociatedHospitalPatientListAdapter(Context context, List<AssociatedHospitalPatient> entities) {
        super(context, entities);
        patients = entities;
        resources = context.getResources();
    }

    public void setItemPickerListener(Processor pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These codes match getItemViewType: 0 for a patient row, 44 for pull-to-load, 45 for
        // loading and 46 for no more data. Any other code returns null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new Holder(inflateView(parent, R.layout.row_associated_hospital_patient));
                break;
            case 44:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            }
            if (isNoMoreData) {
                return 46;
            }
            if (isPullToLoadMore) {
                return 44;
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only patient rows are bound from the list; footer rows get just the animation below.
        if (holder instanceof Holder) {
            bindHolder((Holder) holder, position);
        }

        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    private void bindHolder(Holder holder, int position) {
        AssociatedHospitalPatient patient = patients.get(position);
        holder.nameView.setText(patient.getHumanRealName());
        holder.ageView.setText(patient.getHumanAge());
        holder.genderView.setText(patient.getHumanSex());
        // The raw process time is passed straight to formatTime, which chooses the display format.
        holder.createTimeView.setText(DateFormatter.formatTime(patient.getProcessCreateTime()));
        bindLocalState(holder.localStateView, patient);
        bindRemoteState(holder.remoteStateView, patient);
    }

    /**
     * The flags are checked in a fixed priority: error, then done, then running, with waiting as
     * the default. Example: error 1 and done 1 shows the error string, and all flags at 0 shows
     * waiting.
     */
    private void bindLocalState(TextView stateView, AssociatedHospitalPatient patient) {
        if (patient.getProcessBeError() == 1) {
            stateView.setText(resources.getString(R.string.consultation_process_error));
        } else if (patient.getProcessBeDone() == 1) {
            stateView.setText(resources.getString(R.string.consultation_process_complete));
        } else if (patient.getProcessBeRunning() == 1) {
            stateView.setText(resources.getString(R.string.consultation_process_running));
        } else {
            stateView.setText(resources.getString(R.string.consultation_process_waiting));
        }
    }

    private void bindRemoteState(TextView stateView, AssociatedHospitalPatient patient) {
        // With no pre-process id, the remote column is cleared to an empty string, so a recycled
        // row never keeps an old status.
        if (TextUtils.isEmpty(patient.getProcessPreId())) {
            stateView.setText("");
        } else {
            // Uses the same priority as bindLocalState, but reads the pre-process flags.
            if (patient.getProcessPreBeError() == 1) {
                stateView.setText(resources.getString(R.string.consultation_process_error));
            } else if (patient.getProcessPreBeDone() == 1) {
                stateView.setText(resources.getString(R.string.consultation_process_complete));
            } else if (patient.getProcessPreBeRunning() == 1) {
                stateView.setText(resources.getString(R.string.consultation_process_running));
            } else {
                stateView.setText(resources.getString(R.string.consultation_process_waiting));
            }
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView ageView;
        private TextView genderView;
        private TextView createTimeView;

        private TextView localStateView;
        private TextView remoteStateView;

        public Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            localStateView = (TextView) itemView.findViewById(R.id.tv_local_state);
            remoteStateView = (TextView) itemView.findViewById(R.id.tv_remote_state);
            setupClickListener();
        }

        /**
         * 设置监听器。
         */
        private void setupClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, and the tap is ignored when no listener
                    // is set.
                    if (pickerListener != null) {
                        pickerListener.handleObject(patients.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
