/*
 * Shows a list of patients with name, gender, age and avatar, and reports a tapped patient to an
 * optional Processor. Every row uses the same layout, so createHolder and bindHolder back the
 * RecyclerView callbacks directly. setPatients swaps in a new list and redraws all rows, and a
 * null list shows as empty.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;

import java.util.List;

/**
 * 患者信息列表适配器
 */
public class PatientInfoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Patient> patients;
    private LayoutInflater inflater;
    private Processor itemPickerListener;
    private Resources resources;

    public PatientInfoListAdapter(Context context, List<Patient> patients) {
        this.context = context;
        this.patients = patients;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    /**
     * The listener receives the tapped Patient through handleObject; with none set, taps do
     * nothing.
     */
    public void setItemPickerListener(Processor listener) {
        this.itemPickerListener = listener;
    }

    /**
     * 将新数据传递给适配器。这将纠正数据更改的视图显示
     *
     * @param patients 新设置集患者信息
     */
    public void setPatients(List<Patient> patients) {
        this.patients = patients;
        // A full refresh is used because nothing is known about how the new list differs from the
        // old one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_patient_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever builds Holder instances.
        bindHolder((Holder) holder, position);
    }

    /**
     * 将给定位置的患者信息绑定到给定的holder。
     *
     * @param holder   需要绑定数据的控制器
     * @param position 患者信息的下标
     */
    public void bindHolder(Holder holder, int position) {
        Patient patient = patients.get(position);
        holder.nameView.setText(patient.getName());
        // A true gender flag shows the man label, false the woman label.
        String gender = patient.getGender()
                ? resources.getString(R.string.gender_man)
                : resources.getString(R.string.gender_woman);
        holder.genderView.setText(gender);

        // The age text comes from the birthday through DateUtils and is shown as returned.
        String age = DateUtils.getAge(patient.getBirthday());
        holder.ageView.setText(age);

        String avatar = patient.getAvatar();
        // An empty or null avatar URL shows the default drawable without starting a load.
        // Otherwise the loader gets the default for both fallback drawables.
        if (TextUtils.isEmpty(avatar)) {
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance().displayRange(context, holder.avatarView, avatar, R.drawable.icon_patient_default_avatar, R.drawable.icon_patient_default_avatar);
        }
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return patients == null ? 0 : patients.size();
    }

    /**
     * 患者信息列表的视图持有者
     */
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
                    // The patient is read at the holder's current adapter position when tapped,
                    // not the one it was bound at.
                    if (itemPickerListener != null) {
                        itemPickerListener.handleObject(patients.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
