/*
 * Shows top-level categories as a vertical selector with one row highlighted. Tapping a row makes
 * it the selection and hands its category to a listener. selectedIndex is the only selection
 * state: bindHolder compares each position against it to choose the text colour, background and
 * tag visibility, and the click handler updates it and then rebinds every row. The selection
 * starts at position 0, so the first row is highlighted before any tap.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drug160.entity.category.DrugFirstCategory;

import java.util.List;

public class DrugFirstCategoryListAdapter extends RecyclerView.Adapter<DrugFirstCategoryListAdapter.Holder> {

    private List<DrugFirstCategory> categories;
    /**
     * Index into categories, not an id. Nothing here resets it when the list changes.
     */
    private int selectedIndex = 0;
    private Processor itemPickerListener;
    private LayoutInflater inflater;
    private Resources resources;

    public DrugFirstCategoryListAdapter(Context context, List<DrugFirstCategory> categories) {
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * A listener must be set for taps to have any effect. Without one, the selection does not move
     * either.
     */
    public void setItemPickerListen(Processor itemPickerListen) {
        this.itemPickerListener = itemPickerListen;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_gray_and_center_with_divide_text_view, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(Holder holder, int position) {

        holder.nameView.setText(categories.get(position).getName());

        // Every bind sets all three properties in both branches, so a recycled row loses any
        // earlier highlight.
        if(position == selectedIndex) {
            holder.nameView.setTextColor(resources.getColor(R.color.orange_main));
            holder.itemView.setBackgroundColor(resources.getColor(android.R.color.white));
            holder.tagView.setVisibility(View.VISIBLE);
        }
        else {
            holder.nameView.setTextColor(resources.getColor(R.color.tv_gray_light));
            holder.itemView.setBackgroundColor(resources.getColor(R.color.bg_normal_gray));
            // INVISIBLE rather than GONE keeps the tag's space, so names line up the same in
            // selected and unselected rows.
            holder.tagView.setVisibility(View.INVISIBLE);
        }

    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * Refers to the same view that the ViewHolder base class already holds as itemView.
         */
        private View itemView;
        private TextView nameView;
        private View tagView;

        public Holder(View itemView) {
           super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            tagView = itemView.findViewById(R.id.v_tag);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, a tap neither changes the selection nor repaints the list.
                    if(itemPickerListener != null) {
                        selectedIndex = getAdapterPosition();
                        itemPickerListener.handleObject(categories.get(selectedIndex));
                        // Rebinding every row is what clears the highlight on the previously
                        // selected row, because its old index is not kept anywhere.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
