/*
 * Lists consultations as rows showing the patient's avatar and name, the consultation type, title,
 * description, creation date and, optionally, a processing state. It builds on a refreshable base
 * adapter that supplies footer rows. getItemViewType maps the footer position to one of three
 * footer layouts from the base class's loading flags and returns 0 for item rows.
 * onCreateViewHolder then picks the item layout from showState and hideState. Row taps pass the
 * tapped Consultation to the optional Processor listener.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationProcess;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

import java.util.List;

public class ConsultationItemAdapter extends BaseRefreshRecyclerViewAdapter<Consultation> {

    private Context context;
    private List<Consultation> consultations;
    private Resources resources;
    private Processor itemPickerListener;
    /**
     * Fixed at construction. When true, rows use the layout with a state label and bindState fills
     * that label.
     */
    private boolean showState;
    /**
     * Read only when showState is false, and only when a holder is created, so it has to be set
     * before rows are laid out to take effect.
     */
    private boolean hideState;

    /**
     * The same list is given to the base class and kept here for binding and click lookups.
     */
    public ConsultationItemAdapter(Context c, List<Consultation> list, boolean showState) {
        super(c, list);
        this.consultations = list;
        this.context = c;
        this.resources = context.getResources();
        this.showState = showState;
    }

    public void setHideState(boolean hideState) {
        this.hideState = hideState;
    }

    public void setOnItemPickerListener(Processor listener) {
        itemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 0:
                // showState takes precedence, and hideState only chooses between the two stateless
                // layouts.
                if (showState) {
                    vh = new Holder(inflateView(parent, R.layout.row_consultation_item));
                } else if (hideState) {
                    vh = new Holder(inflateView(parent, R.layout.row_consultation_item_without_state));
                } else {
                    vh = new Holder(inflateView(parent, R.layout.row_consultation_item_without_divide));
                }
                break;
            // These match the footer types returned by getItemViewType: 45 for loading, 44 for
            // pull-to-load-more and 46 for no more data.
            case 45:
                vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 44:
                vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 46:
                vh = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // If more than one flag is set, loading wins over isNoMoreData, and isNoMoreData wins over
        // isPullToLoadMore.
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            } else if (isNoMoreData) {
                return 46;
            } else if (isPullToLoadMore) {
                return 44;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound, but every holder, footers included, goes through
        // setItemAnimation with the bottom-in animation.
        if (holder instanceof Holder) {
            bindHolder((Holder) holder, position);
        }
        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    private void bindHolder(Holder holder, int position) {

        Consultation consultation = consultations.get(position);

        // Each consultation needs a patient, a process and a type, since this method and the bind
        // helpers dereference them directly.
        holder.nameView.setText(consultation.getPatient().getName());
        holder.titleView.setText(consultation.getTitle());
        holder.descriptionView.setText(consultation.getDescription());

        bindState(holder, consultation);
        bindAvatar(holder, consultation);
        bindType(holder, consultation);
        bindTime(holder, consultation);

    }

    private void bindTime(Holder holder, Consultation consultation) {
        // Only the date part of the process's creation time is shown, in yyyy-MM-dd form.
        final String timeStr = DateFormatter
                .format(consultation.getConsultationProcess().getCreateTime(), "yyyy-MM-dd");
        holder.timeView.setText(timeStr);
    }

    private void bindAvatar(Holder holder, Consultation consultation) {
        final String logo = consultation.getPatient().getAvatar();
        // An empty or null avatar URL shows the patient default drawable directly. Otherwise the
        // URL is loaded with that drawable passed for both resource arguments.
        if (TextUtils.isEmpty(logo)) {
            holder.avatarView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance()
                    .displayRange(context, holder.avatarView, logo,
                            R.drawable.icon_patient_default_avatar,
                            R.drawable.icon_patient_default_avatar);
        }
    }

    private void bindState(Holder holder, Consultation consultation) {
        // When showState is false, the state label is left untouched.
        if (showState) {
            ConsultationProcess process = consultation.getConsultationProcess();
            // The flags are checked in a fixed order: error, then done, running and waiting. A
            // process with beError and beDone both equal to 1 shows the refused text. When no flag
            // equals 1, the refused text is shown as well.
            if (process.getBeError() == 1) {
                holder.stateView
                        .setText(resources.getString(R.string.consultation_process_refused));
            } else if (process.getBeDone() == 1) {
                holder.stateView
                        .setText(resources.getString(R.string.consultation_process_complete));
            } else if (process.getBeRunning() == 1) {
                holder.stateView
                        .setText(resources.getString(R.string.consultation_process_running));
            } else if (process.getBeWaiting() == 1) {
                holder.stateView
                        .setText(resources.getString(R.string.consultation_process_waiting));
            } else {
                holder.stateView
                        .setText(resources.getString(R.string.consultation_process_refused));
            }
        }
    }

    private void bindType(Holder holder, Consultation consultation) {
        ConsultationType type = consultation.getConsultationType();
        // Maps the three handled types, FREE, VEDIO and IMAGE, to their string resources.
        switch (type.getType()) {
            case FREE:
                holder.typeView.setText(resources.getString(R.string.consultation_free));
                break;
            case VEDIO:
                holder.typeView.setText(resources.getString(R.string.consultation_video));
                break;
            case IMAGE:
                holder.typeView.setText(resources.getString(R.string.consultation_image));
                break;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView typeView;
        private TextView titleView;
        private TextView descriptionView;
        private TextView stateView;
        private TextView timeView;

        public Holder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.img_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            typeView = (TextView) view.findViewById(R.id.tv_consultation_type);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
            stateView = (TextView) view.findViewById(R.id.tv_state);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            // The click handler reads the holder's adapter position at tap time, so it follows
            // inserts and removals made after binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        int position = getAdapterPosition();
                        Consultation consultation = consultations.get(position);
                        itemPickerListener.handleObject(consultation);
                    }
                }
            });
        }

    }


}
