/*
 * Lists five dosage units as centered text rows and passes the tapped unit to an optional
 * Processor. The units array fixes the row count, the order and the value each row reports.
 * bindUnit maps each unit to its string resource. The click handler in each holder reads the
 * holder's adapter position at tap time and indexes the same array. Holders come only from
 * createUnitHolder, which is why the cast in onBindViewHolder holds.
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
import com.cysaria.health.drug.common.entity.Medication.DosageUnit;

public class DosageUnitListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Resources resources;

    /**
     * Rows follow this order: none, g, mg, ml, ug. For example, a tap on the third row reports
     * DosageUnit.mg. A unit added here needs a matching case in bindUnit to get a label.
     */
    private DosageUnit[] units = new DosageUnit[]{
            DosageUnit.none,
            DosageUnit.g,
            DosageUnit.mg,
            DosageUnit.ml,
            DosageUnit.ug,
    };

    public DosageUnitListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    /**
     * Read on each tap, so it may be set after rows are shown; while it is null, taps do nothing.
     */
    private Processor itemPickerListener;

    public void setOnItemPickerListener(Processor listener) {
        itemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUnitHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUnit(((DosageUnitViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return units.length;
    }

    public DosageUnitViewHolder createUnitHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the route and frequency lists, and the holder expects a
        // TextView with id tv_name inside it.
        View itemView = inflater.inflate(R.layout.row_white_and_center_text_view, parent, false);
        return new DosageUnitViewHolder(itemView);
    }

    public void bindUnit(DosageUnitViewHolder holder, int position) {
        // The switch below matches on the unit's value, so its cases can be in any order.
        DosageUnit unit = units[position];

        switch (unit) {
            case none:
                holder.nameView.setText(resources.getString(R.string.dosage_unit_none));
                break;
            case g:
                holder.nameView.setText(resources.getString(R.string.dosage_unit_g));
                break;
            case mg:
                holder.nameView.setText(resources.getString(R.string.dosage_unit_mg));
                break;
            case ml:
                holder.nameView.setText(resources.getString(R.string.dosage_unit_ml));
                break;
            case ug:
                holder.nameView.setText(resources.getString(R.string.dosage_unit_ug));
                break;
        }
    }

    class DosageUnitViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public DosageUnitViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        // Taken when the tap happens, not stored at bind time, since a holder is
                        // reused for other rows.
                        int position = DosageUnitViewHolder.this.getAdapterPosition();
                        itemPickerListener.handleObject(units[position]);
                    }
                }
            });
        }
    }
}
