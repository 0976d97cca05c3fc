package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.SystemMessage;

import java.util.Date;
import java.util.List;

/**
 * 系统消息列表的适配器.
 *
 */
public class SystemMessageListAdapter extends RecyclerView.Adapter {
    private List<SystemMessage> messages;
    private LayoutInflater inflater;

    private Processor itemPickerListener;

    public SystemMessageListAdapter(Context context, List<SystemMessage> messages) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This only replaces the reference. The caller must notify the adapter before rows refresh.
     */
    public void setMessages(List<SystemMessage> messages) {
        this.messages = messages;
    }

    public void setItemPickerListener(Processor processor) {
        this.itemPickerListener = processor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(inflater.inflate(R.layout.row_system_message, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder) holder, position);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void bindItem(Holder holder, int position) {
        SystemMessage message = messages.get(position);

        String content = message.getContent();
        holder.contentView.setText(content);

        // getTime() is taken as epoch milliseconds, which is what java.util.Date(long) expects.
        holder.timeView.setText(DateFormatter.formatDate(new Date(message.getTime())));

        // INVISIBLE, not GONE, keeps the badge's space, so the row layout does not shift between
        // read and unread.
        if (message.isUnread())
            holder.unreadView.setVisibility(View.VISIBLE);
        else
            holder.unreadView.setVisibility(View.INVISIBLE);

    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView timeView;
        private TextView unreadView;

        public Holder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread_msg_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the list is null or empty. The tapped message and its
                    // current adapter position go to onItemClick.
                    if (messages != null && messages.size() > 0) {
                        int position = getAdapterPosition();
                        SystemMessage message = messages.get(position);
                        itemPickerListener.onItemClick(message, position);
                    }
                }
            });

            // A long press reports to onItemLongClick. Returning false leaves the event
            // unconsumed, so lifting the finger after a long press also runs the click listener
            // above.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (messages != null && messages.size() > 0) {
                        int position = getAdapterPosition();
                        SystemMessage message = messages.get(position);
                        itemPickerListener.onItemLongClick(message, position);
                    }
                    return false;
                }
            });

        }
    }
}
