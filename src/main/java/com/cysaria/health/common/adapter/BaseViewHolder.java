/*
 * Abstract holder used by BaseNormalListAdapter, which calls bindData with each non-null item; the
 * public constructor also keeps the item list for subclasses.
 */
package com.cysaria.health.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {

    protected List<D> items;

    private BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, List<D> items) {
        this(itemView);
        this.items = items;
    }

    protected abstract void bindData(D data);
}
