/*
 * Renders a numbered list of prescription Medication entries, one row per item, showing the name,
 * administration route, dosage and frequency. onBindViewHolder numbers the row and passes the
 * row's TextViews to three private helpers. Each helper shows its view only when the matching
 * Medication enum holds a real value. It turns that value into text through the Resources captured
 * in the constructor. MedicationViewHolder resolves the four TextViews once per inflated row.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.List;

public class PrescriptionMedicationListAdapter extends RecyclerView.Adapter<PrescriptionMedicationListAdapter.MedicationViewHolder> {
    private LayoutInflater inflater;
    private Resources resources;
    private List<Medication> medications;

    public PrescriptionMedicationListAdapter(Context context, List<Medication> medications) {
        this.medications = medications;
        // Resources are kept so the helpers can pass them to Medication's transform methods on
        // every bind.
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MedicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_prescription_medication, parent, false);
        return new MedicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MedicationViewHolder holder, int position) {
        Medication medication = medications.get(position);
        // Java evaluates left to right, so position + 1 is integer addition before string
        // concatenation: position 0 gives "1. " followed by the drug name.
        holder.medicationName.setText(position + 1 + ". " + medication.getDrugName());
        setAdministrationRoute(holder.administrationRouteView, medication);
        setDosage(holder.dosageView, medication);
        setFrequency(holder.frequencyView, medication);
    }

    private void setAdministrationRoute(TextView administrationRouteView, Medication medication) {
        Medication.AdministrationRoute administrationRoute = medication.getAdministrationRoute();
        // Both branches set visibility because rows are recycled: a row that showed a route for
        // one item must be hidden again for an item whose route is null or None.
        if (administrationRoute != null && administrationRoute != Medication.AdministrationRoute.None) {
            administrationRouteView.setVisibility(View.VISIBLE);
            administrationRouteView.setText(medication.transformAdministrationRouteToString(resources));
        } else {
            administrationRouteView.setVisibility(View.GONE);
        }
    }

    private void setDosage(TextView dosageView, Medication medication) {
        Medication.DosageUnit dosageUnit = medication.getDosageUnit();
        // The dosage is read even when the unit is null or none, but it is shown only together
        // with a unit; a dosage of 2 displays as "2 " followed by the unit text.
        int dosage = medication.getDosage();
        if (dosageUnit != null && dosageUnit != Medication.DosageUnit.none) {
            dosageView.setVisibility(View.VISIBLE);
            dosageView.setText(String.valueOf(dosage) + " " + medication.transformDosageUnitToString(resources));
        } else {
            dosageView.setVisibility(View.GONE);
        }
    }

    private void setFrequency(TextView frequencyView, Medication medication) {
        Medication.FrequencyUnit frequencyUnit = medication.getFrequencyUnit();
        // The frequency text comes entirely from transformFrequencyUnitToString; a null or None
        // unit hides the view.
        if (frequencyUnit != null && frequencyUnit != Medication.FrequencyUnit.None) {
            frequencyView.setVisibility(View.VISIBLE);
            frequencyView.setText(medication.transformFrequencyUnitToString(resources));
        } else {
            frequencyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return medications == null ? 0 : medications.size();
    }

    class MedicationViewHolder extends RecyclerView.ViewHolder {
        private TextView medicationName;
        private TextView administrationRouteView;
        private TextView dosageView;
        private TextView frequencyView;

        public MedicationViewHolder(View itemView) {
            super(itemView);
            medicationName = (TextView) itemView.findViewById(R.id.tv_medication_name);
            administrationRouteView = (TextView) itemView.findViewById(R.id.tv_administrationRoute);
            dosageView = (TextView) itemView.findViewById(R.id.tv_dosage);
            frequencyView = (TextView) itemView.findViewById(R.id.tv_frequency);
        }
    }
}
