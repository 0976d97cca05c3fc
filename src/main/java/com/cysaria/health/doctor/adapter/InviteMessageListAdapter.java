package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;

import java.util.Date;
import java.util.List;

/**
 * Invite messages showing the patient name, reason, status, type, time and an unread marker. Taps
 * and long presses go to itemPickerListener.
 */
public class InviteMessageListAdapter extends RecyclerView.Adapter {

	private List<InviteMessage> messages;
	private Resources resources;

	private int grayLightColor;
	private int grayNormalColor;
	private String followText;
	private String signText;
	private Processor itemPickerListener;

	private LayoutInflater inflater;

	/**
	 * Labels and colours are resolved once here and reused on every bind.
	 */
	public InviteMessageListAdapter(Context context, List<InviteMessage> messages) {
		this.messages = messages;
		this.resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.followText = resources.getString(R.string.follow);
		this.signText = resources.getString(R.string.sign);
		this.grayLightColor = resources.getColor(R.color.tv_gray_light);
		this.grayNormalColor = resources.getColor(R.color.tv_gray_normal);
	}

	/**
	 * This only swaps the reference. The caller must notify the adapter for rows to redraw.
	 */
	public void setMessages(List<InviteMessage> messages) {
		this.messages = messages;
	}

	public void setItemPickerListener(Processor itemPickerListener) {
		this.itemPickerListener = itemPickerListener;
	}

	public Holder createItemHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.row_invite_message, parent, false));
	}

	public void bindItemHolder(Holder holder, int position) {
		InviteMessage inviteMessage = messages.get(position);
		holder.nameView.setText(inviteMessage.getPatientName());
		holder.reasonView.setText(inviteMessage.getReason());
		bindStatus(holder, inviteMessage);
		bindType(holder, inviteMessage);
		bindUnread(holder, inviteMessage);
		bindTime(holder, inviteMessage);
	}

	private void bindTime(Holder holder, InviteMessage inviteMessage) {
		long time = inviteMessage.getTime();
		// A time of 0 is shown as the current moment, so that label changes on every bind.
		if (time == 0l) {
			time = System.currentTimeMillis();
		}
		// Shown as month-day and hours:minutes on a 24-hour clock; the year is not shown.
		String timeText = DateFormatter.format(new Date(time), "MM-dd HH:mm");
		holder.timeView.setText(timeText);
	}

	private void bindType(Holder holder, InviteMessage inviteMessage) {
		int type = inviteMessage.getType();
		// Types other than 1 and 2 leave the text unchanged, so a recycled row can keep an earlier
		// row's type label.
		if (type == 1) holder.typeView.setText(followText);
		else if (type == 2) holder.typeView.setText(signText);
	}

	private void bindStatus(Holder holder, InviteMessage inviteMessage) {
		int status = inviteMessage.getStatus();
		// Statuses other than 11, 12 and 14 also leave the text unchanged, so a recycled row keeps
		// its previous status.
		switch (status) {
			case 11:
				holder.notifyView.setText(resources.getString(R.string.patient_invite));
				break;
			case 12:
				holder.notifyView.setText(resources.getString(R.string.agreed));
				break;
			case 14:
				holder.notifyView.setText(resources.getString(R.string.patient_deleted));
				break;
		}
	}

	/**
	 * Unread rows show the marker with the normal gray text. Read rows hide it and switch to the
	 * lighter gray.
	 */
	private void bindUnread(Holder holder, InviteMessage inviteMessage) {
		if (inviteMessage.isUnread()) {
			holder.unreadView.setVisibility(View.VISIBLE);
			setTextColors(holder, false);
		} else {
			setTextColors(holder, true);
			holder.unreadView.setVisibility(View.GONE);
		}
	}

	private void setTextColors(Holder holder, boolean read) {
		if (read) {
			holder.nameView.setTextColor(grayLightColor);
			holder.notifyView.setTextColor(grayLightColor);
			holder.reasonView.setTextColor(grayLightColor);
			holder.reasonTitleView.setTextColor(grayLightColor);
		} else {
			holder.nameView.setTextColor(grayNormalColor);
			holder.notifyView.setTextColor(grayNormalColor);
			holder.reasonView.setTextColor(grayNormalColor);
			holder.reasonTitleView.setTextColor(grayNormalColor);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((Holder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		return messages == null ? 0 : messages.size();
	}


	public class Holder extends RecyclerView.ViewHolder {

		private TextView nameView;
		private TextView notifyView;
		private TextView typeView;
		private TextView timeView;
		private TextView reasonView;
		private TextView reasonTitleView;
		private TextView unreadView;

		public Holder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			notifyView = (TextView) itemView.findViewById(R.id.tv_notify);
			typeView = (TextView) itemView.findViewById(R.id.tv_type);
			timeView = (TextView) itemView.findViewById(R.id.tv_time);
			reasonView = (TextView) itemView.findViewById(R.id.tv_reason);
			reasonTitleView = (TextView) itemView.findViewById(R.id.tv_reason_title);
			unreadView = (TextView) itemView.findViewById(R.id.tv_unread_msg_count);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored while the list is empty. itemPickerListener must be set
					// before any row can be tapped.
					if (messages != null && messages.size() > 0) {
                        int idx = getAdapterPosition();
                        InviteMessage message = messages.get(idx);
                        itemPickerListener.onItemClick(message,idx);
					}
				}
			});
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (messages != null && messages.size() > 0) {
                        int idx = getAdapterPosition();
                        InviteMessage message = messages.get(idx);
                        // A long press goes to onItemLongClick and a tap goes to
                        // onItemClick, both with the adapter position.
                        itemPickerListener.onItemLongClick(message,idx);
                    }
                    // Returning false leaves the long press unconsumed, so lifting the finger also
                    // fires the click handler.
                    return false;
                }
            });
        }


	}

}
