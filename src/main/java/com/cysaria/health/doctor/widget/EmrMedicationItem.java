/*
 * Shows one prescribed medication as a card, with name, quantity, frequency, dosage, route and
 * remark rows inflated from a layout, plus an edit button. bindMedication fills every row from a
 * Medication and switches between an editable style and a read-only gray style. The caller wires
 * the edit button through setOnEditBtnClickListener.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.drug.common.entity.Medication;

public class EmrMedicationItem extends LinearLayout
{
    private TextView nameView;

    private EMRInfoView quantityView;
    private EMRInfoView usageView;
    private EMRInfoView dosageView;
    private EMRInfoView routeView;
    private EMRInfoView markView;

    private View editButton;

    /**
     * The last medication bound; it is stored by bindMedication and read within that same call.
     */
    private Medication medication;

    public EmrMedicationItem(Context context) {
        this(context, null);
    }

    public EmrMedicationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmrMedicationItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.item_emr_medication, this);

        editButton = findViewById(R.id.iv_medication_edit);
        nameView = (TextView) findViewById(R.id.tv_medication_name);

        quantityView = (EMRInfoView) findViewById(R.id.eiv_quantity);
        usageView = (EMRInfoView) findViewById(R.id.eiv_usage);
        dosageView = (EMRInfoView) findViewById(R.id.eiv_dosage);
        routeView = (EMRInfoView) findViewById(R.id.eiv_administrationRoute);
        markView = (EMRInfoView) findViewById(R.id.eiv_mark);
    }

    public void bindMedication(Medication medication, boolean isWriting)
    {
        // A null medication is ignored, so the card keeps whatever it showed before.
        if(medication != null)
        {
            this.medication = medication;

            String drugName = medication.getDrugName();
            int quantity = medication.getQuantity();
            // Frequency, dosage unit and route come back as display text built by the Medication
            // from the app's resources. The dosage text is used as the unit, which is why the
            // amount is put in front of it below.
            String usage = this.medication.transformFrequencyUnitToString(getContext().getResources());
            String dosage = this.medication.transformDosageUnitToString(getContext().getResources());
            String route = this.medication.transformAdministrationRouteToString(getContext().getResources());

            // isWriting picks the whole style at once. When editing, the card gets the white
            // selector background, a visible edit button and a 16sp name; otherwise it gets a
            // light gray background, a hidden button and a 15sp name.
            setBackgroundResource(isWriting ? R.drawable.selector_all_corners_white : R.drawable.shape_all_corners_gray_light);
            editButton.setVisibility(isWriting ? View.VISIBLE : View.GONE);
            nameView.setTextSize(isWriting ? 16 : 15);

            nameView.setText(ValueUtils.orEmpty(drugName));
            // A zero or negative quantity counts as not given and shows a placeholder instead of
            // the number.
            quantityView.setText(quantity <= 0 ? "未指定" : String.valueOf(quantity));
            usageView.setText(ValueUtils.defaultIfEmpty(usage, "无"));
            // The amount goes before its unit, as the editor and the other medication lists show it.
            dosageView.setText(TextUtils.isEmpty(dosage) ? "无" : this.medication.getDosage() + dosage);
            routeView.setText(ValueUtils.defaultIfEmpty(route, "无"));
            markView.setText(ValueUtils.defaultIfEmpty(this.medication.getMark(), "无"));
        }
    }


    public void setOnEditBtnClickListener(OnClickListener listener)
    {
        editButton.setOnClickListener(listener);
    }
}
