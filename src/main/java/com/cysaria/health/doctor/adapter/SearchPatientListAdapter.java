/*
 * Shows paged patient search results on top of a refresh-capable base adapter, which owns the
 * footer state flags and the footer position test. Each position gets a view type: 0 for a patient
 * row, or one of three footer codes chosen from the base adapter's loading flags.
 * onCreateViewHolder inflates a row or a footer layout for that type, and onBindViewHolder fills
 * only patient rows while every holder gets the bottom-in animation. Row clicks pass the patient
 * to an optional picker listener.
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

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;

import java.util.List;

/**
 * 搜索患者列表的适配器.
 *
 */
public class SearchPatientListAdapter extends BaseRefreshRecyclerViewAdapter<Patient> {
    private Context context;
    private Resources resources;
    /**
     * Kept alongside the list passed to the base constructor; bindItem and row clicks index into
     * this reference.
     */
    private List<Patient> patients;
    private Processor itemPickerListener;

    public void setOnItemPickerListener(Processor processor) {
        this.itemPickerListener = processor;
    }

    public SearchPatientListAdapter(Context context, List<Patient> patients) {
        super(context, patients);

        this.patients = patients;

        this.context = context;
        resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // 0: 列表项, 44: 上拉加载更多, 45: 加载中, 46: 没有更多数据
        switch (viewType) {
            case 0:
                holder = new Holder(inflateView(parent, R.layout.row_patient_info));
                break;
            case 44:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are checked in a fixed order, so loading beats no-more-data, which beats
        // pull-to-load; for example, a footer position with both isLoadingMore and isNoMoreData
        // set returns 45. A footer position with no flag set falls through to 0, the patient row
        // type.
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
        // Footer holders are not bound because they show fixed layouts; only patient rows read
        // from the list.
        if (holder instanceof Holder)
            bindItem((Holder) holder, position);

        // Runs for footers as well as rows, using the bottom-in animation resource.
        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    private void bindItem(Holder holder, int position) {
        Patient patient = patients.get(position);

        // The row shows getName, while gender and age come from getGender and the birthday.
        holder.nameView.setText(patient.getName());
        // True from getGender selects the male label, false the female one.
        holder.genderView.setText(patient.getGender() ? resources.getString(R.string.gender_man) : resources.getString(R.string.gender_woman));

        String age = DateUtils.getAge(patient.getBirthday());
        holder.ageView.setText(age);

        /* 加载头像 */
        String avatarUrl = patient.getAvatar();

        // An empty or null URL sets the default avatar straight away, so a recycled row drops the
        // earlier picture; otherwise the loader gets the default avatar for both of its drawable
        // arguments.
        if (TextUtils.isEmpty(avatarUrl)) {
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance().displayRange(context, holder.avatarView, avatarUrl, R.drawable.icon_patient_default_avatar, R.drawable.icon_patient_default_avatar);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView genderView;
        private TextView ageView;

        public Holder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        // getAdapterPosition maps the clicked row to its current data index, which
                        // stays correct after items shift.
                        itemPickerListener.handleObject(patients.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
