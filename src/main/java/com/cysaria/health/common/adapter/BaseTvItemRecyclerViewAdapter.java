/*
 * Single-choice list of TvItemInfo names, inflated from a caller-given layout that must contain
 * tv_name. A click in Holder clears the previously selected view, marks the clicked one, stores
 * its adapter position in its tag and passes the item to the Processor listener. bindHolder reads
 * that tag to carry the selection across recycled views, so selectedView is the state shared by
 * clicks and binding.
 */
package com.cysaria.health.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.entity.TvItemInfo;
import com.cysaria.health.common.listener.Processor;

import java.util.List;

public class BaseTvItemRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<TvItemInfo> items;
    private int layoutResId;
    private LayoutInflater inflater;
    /**
     * The last clicked or rebound row view; its tag holds the selected position. Null until the
     * first click.
     */
    private View selectedView;
    private Processor itemPickerListener;

    public BaseTvItemRecyclerViewAdapter(Context context, List<TvItemInfo> items, int layoutResId) {
        // Keeps the caller's list itself, so the caller must notify the adapter after changing it.
        this.items = items;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemPickerListen(Processor itemPickerListen) {
        this.itemPickerListener = itemPickerListen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding happens for it.
        return items == null ? 0 : items.size();
    }


    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(layoutResId, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        TvItemInfo info = items.get(position);
        holder.nameView.setText(info.getName());
        // Selection is matched by the position stored in the clicked view's tag, because recycled
        // views may now show other rows. The view that now shows the picked row becomes the one a
        // later click clears. Before any click, the view's selected state is left as it was.
        if (selectedView != null && selectedView.getTag() != null) {
            if ((int) selectedView.getTag() == position) {
                holder.itemView.setSelected(true);
                holder.itemView.setTag(position);
                selectedView = holder.itemView;
            } else {
                holder.itemView.setSelected(false);
            }
        }
    }

    /**
     * Inner, not static, so the click listener can reach the adapter's selectedView, items and
     * listener.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public Holder(View itemView) {
            super(itemView);
            // The layout must contain a TextView with id tv_name, or nameView is null and setText
            // fails on bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedView = view;
                    // The tag is what bindHolder compares with positions, so it must be written on
                    // every click.
                    selectedView.setTag(getAdapterPosition());
                    if (itemPickerListener != null) {
                        // The position is read at click time, so it reflects the row's current
                        // place in the list.
                        itemPickerListener.handleObject(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }


}
