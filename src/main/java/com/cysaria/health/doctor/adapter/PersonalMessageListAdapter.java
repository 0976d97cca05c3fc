/*
 * Lists conversations with patients, one row each with avatar, unread badge, name, last message
 * and time. Taps and long presses are forwarded to an optional Processor. setMessages copies a new
 * non-empty list into the adapter's own list and refreshes every row. Binding and both listeners
 * then read that list by position. Every view is set in bind, so a recycled row never keeps values
 * from an earlier message.
 */
package com.cysaria.health.doctor.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.PersonalMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalMessageListAdapter extends RecyclerView.Adapter {

	/**
	 * Owned by the adapter and never null, so getItemCount needs no null check; callers change it
	 * only through setMessages.
	 */
	private List<PersonalMessage> messages = new ArrayList<>();
	private Processor itemPickListener;

	@Override
	public int getItemCount() {
		return messages.size();
	}

	@Override
	public RecyclerView.ViewHolder
		onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PersonalMessageViewHolder(LayoutInflater.from(parent.getContext())
			.inflate(R.layout.row_personal_message, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PersonalMessageViewHolder) {
			((PersonalMessageViewHolder) holder).bind(messages.get(position));
		}
	}

	/**
	 * A null or empty argument is ignored: the old rows stay and no refresh is sent, so this call
	 * never empties the list.
	 */
	public void setMessages(List<PersonalMessage> messages) {
		if (messages != null && messages.size() > 0) {
			// Clearing before addAll replaces the rows instead of appending to them; the caller's
			// list object is not held, so later edits to it do not reach the adapter.
			this.messages.clear();
			this.messages.addAll(messages);
			notifyDataSetChanged();
		}
	}

	public void setOnItemPickListener(Processor itemPickListener) {
		this.itemPickListener = itemPickListener;
	}

	private class PersonalMessageViewHolder extends RecyclerView.ViewHolder {
		ImageView avatarView;
		TextView unreadCountView;
		TextView nameView;
		TextView lastMessageView;
		TextView timeView;

		public PersonalMessageViewHolder(View itemView) {
			super(itemView);
			avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
			unreadCountView = (TextView) itemView.findViewById(R.id.tv_unread_msg_number);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			lastMessageView = (TextView) itemView.findViewById(R.id.tv_message);
			timeView = (TextView) itemView.findViewById(R.id.tv_update_time);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemPickListener != null) {
						itemPickListener.handleObject(messages.get(getAdapterPosition()));
					}
				}
			});
			// Returning true marks the long press as consumed, so Android does not also fire an
			// ordinary click for it.
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (itemPickListener != null) {
						// Both the message and its current adapter position are passed, so the
						// listener can act on that row by index.
						itemPickListener.onItemLongClick(messages.get(
							getAdapterPosition()), getAdapterPosition());
					}
					return true;
				}
			});
		}

		public void bind(PersonalMessage message) {
			// An empty avatar id uses the bundled default image directly. Otherwise the image URL
			// is built by appending the id to the upload base URL, with the same default drawable
			// given for both drawable arguments.
			String avatar = message.getPatientAvatar();
			if (TextUtils.isEmpty(avatar)) {
				avatarView.setImageDrawable(ContextCompat.getDrawable(App.getInstance(),
					R.drawable.icon_patient_default_avatar));
			} else {
				ImageLoader.getInstance().displayRange(
					App.getInstance(),
					avatarView,
					AttachmentUtils.getImageUploadUrl() + avatar,
					R.drawable.icon_patient_default_avatar,
					R.drawable.icon_patient_default_avatar
				);
			}

			int unreadCount = message.getUnreadCount();
			// show unread count
			if (unreadCount <= 0) {
				unreadCountView.setVisibility(View.INVISIBLE);
			} else if (unreadCount >= 1000) {
				unreadCountView.setVisibility(View.VISIBLE);
				String unread = "999+";
				unreadCountView.setText(String.valueOf(unread));
			} else {
				unreadCountView.setVisibility(View.VISIBLE);
				unreadCountView.setText(String.valueOf(unreadCount));
			}
			// show name
			String name = ValueUtils.orEmpty(message.getPatientName());
			nameView.setText(name);
			// show last message
			String lastMessage = ValueUtils.orEmpty(message.getLastMessage());
			lastMessageView.setText(lastMessage);
			// show time
			String time = ValueUtils.orEmpty(DateFormatter.format(new Date(message.getTime())));
			timeView.setText(time);
		}

	}
}
