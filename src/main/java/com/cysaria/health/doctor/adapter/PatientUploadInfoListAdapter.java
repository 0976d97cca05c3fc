/*
 * Shows a list of patient upload records, one row each with time, title and description. An empty
 * value is replaced by a "no data" string, and the tapped record is passed to an optional
 * Processor. The RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand the work
 * to createHolder and bindHolder. The holder's click listener reads the same items list that
 * bindHolder binds from.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.PatientUploadInfo;

import java.util.List;

public class PatientUploadInfoListAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private Resources resources;

	/**
	 * The caller's list is kept by reference, not copied, so changes to it show only after the
	 * caller notifies the adapter.
	 */
	private List<PatientUploadInfo> items;
	/**
	 * Optional; while it is null, taps on rows do nothing.
	 */
	private Processor itemPickerListener;

	public PatientUploadInfoListAdapter(Context context, List<PatientUploadInfo> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}

	public void setItemPickerListener(Processor itemPickerListener) {
		this.itemPickerListener = itemPickerListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((Holder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public Holder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.row_patient_upload_info, parent, false);
		return new Holder(view);
	}

	/**
	 * Each call overwrites all three text views, so a recycled holder never keeps text from an
	 * earlier record.
	 */
	public void bindHolder(Holder holder, int position) {
		PatientUploadInfo info = items.get(position);

		String time = DateFormatter.format(info.getDataSrcTime());
		setTextOrDefault(holder.timeView, time);

		String title = info.getTitle();
		setTextOrDefault(holder.titleView, title);

		String description = info.getDescription();
		setTextOrDefault(holder.descriptionView, description);
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a record with no title shows the no_data
	 * string instead of a blank field.
	 */
	private void setTextOrDefault(TextView textView, String content) {
		if (TextUtils.isEmpty(content)) {
			textView.setText(resources.getString(R.string.no_data));
		} else {
			textView.setText(content);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so bindHolder is never reached with it.
		return items == null ? 0 : items.size();
	}

	public class Holder extends RecyclerView.ViewHolder {

		private TextView titleView;
		private TextView descriptionView;
		private TextView timeView;

		public Holder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemPickerListener != null) {
						// getAdapterPosition is read at click time, so the record handed on
						// matches the row's current place in the list, not its place when it was
						// bound.
						itemPickerListener.handleObject(items.get(getAdapterPosition()));
					}
				}
			});
		}
	}
}
