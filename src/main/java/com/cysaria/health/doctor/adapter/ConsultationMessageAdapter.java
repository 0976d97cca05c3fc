/*
 * Shows new consultation messages, one row each, with the patient name, consultation title, a
 * one-line description, a date, and a marker when the message has unread items. The adapter owns
 * its message list. setMessages replaces the list's contents and removeMessage drops one entry,
 * each followed by the matching RecyclerView notification. Taps and long presses hand the message
 * at the holder's current position to the optional Processor listener.
 */
package com.cysaria.health.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsultationMessageAdapter extends RecyclerView.Adapter {

    /**
     * Callers' lists are copied into this list with addAll and never kept themselves.
     */
    private List<ConsultationMessage> messages = new ArrayList<>();
    private Processor itemPickerListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_new_consultation_message, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageHolder) {
            ((MessageHolder) holder).bindMessage(messages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setMessages(List<ConsultationMessage> list) {
        // A null or empty list is ignored, so the previous messages stay on screen instead of
        // being cleared.
        if (list != null && list.size() > 0) {
            messages.clear();
            messages.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeMessage(int adapterPosition) {
        // Out-of-range positions, such as -1 from a holder no longer in the adapter, are ignored.
        if (adapterPosition >= 0 && adapterPosition < messages.size()) {
            messages.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        }
    }

    public void setOnItemPickerListener(Processor itemPickerListener) {
        this.itemPickerListener = itemPickerListener;
    }

    private class MessageHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView titleView;
        private TextView descriptionView;
        private TextView timeView;
        private TextView unreadCountView;

        public MessageHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            unreadCountView = (TextView) itemView.findViewById(R.id.tv_message_unread_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        itemPickerListener.handleObject(messages.get(getAdapterPosition()));
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemPickerListener != null) {
                        itemPickerListener.onItemLongClick(messages.get(getAdapterPosition()),
                                getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true;
                }
            });

        }

        public void bindMessage(ConsultationMessage message) {
            String name = ValueUtils.orEmpty(message.getPatientName());
            String title = ValueUtils.orEmpty(message.getConsultationTitle());
            String comment = ValueUtils.orEmpty(message.getConsultationCommentContent());
            // getTime() is taken as milliseconds since the epoch for java.util.Date, and only the
            // date part is shown.
            String time = DateFormatter.format(new Date(message.getTime()), "yyyy-MM-dd");
            nameView.setText(name);
            String description = name + ": ";
            // The description always starts with the name and a colon. Type 11 appends the comment
            // text, type 12 appends a fixed image label, and any other type appends a fixed
            // consultation-request label. For the name "A", type 11 and the comment "ok", the
            // result is "A: ok".
            if (message.getConsultationType() == 11) {
                description = description + comment;
            } else if (message.getConsultationType() == 12) {
                description = description + "[图片]";
            } else {
                description = description + "发送了一条咨询请求";
            }
            descriptionView.setText(description);
            titleView.setText(title);
            timeView.setText(time);
            // Only the marker's visibility depends on the unread count. The number itself is not
            // written to the view.
            if (message.getUnreadCount() > 0) {
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        }

    }
}
