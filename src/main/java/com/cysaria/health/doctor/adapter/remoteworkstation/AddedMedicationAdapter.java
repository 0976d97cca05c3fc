/*
 * Shows the medications being prescribed. Each row lets the user edit quantity, dosage, dosage
 * unit, frequency, administration route and a note, or delete the row. Each edit addresses the
 * row's index both in the adapter's own list and in the shared MedicationCache singleton; only the
 * quantity change updates just the cache. The two lists must therefore hold matching items in the
 * same order, and setMedications does not touch the cache. Unit, frequency and route come from
 * bottom sheets whose tags Medication turns into enum values, and the row is rebound after each
 * pick. Deleting removes the same index from both lists.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.QuantityView;
import com.cysaria.health.drug.common.cache.MedicationCache;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.ArrayList;
import java.util.List;

public class AddedMedicationAdapter extends RecyclerView.Adapter{

    /**
     * The adapter's own list. setMedications copies items into it, so the caller's list object
     * itself is never held.
     */
    private List<Medication> medications = new ArrayList<>();


    @Override
    public int getItemCount() {
        return medications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MedicationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emr_added_medication,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MedicationViewHolder){
            ((MedicationViewHolder)holder).bindMedication(medications.get(position));
        }
    }

    /**
     * Null or empty input leaves the list empty. Each call triggers a full refresh rather than
     * per-item updates.
     */
    public void setMedications(List<Medication> medications){
        this.medications.clear();
        if (medications != null && medications.size() > 0) {
            this.medications.addAll(medications);
        }
        notifyDataSetChanged();
    }

    /**
     * Subviews are found and listeners attached once, in the constructor. Each listener reads
     * getAdapterPosition when its event fires, so a recycled holder acts on the item it is
     * currently bound to.
     */
    class MedicationViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        TextView nameView,usageView,dosageUnitView,routeView;
        EditText dosageView,markView;
        QuantityView quantityView;

        public MedicationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            bindViews();
            setListeners();
        }

        private void bindViews(){
            nameView = (TextView) itemView.findViewById(R.id.tv_medication_name);
            quantityView = (QuantityView) itemView.findViewById(R.id.quantity_view);
            usageView = (TextView) itemView.findViewById(R.id.tv_usage);
            dosageView = (EditText) itemView.findViewById(R.id.et_dosage_value);
            dosageUnitView = (TextView) itemView.findViewById(R.id.tv_dosage_unit);
            routeView = (TextView) itemView.findViewById(R.id.tv_administrationRoute);
            markView = (EditText) itemView.findViewById(R.id.et_mark);
        }

        private void setListeners(){
            itemView.findViewById(R.id.iv_btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a layout is pending or the row is already gone, the position is
                    // NO_POSITION (-1), and removing at that index would throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes the same index from the cache and the adapter list so the two stay
                    // aligned. notifyItemRemoved then shifts the rows below up by one.
                    MedicationCache.getInstance().removeMedication(position);
                    medications.remove(position);
                    notifyItemRemoved(position);
                }
            });
            quantityView.setOnQuantityChangeListener(new QuantityView.QuantityChangeListener() {
                @Override
                public void onQuantityChanged(int quantity) {
                    // Quantity is written to the cached entry only; the adapter's own Medication
                    // keeps its previous quantity.
                    MedicationCache.getInstance().getMedications().get(getAdapterPosition()).setQuantity(quantity);
                }
            });
            itemView.findViewById(R.id.rl_usage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFrequencyDialog();
                }
            });
            dosageView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Blank text stores 0; for example, "12" stores 12. The value goes to the
                    // cached entry and to the adapter's entry at the same index.
                    int dosage = 0;
                    if (!TextUtils.isEmpty(s.toString().trim())){
                        dosage = Integer.parseInt(s.toString().trim());
                    }
                    MedicationCache.getInstance().getMedications().get(getAdapterPosition()).setDosage(dosage);
                    medications.get(getAdapterPosition()).setDosage(dosage);
                }
            });
            itemView.findViewById(R.id.ll_usage_unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDosageUnitDialog();
                }
            });
            itemView.findViewById(R.id.rl_administrationRoute).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRouteDialog();
                }
            });
            markView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text overwrites only a stored mark, so clearing the field removes the
                    // previous mark. bindMedication's setText also runs this watcher.
                    if (!TextUtils.isEmpty(s.toString().trim()) || !TextUtils.isEmpty(medications.get(getAdapterPosition()).getMark())) {
                        MedicationCache.getInstance().getMedications().get(getAdapterPosition()).setMark(s.toString().trim());
                        medications.get(getAdapterPosition()).setMark(s.toString().trim());
                    }
                }
            });
        }

        /**
         * Fills the row from one Medication on every bind and again after each bottom-sheet pick.
         * The setText calls on the dosage and note fields fire their TextWatchers, which write the
         * shown values back into both lists.
         */
        public void bindMedication(Medication medication){
            String drugName = medication.getDrugName();
            int quantity = medication.getQuantity();
            String usage = medication.transformFrequencyUnitToString(rootView.getResources());
            int dosage = medication.getDosage();
            String dosageUnit = medication.transformDosageUnitToString(rootView.getResources());
            String route = medication.transformAdministrationRouteToString(rootView.getResources());
            String mark = medication.getMark();
            nameView.setText(ValueUtils.orEmpty(drugName));
            quantityView.setQuantity(ValueUtils.toInt(quantity));
            usageView.setText(ValueUtils.orEmpty(usage));
            // When the unit string is null, the dosage field is left as it was. Otherwise the
            // field shows the number with the cursor placed at its end.
            if (dosageUnit != null) {
                dosageView.setText(String.valueOf(dosage));
                dosageView.setSelection(dosageView.length());
            }
            dosageUnitView.setText(ValueUtils.orEmpty(dosageUnit));
            routeView.setText(ValueUtils.orEmpty(route));
            markView.setText(ValueUtils.orEmpty(mark));
            markView.setSelection(markView.length());
        }

        /**
         * Each item passes the same string as its text and its tag, so the tag handed to the click
         * callback is exactly the label that was shown.
         */
        private void showFrequencyDialog() {
           new QMUIBottomSheet.BottomListSheetBuilder(rootView.getContext())
                   .addItem("无","无")
                   .addItem("三次一日","三次一日")
                   .addItem("两次一日","两次一日")
                   .addItem("一日一次","一日一次")
                   .addItem("两日一次","两日一次")
                   .addItem("三日一次","三日一次")
                   .addItem("一周一次","一周一次")
                   .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                       @Override
                       public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                           dialog.dismiss();
                           dialog.cancel();
                           Medication.FrequencyUnit frequencyUnit = Medication.transformString2FrequencyUnit(tag);
                           Medication medication = medications.get(getAdapterPosition());
                           medication.setFrequencyUnit(frequencyUnit);
                            // Writes the same frequency to the cached entry at this index, then
                            // rebinds so the usage text shows the new choice.
                            MedicationCache.getInstance().getMedications().get(getAdapterPosition()).setFrequencyUnit(frequencyUnit);
                           bindMedication(medication);
                       }
                   }).build().show();
        }

        private void showDosageUnitDialog() {
            new QMUIBottomSheet.BottomListSheetBuilder(rootView.getContext())
                    .addItem("无","无")
                    .addItem("g／次","g／次")
                    .addItem("mg／次","mg／次")
                    .addItem("ml／次","ml／次")
                    .addItem("ug／次","ug／次")
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            dialog.cancel();
                            Medication.DosageUnit dosageUnit = Medication.transformString2DosageUnit(tag);
                            Medication medication = medications.get(getAdapterPosition());
                            // No unit clears the dosage; any other unit keeps at least 1.
                            medication.setDosage(dosageUnit == Medication.DosageUnit.none ? 0 : medication.getDosage() > 0 ? medication.getDosage() : 1);
                            medication.setDosageUnit(dosageUnit);
                            // The cached entry applies the same rule using its own dosage. For
                            // example, cached 3 and adapter 0 with mg picked gives cached 3 and
                            // adapter 1; picking the none option gives 0 for both.
                            Medication m = MedicationCache.getInstance().getMedications().get(getAdapterPosition());
                            m.setDosage(dosageUnit == Medication.DosageUnit.none ? 0 : m.getDosage() > 0 ? m.getDosage() : 1);
                            m.setDosageUnit(dosageUnit);
                            // The rebind sets the dosage text, and the dosage watcher then writes
                            // that value back to both lists.
                            bindMedication(medication);
                        }
                    }).build().show();
        }

        /**
         * Same pattern as the other two sheets: the tag is the label, it is converted to an
         * AdministrationRoute, stored in both lists at this index, and the row is rebound.
         */
        private void showRouteDialog() {
            new QMUIBottomSheet.BottomListSheetBuilder(rootView.getContext())
                    .addItem("无","无")
                    .addItem("口服","口服")
                    .addItem("喷雾","喷雾")
                    .addItem("滴眼","滴眼")
                    .addItem("皮下注射","皮下注射")
                    .addItem("肌肉注射","肌肉注射")
                    .addItem("静脉注射","静脉注射")
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            dialog.cancel();
                            Medication.AdministrationRoute route = Medication.transformString2AdministrationRoute(tag);
                            Medication medication = medications.get(getAdapterPosition());
                            medication.setAdministrationRoute(route);
                            MedicationCache.getInstance().getMedications().get(getAdapterPosition()).setAdministrationRoute(route);
                            bindMedication(medication);
                        }
                    }).build().show();
        }
    }
}
