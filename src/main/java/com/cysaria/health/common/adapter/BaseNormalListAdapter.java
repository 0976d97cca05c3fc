/*
 * Base RecyclerView adapter that keeps its items in its own list and hands each non-null item to
 * the holder's bindData. Subclasses supply onCreateViewHolder; setItems replaces the contents and
 * addItems appends, and both refresh the whole list.
 */
package com.cysaria.health.common.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNormalListAdapter<D, VH extends BaseViewHolder<D>>
        extends RecyclerView.Adapter {
    protected List<D> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast: the holder must be the VH type returned by the subclass's
        // onCreateViewHolder.
        bindItem((VH) holder, position);
    }

    public void bindItem(VH holder, int position) {
        D d = items.get(position);
        if (d != null) {
            holder.bindData(d);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list empties the adapter; otherwise the elements are copied into the internal list,
     * so later changes to the caller's list do not show up.
     */
    public void setItems(List<D> items) {
        if (items == null) {
            this.items.clear();
        }
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<D> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

}
