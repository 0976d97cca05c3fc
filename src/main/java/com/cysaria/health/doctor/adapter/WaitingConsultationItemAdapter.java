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
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

import java.util.List;

public class WaitingConsultationItemAdapter extends BaseRefreshRecyclerViewAdapter<Consultation> {
    private Context context;
    private Resources resources;
    private List<Consultation> consultations;
    private Processor itemPickerListener;

    public WaitingConsultationItemAdapter(Context context, List<Consultation> consultations) {
        super(context, consultations);

        // This field holds the same list object given to the base class. Binding and taps read
        // from it, so changes must go through that list.
        this.consultations = consultations;

        this.context = context;
        this.resources = context.getResources();
    }

    public void setOnItemPickerListener(Processor itemPickerListener) {
        this.itemPickerListener = itemPickerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // 0: 列表项, 44: 上拉加载更多, 45: 加载中, 46: 没有更多数据
        switch (viewType) {
            case 0:
                viewHolder = new Holder(inflateView(parent, R.layout.row_waiting_consultation_item));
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
        // Footer states are checked in a fixed order: loading outranks no more data, which
        // outranks pull to load more. Only the footer position can get a non-zero type.
        if (isFooterPosition(position)) {
            if (isLoadingMore)
                return 45;

            if (isNoMoreData)
                return 46;

            if (isPullToLoadMore)
                return 44;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders skip binding but are still animated below.
        if (holder instanceof Holder) {
            bindItem((Holder) holder, position);
        }

        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    private void bindItem(Holder holder, int position) {
        // Each consultation must have a patient and a consultation process, because binding
        // dereferences both without null checks.
        Consultation consultation = consultations.get(position);
        holder.nameView.setText(consultation.getPatient().getName());
        holder.titleView.setText(consultation.getTitle());
        holder.descriptionView.setText(consultation.getDescription());

        bindAvatar(holder, consultation);
        bindConsultationType(holder, consultation);
        bindTime(holder, consultation);
        setUnreadVisibility(holder, consultation);
    }

    private void setUnreadVisibility(Holder holder, Consultation consultation) {
        // GONE collapses the badge's space when the consultation is read, unlike the INVISIBLE
        // used for system messages.
        holder.unreadCountView.setVisibility(consultation.isUnread() ? View.VISIBLE : View.GONE);
    }

    private void bindTime(Holder holder, Consultation consultation) {
        // Only the date is shown, in yyyy-MM-dd form, and the time of day is dropped.
        String dateTime = DateFormatter.format(consultation.getConsultationProcess().getCreateTime(), "yyyy-MM-dd");
        holder.timeView.setText(dateTime);
    }

    private void bindAvatar(Holder holder, Consultation consultation) {
        String avatar = consultation.getPatient().getAvatar();

        // Null or empty URLs get the default drawable set directly. This also clears an avatar
        // left on a recycled row by an earlier consultation.
        if (TextUtils.isEmpty(avatar)) {
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance().displayRange(context, holder.avatarView, avatar, R.drawable.icon_patient_default_avatar, R.drawable.icon_patient_default_avatar);
        }
    }

    private void bindConsultationType(Holder holder, Consultation consultation) {
        // getType() must not be null, since switching on a null enum throws NullPointerException.
        ConsultationType consultationType = consultation.getConsultationType();
        switch (consultationType.getType()) {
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
        private TextView timeView;
        private TextView unreadCountView;

        public Holder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_consultation_type);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            unreadCountView = (TextView) itemView.findViewById(R.id.tv_message_unread_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set. The position is read at tap time
                    // and sent along with the consultation.
                    if (itemPickerListener != null) {
                        int position = getAdapterPosition();
                        Consultation consultation = consultations.get(position);
                        itemPickerListener.onItemClick(consultation, position);
                    }
                }
            });
        }
    }
}
