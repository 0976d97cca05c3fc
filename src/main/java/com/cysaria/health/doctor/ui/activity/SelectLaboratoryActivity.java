/*
 * Shows a laboratory picker and hands the chosen laboratory back to the calling screen as the
 * activity result. The picker's item callback delivers the selection. returnLaboratory puts it in
 * the result intent under "laboratory" with RESULT_OK, and the screen then closes.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.common.widget.pickerview.laboratory.LaboratoryPickerView;
import com.cysaria.health.doctor.R;

/**
 * 设置实验室信息
 */

public class SelectLaboratoryActivity extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the picker callback is the screen's only logic.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_laboratory);

        setupPicker();
    }

    private void setupPicker() {
        LaboratoryPickerView pickerView = (LaboratoryPickerView) findViewById(R.id.laboratoryPickerView);

        pickerView.setPickerItemListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                // setResult has to run before finish so the caller receives the laboratory; the
                // cast expects the picker to deliver only Laboratory objects.
                returnLaboratory((Laboratory) object);
                finish();
            }
        });
    }

    private void returnLaboratory(Laboratory laboratory) {
        Intent intent = new Intent();
        intent.putExtra("laboratory", laboratory);

        setResult(RESULT_OK, intent);
    }
}
