/*
 * Offers five ExpiryDate choices as centered text rows and passes the tapped ExpiryDate object to
 * an optional Processor. The constructor builds the choices. bindExpiryDate asks each ExpiryDate
 * to produce its own display text from the adapter's Resources. The holder's click handler indexes
 * the same array with its adapter position at tap time.
 */
package com.cysaria.health.doctor.widget.popupwindow.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;
import com.cysaria.health.drug.drug160.entity.drug.ExpiryDate;

public class SelectExpiryDateAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Passed to transformToStringTime so each ExpiryDate can build its own label.
     */
    private Resources resources;

    private ExpiryDate[] expiryDates;

    public SelectExpiryDateAdapter(Context context) {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);

        // Rows follow this array, so position 0 holds new ExpiryDate(1) and position 4 holds new
        // ExpiryDate(30). The same instances are handed out on every tap, so a listener receives
        // the object stored here.
        expiryDates = new ExpiryDate[] {
                new ExpiryDate(1),
                new ExpiryDate(3),
                new ExpiryDate(7),
                new ExpiryDate(15),
                new ExpiryDate(30),
        };
    }

    /**
     * Read on each tap; null leaves rows unresponsive.
     */
    private Processor itemPickerListener;

    public void setOnItemPickerListener(Processor listener) {
        itemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExpiryDateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindExpiryDate(((ExpiryDateViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return (expiryDates == null ? 0 : expiryDates.length);
    }

    public ExpiryDateViewHolder createExpiryDateHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_white_and_center_text_view, parent, false);
        return new ExpiryDateViewHolder(itemView);
    }

    public void bindExpiryDate(ExpiryDateViewHolder holder, int position) {
        // The text comes from the ExpiryDate itself rather than from a switch, so a new choice in
        // the array needs no change here.
        holder.nameView.setText(expiryDates[position].transformToStringTime(resources));
    }

    class ExpiryDateViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public ExpiryDateViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        // Taken at tap time because a holder is rebound to other positions as it
                        // is recycled.
                        int position = ExpiryDateViewHolder.this.getAdapterPosition();
                        ExpiryDate expiryDate = expiryDates[position];
                        itemPickerListener.handleObject(expiryDate);
                    }
                }
            });
        }
    }
}
