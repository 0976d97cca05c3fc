/*
 * Shows shared medications, one row per Medication with picture, name, quantity, note, frequency,
 * dosage and administration route. bindItem fills the plain text fields, then hands the three
 * optional parts to helpers that hide a view when its value is missing and show it otherwise. The
 * Medication itself turns frequency, dosage unit and route into text from the app resources, so
 * their wording comes from there.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.List;

/**
 * 共享药品列表的适配器.
 *
 */
public class SharedMedicationListAdapter extends RecyclerView.Adapter {
    private Context context;
    private Resources resources;
    private LayoutInflater inflater;
    /**
     * Held as given; getItemCount treats null as an empty list.
     */
    private List<Medication> medications;

    public SharedMedicationListAdapter(Context context, List<Medication> medications) {
        this.context = context;
        this.medications = medications;

        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the list itself.
        Holder holder = new Holder(inflater.inflate(R.layout.row_shared_medication, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((Holder) holder, position);
    }

    public void bindItem(Holder holder, int position) {
        Medication medication = medications.get(position);

        holder.nameView.setText(medication.getDrugName());
        holder.quantityView.setText(String.valueOf(medication.getQuantity()));
        holder.markView.setText(medication.getMark());

        // 设置服药频率
        bindFrequency(holder, medication);

        // 设置服药剂量
        bindDosage(holder, medication);

        // 设置给药途径
        bindAdministrationRoute(holder, medication);

        String url = medication.getDrugPicture();

        // The picture URL goes to the loader as it was read, with no empty check and no default
        // drawable.
        ImageLoader.getInstance().display(context, holder.imageView, url);
    }

    /**
     * 绑定服药频率.
     */
    private void bindFrequency(Holder holder, Medication medication) {
        String frequencyUnit = medication.transformFrequencyUnitToString(resources);

        // Both visibility states are set because rows are recycled: a frequency view hidden for
        // one medication must be shown again when the row is reused for one that has a frequency.
        if (TextUtils.isEmpty(frequencyUnit)) {
            holder.frequencyView.setVisibility(View.GONE);
        } else {
            holder.frequencyView.setVisibility(View.VISIBLE);
            holder.frequencyView.setText(frequencyUnit);
        }
    }

    /**
     * 绑定服药剂量.
     */
    private void bindDosage(Holder holder, Medication medication) {
        // Without a dosage unit, both the unit and the number are hidden, so a dose is never shown
        // without its unit.
        if (medication.getDosageUnit() == null) {
            holder.dosageUnitView.setVisibility(View.GONE);
            holder.dosageView.setVisibility(View.GONE);
        } else {
            String unit = medication.transformDosageUnitToString(resources);
            holder.dosageUnitView.setVisibility(View.VISIBLE);
            holder.dosageUnitView.setText(unit);

            int dosage = medication.getDosage();
            // With a unit present, a dosage of 0 hides only the number; for example, a set unit
            // with dosage 0 shows the unit alone, while dosage 2 shows 2 beside the unit.
            holder.dosageView.setVisibility(dosage == 0 ? View.GONE : View.VISIBLE);
            // The text is set even when the view is hidden; String.valueOf is needed because
            // setText with a plain int would be treated as a string resource id.
            holder.dosageView.setText(String.valueOf(dosage));
        }
    }

    /**
     * 绑定给药途径.
     */
    private void bindAdministrationRoute(Holder holder, Medication medication) {
        String route = medication.transformAdministrationRouteToString(resources);

        // Follows the same show-or-hide rule as frequency: an empty or null route string hides the
        // view, and anything else is shown.
        if (TextUtils.isEmpty(route)) {
            holder.routeView.setVisibility(View.GONE);
        } else {
            holder.routeView.setVisibility(View.VISIBLE);
            holder.routeView.setText(route);
        }
    }

    @Override
    public int getItemCount() {
        return medications == null ? 0 : medications.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does no repeated
     * findViewById lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        private TextView nameView;
        private TextView quantityView;

        private TextView frequencyView;
        private TextView dosageView;
        private TextView dosageUnitView;
        private TextView routeView;

        private TextView markView;

        public Holder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_pic);

            nameView = (TextView) itemView.findViewById(R.id.tv_medication_name);
            quantityView = (TextView) itemView.findViewById(R.id.tv_quantity);

            frequencyView = (TextView) itemView.findViewById(R.id.tv_frequency_unit);
            dosageView = (TextView) itemView.findViewById(R.id.tv_dosage);
            dosageUnitView = (TextView) itemView.findViewById(R.id.tv_dosage_unit);
            routeView = (TextView) itemView.findViewById(R.id.tv_administrationRoute);

            markView = (TextView) itemView.findViewById(R.id.tv_mark);
        }
    }
}
