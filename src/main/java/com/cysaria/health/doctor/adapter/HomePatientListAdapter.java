/*
 * Shows patient rows with an avatar, name, gender and age, from a list the adapter owns and that
 * updatePatients fills. When the row's context is a MyPatientActivity, tapping a row opens
 * CommonPatientInfoDetailActivity for a result, with the patient passed as a Parcelable extra
 * under "HomePatient". The age text comes from DateUtils.getAge applied to the birthday. The
 * avatar is loaded through ImageLoader, with the default patient avatar drawable given for both
 * drawable arguments.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.patient.CommonPatientInfoDetailActivity;
import com.cysaria.health.doctor.ui.activity.patient.MyPatientActivity;

import java.util.ArrayList;
import java.util.List;

public class HomePatientListAdapter extends RecyclerView.Adapter {

	/**
	 * The list starts empty and is never replaced, so getItemCount needs no null check.
	 */
	private List<HomePatient> patients = new ArrayList<>();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Because the row is inflated with a null parent, the layout parameters of the row's root
		// from XML are not applied.
		return new PatientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_patient_info, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PatientViewHolder) {
			PatientViewHolder viewHolder = (PatientViewHolder) holder;
			viewHolder.bind(patients.get(position));
		}
	}

	@Override
	public int getItemCount() {
		return patients.size();
	}

	class PatientViewHolder extends RecyclerView.ViewHolder {
		/**
		 * 病人的头像
		 */
		ImageView avatarView;
		/**
		 * 病人的名字
		 */
		TextView nameView;
		/**
		 * 病人的性别
		 */
		TextView genderView;
		/**
		 * 病人的年龄
		 */
		TextView ageView;

		public PatientViewHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			genderView = (TextView) itemView.findViewById(R.id.tv_gender);
			ageView = (TextView) itemView.findViewById(R.id.tv_age);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Context context = view.getContext();
					// Taps from any other context are ignored. The result for request code 33
					// returns to that MyPatientActivity. The cast needs HomePatient to implement
					// Parcelable.
					if (context != null && context instanceof MyPatientActivity) {
						((MyPatientActivity) context).startActivityForResult(new Intent(view.getContext(), CommonPatientInfoDetailActivity.class).putExtra("HomePatient", (Parcelable) patients.get(getAdapterPosition())), 33);
					}
				}
			});
		}

		public void bind(HomePatient homePatient) {
			nameView.setText(homePatient.getName());
			// true selects the gender_man string and false selects gender_woman.
			genderView.setText(homePatient.getGender() ? CommonApplication.getInstance().getResources().getString(R.string.gender_man) : CommonApplication.getInstance().getResources().getString(R.string.gender_woman));
			ImageLoader.getInstance().displayRange(avatarView.getContext(), avatarView, homePatient.getAvatar(), R.drawable.icon_patient_default_avatar, R.drawable.icon_patient_default_avatar);

			String age = DateUtils.getAge(homePatient.getBirthday());
			ageView.setText(age);
		}
	}

	/**
	 * With a non-empty list, isRefresh true appends to the current rows and false replaces them. A
	 * null or empty list clears every row whatever isRefresh is. For example, with 10 rows, a
	 * refresh with 5 gives 15, a non-refresh with 5 gives 5, and either with an empty list gives
	 * 0.
	 */
	public void updatePatients(List<HomePatient> patients, boolean isRefresh) {
		if (isRefresh && patients != null && patients.size() > 0) {
			this.patients.addAll(patients);
			notifyDataSetChanged();
		} else if (patients != null && patients.size() > 0) {
			this.patients.clear();
			this.patients.addAll(patients);
			notifyDataSetChanged();
		} else {
			this.patients.clear();
			notifyDataSetChanged();
		}
	}


}
