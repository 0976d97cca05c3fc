/*
 * Shows users found by a local search, one row each with nickname, gender, age, avatar and a tag
 * saying whether the user is a Patient or a HomePatient. Each row is inflated from a single layout
 * and filled by bindItem, which runs the info step and then the tag step. A click on a row hands
 * the user at that row's adapter position to the optional item picker listener.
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

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;

import java.util.List;

/**
 * 本地搜索结果列表的适配器.
 *
 */
public class SearchLocalPatientAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list is kept as given; getItemCount treats null as zero rows.
     */
    private List<User> users;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Optional; when it is null, row clicks do nothing.
     */
    private Processor itemPickerListener;

    public void setOnItemPickerListener(Processor processor) {
        this.itemPickerListener = processor;
    }

    public SearchLocalPatientAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates with the parent for layout params but attachToRoot false, because RecyclerView adds
     * the row to the list itself.
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.row_search_patient_info, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder) holder, position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }


    public void bindItem(Holder holder, int position) {
        User user = users.get(position);
        bindPatientInfo(holder, user);
        setPatientTag(holder, user);
    }

    private void setPatientTag(Holder holder, User user) {
        // Patient is tested before HomePatient, so an object matching both gets the 关注 tag; a User
        // of any other type leaves whatever text the row already had.
        if(user instanceof Patient){
            holder.categoryView.setText("关注");
        }else if (user instanceof HomePatient){
            holder.categoryView.setText("签约");
        }
    }

    private void bindPatientInfo(Holder holder, User patient) {
        holder.nameView.setText(patient.getNickName());
        // True from getGender selects the male label, false the female one.
        holder.genderView.setText(patient.getGender() ? resources.getString(R.string.gender_man) : resources.getString(R.string.gender_woman));

        // DateUtils works out the age text from the birthday, and it is shown exactly as returned.
        String age = DateUtils.getAge(patient.getBirthday());
        holder.ageView.setText(age);

        /* 加载头像 */
        String avatarUrl = patient.getAvatar();

        // An empty or null URL sets the default avatar directly, so a recycled row does not keep
        // the previous user's picture; otherwise the loader gets the same default avatar for both
        // of its drawable arguments.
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
        private TextView categoryView;

        public Holder(View itemView) {
            super(itemView);

            avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            categoryView = (TextView) itemView.findViewById(R.id.tv_category);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        // getAdapterPosition gives the row's current index in the adapter, so the
                        // user passed matches the data even after items have moved.
                        itemPickerListener.handleObject(users.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
