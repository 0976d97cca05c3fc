/*
 * Edits a hospital's name and district and returns it to the caller under the "hospital" extra,
 * starting from any Hospital passed in under the same key. The district comes from the passed
 * hospital or from an area picker popup. The title bar's right action requires a name and a
 * district, writes both onto the hospital (creating one if none was passed) and finishes with
 * RESULT_OK. Back and close also set a result: OK with the hospital as it currently stands if one
 * exists, otherwise CANCELED.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.common.entity.District;
import com.cysaria.health.common.entity.Hospital;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.pickerview.area.Area;
import com.cysaria.health.common.widget.pickerview.area.AreaPopupWindow;
import com.cysaria.health.doctor.R;

/**
 * Description: 选择所在医院
 */
public class SelectHospitalActivity extends BaseActivity {

    private NormalTitleBar titleBar;
    private TextView areaText;
    private EditText hospitalEdit;
    private AreaPopupWindow areaPicker;
    private Hospital hospital;
    private District district;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen keeps all of its state in its own fields.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hospital);

        initViews();
        loadHospitalFromIntent();
        initListeners();
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        hospitalEdit = (EditText) findViewById(R.id.et_hospital);
        areaText = (TextView) findViewById(R.id.tv_area);
    }

    private void loadHospitalFromIntent() {

        hospital = getIntent().getParcelableExtra("hospital");
        if (hospital != null) {
            district = hospital.getDistrict();

            hospitalEdit.setText(hospital.getName());
            // Moves the cursor to the end of the prefilled name.
            hospitalEdit.setSelection(hospitalEdit.length());

            if (district != null) {
                areaText.setText(district.getProvince().getName() + district.getCity().getName() + district.getTown().getName());
            }
        }
    }

    private void initListeners() {

        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                showAreaPicker();
            }
        });

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is not trimmed, so a name of only spaces passes the empty check.
                String hospitalName = hospitalEdit.getText().toString();
                if (TextUtils.isEmpty(hospitalName)) {
                    ToastUtils.showToast(SelectHospitalActivity.this, "未填写医院");
                } else if (district == null) {
                    ToastUtils.showToast(SelectHospitalActivity.this, "未选择地址");
                } else {
                    onCancel();
                    if (hospital == null) {
                        hospital = new Hospital();
                    }
                    // Writes onto the hospital object read from the intent when one was passed,
                    // otherwise onto the one just created.
                    hospital.setDistrict(district);
                    hospital.setName(hospitalName);

                    setHospitalResult();
                    finish();
                }
            }
        });

    }

    private void setHospitalResult() {
        // The hospital is null only when no extra was passed and the title action never completed,
        // so only then is the result CANCELED.
        if (hospital == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("hospital", hospital);
            setResult(RESULT_OK, data);
        }
    }

    private void showAreaPicker() {
        // The popup is built once and toggled on each tap; every selection replaces district with
        // a new District, and a null level shows as empty text, e.g. a null city shows only
        // province and town.
        if (areaPicker == null) {
            areaPicker = new AreaPopupWindow(this);
            areaPicker.setOnAreaSelectedListener(new AreaPopupWindow.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(Area province, Area city, Area town) {
                    district = new District(province, city, town);
                    areaText.setText(new StringBuilder()
                            .append(province == null ? "" : province.getName())
                            .append(city == null ? "" : city.getName())
                            .append(town == null ? "" : town.getName()).toString());
                }
            });
        }
        areaPicker.toggle(titleBar);
    }

    @Override
    public void closeActivity() {
        // The result is set before super.closeActivity so it is in place by the time the activity
        // finishes; onBackPressed below follows the same order.
        setHospitalResult();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        setHospitalResult();
        super.onBackPressed();
    }
}
