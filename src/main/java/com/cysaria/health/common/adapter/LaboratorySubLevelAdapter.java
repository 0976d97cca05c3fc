/*
 * Single-choice list of Laboratory names from a caller-given layout containing tv_name, with the
 * entry whose id is 0 drawn in bold. A click in Holder clears the previously selected view, marks
 * the clicked one, records its adapter position in its tag and passes the Laboratory to the
 * Processor listener. bindHolder compares that tag with each bound position, so the selection
 * follows the row across recycled views through the shared selectedView field.
 */
package com.cysaria.health.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;

import java.util.List;

public class LaboratorySubLevelAdapter extends RecyclerView.Adapter {
    private List<Laboratory> items;
    private int layoutResId;
    private LayoutInflater inflater;
    private Processor itemPickerListener;
    /**
     * The last clicked or rebound row view, whose tag holds the selected position; null until the
     * first click.
     */
    private View selectedView;

    public LaboratorySubLevelAdapter(Context context, List<Laboratory> items, int layoutResId) {
        // Keeps the caller's list, not a copy, so the caller must notify the adapter after
        // changing it.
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
        // A null list counts as empty, so bindHolder is never reached with one.
        return items == null ? 0 : items.size();
    }


    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(layoutResId, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        Laboratory info = items.get(position);
        // The typeface is set in both branches because a recycled holder keeps whatever typeface
        // it last had.
        if (info.getId() == 0) {
            holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.nameView.setTypeface(Typeface.DEFAULT);
        }
        holder.nameView.setText(info.getName());
        // Selection is matched by the position kept in the clicked view's tag, because recycled
        // views may show other rows. The view that now shows the picked row becomes the one a
        // later click clears. Before any click, the selected state is left untouched.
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
     * Inner, not static, so the click listener can reach selectedView, items and the listener.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public Holder(View itemView) {
            super(itemView);
            // The inflated layout must hold a TextView with id tv_name, or binding fails on
            // nameView.
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedView = view;
                    // bindHolder compares positions against this tag, so it is written on every
                    // click.
                    selectedView.setTag(getAdapterPosition());
                    if (itemPickerListener != null) {
                        // The position is read at click time, matching the row's current place in
                        // the list.
                        itemPickerListener.handleObject(items.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
