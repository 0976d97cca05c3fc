/*
 * Shows a fixed list of dosing frequencies as centered text rows and passes the tapped
 * FrequencyUnit to an optional Processor. The frequencies array is the single source for how many
 * rows there are, their order and what each row reports. bindFrequency turns each value into a
 * localized label through the Resources kept from the constructor. Each holder's click handler
 * reads its adapter position when tapped and indexes the same array, so display and reported value
 * always come from one entry.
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
import com.cysaria.health.drug.common.entity.Medication.FrequencyUnit;

public class FrequencyUnitListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Resources resources;

    /**
     * Array order, not switch order, decides the rows: None first, then ThreeTimesADay through
     * OnceAWeek. For example, position 1 reports ThreeTimesADay and position 6 reports OnceAWeek.
     */
    private FrequencyUnit[] frequencies = new FrequencyUnit[] {
            FrequencyUnit.None,
            FrequencyUnit.ThreeTimesADay,
            FrequencyUnit.TwiceTimesADay,
            FrequencyUnit.OnceADay,
            FrequencyUnit.OnceInTwoDay,
            FrequencyUnit.OnceInThreeDay,
            FrequencyUnit.OnceAWeek,
    };

    public FrequencyUnitListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * Checked on each tap, so it can be swapped at any time; null makes rows inert.
     */
    private Processor itemPickerListener;

    public void setOnItemPickerListener(Processor listener) {
        itemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType goes unused.
        return createFrequencyHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast only because createFrequencyHolder builds every holder this adapter uses.
        bindFrequency(((FrequencyUnitViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return frequencies.length;
    }

    public FrequencyUnitViewHolder createFrequencyHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_white_and_center_text_view, parent, false);
        return new FrequencyUnitViewHolder(itemView);
    }

    public void bindFrequency(FrequencyUnitViewHolder holder, int position) {
        // Case order in the switch has no effect because each case matches by value. None sits at
        // position 0 in the array yet still gets frequency_unit_none from the last case. A value
        // added to the array with no case here gets no text.
        FrequencyUnit frequency = frequencies[position];

        switch (frequency) {
            case ThreeTimesADay:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_three_times_a_day));
                break;
            case TwiceTimesADay:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_twice_times_a_day));
                break;
            case OnceADay:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_once_a_day));
                break;
            case OnceInTwoDay:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_once_in_two_day));
                break;
            case OnceInThreeDay:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_once_in_three_day));
                break;
            case OnceAWeek:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_once_a_week));
                break;
            case None:
                holder.nameView.setText(resources.getString(R.string.frequency_unit_none));
                break;
        }
    }

    class FrequencyUnitViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public FrequencyUnitViewHolder(View view) {
            super(view);

            // Found once per holder so rebinding only calls setText.
            nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        int position = FrequencyUnitViewHolder.this.getAdapterPosition();
                        // The position is read at tap time, since recycled holders move between
                        // rows.
                        itemPickerListener.handleObject(frequencies[position]);
                    }
                }
            });
        }
    }
}
