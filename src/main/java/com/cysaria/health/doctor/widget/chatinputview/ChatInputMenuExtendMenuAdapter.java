/*
 * Adapter that shows each ExtendMenuItem as a row with icon and title, reading straight from the
 * list reference it was given. Each holder attaches its own click handler, which looks up the
 * tapped item and reports its type, not its position, through ChatMenuClickListener.
 */
package com.cysaria.health.doctor.widget.chatinputview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

import java.util.List;

class ChatInputMenuExtendMenuAdapter extends RecyclerView.Adapter {
    private List<ExtendMenuItem> items;

    private LayoutInflater inflater;

    private ChatMenuClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    ChatInputMenuExtendMenuAdapter(Context context, List<ExtendMenuItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holders read this field on every click, so a listener set after binding is still the one
     * used.
     */
    void setChatMenuClickListener(ChatMenuClickListener listener) {
        clickListener = listener;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_chat_menu, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        ExtendMenuItem item = items.get(position);

        holder.nameText.setText(item.getTitle());
        holder.icon.setImageResource(item.getIconResId());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;

        private TextView nameText;

        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_menu);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at click time, so the lookup follows the item's
                        // current place in the list.
                        clickListener.onMenuItemClick(items.get(getAdapterPosition()).getType());
                    }
                }
            });
        }
    }
}
