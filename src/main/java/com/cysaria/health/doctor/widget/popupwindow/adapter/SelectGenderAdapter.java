/*
 * Shows caller-supplied gender labels as centered text rows and passes the tapped label string to
 * an optional Processor. The array given to the constructor is used as it is for the row count,
 * the row text and the value reported, and a null array gives zero rows.
 */
package com.cysaria.health.doctor.widget.popupwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;

public class SelectGenderAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private String[] genders;

    private Processor itemPickerListener;

    public SelectGenderAdapter(Context context, String[] genders) {
        this.inflater = LayoutInflater.from(context);
        // The caller's array is stored by reference, so changes the caller makes to its elements
        // show on the next bind.
        this.genders = genders;
    }

    public void setOnItemPickerListener(Processor l) {
        this.itemPickerListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGenderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGender(((GenderViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        // A null genders array gives an empty list, so no row is ever bound against it.
        return (genders == null ? 0 : genders.length);
    }

    public GenderViewHolder createGenderHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_white_and_center_text_view, parent, false);
        return new GenderViewHolder(view);
    }

    public void bindGender(GenderViewHolder holder, int position) {
        // Row text is the array element itself, with no resource lookup.
        holder.nameView.setText(genders[position]);
    }

    class GenderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public GenderViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        int position = GenderViewHolder.this.getAdapterPosition();
                        // Reports the label string itself, so the caller matches on the same text
                        // it supplied.
                        itemPickerListener.handleObject(genders[position]);
                    }
                }
            });
        }
    }
}
