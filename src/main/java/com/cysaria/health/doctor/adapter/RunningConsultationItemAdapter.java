/*
 * Lists ongoing consultations, one row each with the patient's avatar and name, the consultation
 * type, title, description and creation date. A paging footer comes from
 * BaseRefreshRecyclerViewAdapter. onBindViewHolder splits a row's work across bindHolder,
 * bindAvatar, bindType and bindTime, which all read the consultations list by position. Taps pass
 * the chosen consultation to an optional Processor.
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
import com.cysaria.health.doctor.entity.consultation.ConsultationType;

import java.util.List;

public class RunningConsultationItemAdapter extends BaseRefreshRecyclerViewAdapter<Consultation> {

	/**
	 * The list passed to the base constructor, kept here so that binding and clicks can read it by
	 * position.
	 */
	private List<Consultation> consultations;

	private Context context;

	/**
	 * Taken once from the constructor's context and used to look up the consultation type labels.
	 */
	private Resources resources;

	/**
	 * Optional; while it is null, taps on rows do nothing.
	 */
	private Processor itemPickerListener;

	public RunningConsultationItemAdapter(
		Context context, List<Consultation> consultations
	) {
		super(context, consultations);
		this.consultations = consultations;
		this.context = context;
		this.resources = context.getResources();
	}

	public void setOnItemPickerListener(Processor listener) {
		this.itemPickerListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
			// Type 0 is a consultation row; 44, 45 and 46 pick the pull-to-load-more, loading and
			// no-more-data footers, matching the codes from getItemViewType.
			case 0: // default
				View contentView = inflateView(parent, R.layout.row_running_consultation_item);
				viewHolder = new Holder(contentView);
				break;
			case 44:
				View pullToLoadMoreView = inflateView(parent,
					R.layout.view_footer_pull_to_load_more);
				viewHolder = new FooterViewHolder(pullToLoadMoreView);
				break;
			case 45:
				View loadingView = inflateView(parent, R.layout.view_footer_loading);
				viewHolder = new FooterViewHolder(loadingView);
				break;
			case 46:
				View hasNoMoreDataView = inflateView(parent, R.layout.view_footer_has_no_more_data);
				viewHolder = new FooterViewHolder(hasNoMoreDataView);
				break;
			default:
				break;
		}
		return viewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		// The checks run in order, so an adapter that is both loading and out of data shows the
		// loading footer (45), not 46.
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
		// Only consultation rows are bound; footers get only the bottom-in animation below.
		if (holder instanceof Holder) {
			bindHolder((Holder) holder, position);
		}
		setItemAnimation(holder, position, R.anim.anim_bottom_in);
	}

	private void bindHolder(Holder holder, int position) {
		// Expects each consultation to carry a patient, a type and a consultation process; if one
		// is null, the helpers below throw NullPointerException.
		Consultation consultation = consultations.get(position);
		holder.nameView.setText(consultation.getPatient().getName());
		holder.titleView.setText(consultation.getTitle());
		holder.descriptionView.setText(consultation.getDescription());

		bindAvatar(holder, consultation);
		bindType(holder, consultation);
		bindTime(holder, consultation);
	}

	private void bindTime(Holder holder, Consultation consultation) {
		// Only the date part of the process creation time is shown, as yyyy-MM-dd.
		String time = DateFormatter.format(
			consultation.getConsultationProcess().getCreateTime(), "yyyy-MM-dd");
		holder.timeView.setText(time);
	}

	private void bindAvatar(Holder holder, Consultation consultation) {
		String avatar = consultation.getPatient().getAvatar();
		// An empty avatar sets the default drawable directly. Otherwise the avatar string is
		// handed to ImageLoader as it stands, with the default drawable for both drawable
		// arguments.
		if (TextUtils.isEmpty(avatar)) {
			holder.avatarView.setImageDrawable(
				ContextCompat.getDrawable(context, R.drawable.icon_patient_default_avatar));
		} else {
			ImageLoader.getInstance().displayRange(context, holder.avatarView,
				avatar, R.drawable.icon_patient_default_avatar,
				R.drawable.icon_patient_default_avatar
			);
		}
	}

	private void bindType(Holder holder, Consultation consultation) {
		ConsultationType type = consultation.getConsultationType();
		// A type other than FREE, VEDIO or IMAGE sets no text, so the view keeps whatever it last
		// showed.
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
			default:
				break;
		}
	}


	public class Holder extends RecyclerView.ViewHolder {

		private ImageView avatarView;
		private TextView nameView;
		private TextView typeView;
		private TextView titleView;
		private TextView descriptionView;
		private TextView unreadCountView;
		private TextView timeView;

		public Holder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			typeView = (TextView) itemView.findViewById(R.id.tv_consultation_type);
			titleView = (TextView) itemView.findViewById(R.id.tv_title);
			descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
			unreadCountView = (TextView) itemView.findViewById(R.id.tv_message_unread_count);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemPickerListener != null) {
						// The position is read when the tap happens, so the consultation passed on
						// matches the row now at that place.
						itemPickerListener.handleObject(consultations.get(getAdapterPosition()));
					}
				}
			});
		}
	}
}
