/*
 * Form screen for adding a delivery address (editType 0, the default) or editing one passed as a
 * parcelable extra (editType 1). On the title-bar button, the fields are checked in order, each
 * check copying its value into the address object, which is then handed to AddressEditPresenter;
 * the outcome arrives through the AddressCallback methods. The area comes from an AreaPopupWindow
 * whose selection is kept in three fields and copied into the address only at validation time. On
 * success the screen returns RESULT_OK with the editType and, for a default address, caches its id
 * as the last selection.
 */
package com.cysaria.health.drug.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.pickerview.area.Area;
import com.cysaria.health.common.widget.pickerview.area.AreaPopupWindow;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.address.presenter.AddressEditPresenter;
import com.cysaria.health.drug.common.mvp.view.AddressCallback;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

public class EditDeliveryAddressActivity extends BaseActivity implements AddressCallback {

    private LoadingDialog loadingDialog;
    private NormalTitleBar titleBar;
    private EditText nameEditText;
    private EditText phoneEditText;
    private TextView areaTextView;
    private EditText detailEditText;
    private View defaultLayout;
    private SmoothCheckBox defaultCheckBox;

    /**
     * 0 means a new address and 1 means editing the one from the intent; the default is 0.
     */
    private int editType;
    private DeliveryAddress address;
    private AreaPopupWindow areaPicker;

    /**
     * Set only by the area picker, so they stay null when an edited address keeps its area;
     * applyArea then leaves the stored codes in place.
     */
    private Area province;
    private Area city;
    private Area district;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    protected AddressEditPresenter applyStatusBar() {
        return new AddressEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_delivery_address);
        initViews();
        // When initIntentData returns false the form is neither filled nor wired, because finish
        // has already been requested.
        if (initIntentData()) {
            fillForm();
            bindListeners();
        }
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        nameEditText = (EditText) findViewById(R.id.et_name);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        detailEditText = (EditText) findViewById(R.id.et_delivery_address_detail);
        areaTextView = (TextView) findViewById(R.id.tv_area);
        defaultLayout = findViewById(R.id.layout_checkBox);
        defaultCheckBox = (SmoothCheckBox) findViewById(R.id.checkBox);
    }

    private boolean initIntentData() {
        editType = getIntent().getIntExtra("editType", 0);
        // Read before the switch but replaced by a fresh object in add mode, so any address passed
        // with editType 0 is ignored.
        address = getIntent().getParcelableExtra("DeliveryAddress");
        switch (editType) {
            case 0:
                address = new DeliveryAddress();
                defaultLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Editing without an address finishes the screen; execution still continues to the
                // visibility change and the false return.
                if (null == address) {
                    finish();
                }
                // The default row is hidden in edit mode, so the checkbox keeps the flag fillForm
                // loaded, and validateForm copies that same value back.
                defaultLayout.setVisibility(View.GONE);
                break;
        }
        return null != address;
    }

    private void fillForm() {
        // Only edit mode pre-fills the fields; add mode starts with empty ones.
        if (editType == 1) {
            nameEditText.setText(address.getName());
            phoneEditText.setText(address.getPhone());
            areaTextView.setText(address.getAreaAddress());
            detailEditText.setText(address.getDeliveryAddressDetail());
            defaultCheckBox.setChecked(address.isDefault());
        }
    }

    private void bindListeners() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing reaches the presenter unless every check passes.
                if (validateForm()) {
                    switch (editType) {
                        case 0:
                            ((AddressEditPresenter) presenter).saveAddress(address);
                            break;
                        case 1:
                            ((AddressEditPresenter) presenter).deleteAddress(address);
                            break;
                    }
                }
            }
        });
        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                // Toggles the checkbox with animation; its state is read only when the form is
                // validated.
                defaultCheckBox.setChecked(!defaultCheckBox.isChecked(), true);
            }
        });
        areaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
                showAreaPicker();
            }
        });
    }

    private boolean validateForm() {
        // Copied before the checks, so it is set even when validation fails.
        address.setDefault(defaultCheckBox.isChecked());
        String name = nameEditText.getText().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        String detai = detailEditText.getText().toString().trim();
        // Checks run left to right and stop at the first failure, so only one toast appears; for
        // example, an empty name stops before the phone or area is looked at, while any field
        // checked earlier has already been written into address.
        return validateName(name) && validatePhone(phone) && applyArea() && validateDetail(detai);
    }

    private boolean applyArea() {
        if (province != null) {
            address.setProvinceCode(String.valueOf(province.getCode()));
            address.setProvinceName(province.getName());
        }
        if (city != null) {
            address.setCityCode(String.valueOf(city.getCode()));
            address.setCityName(city.getName());
        }
        if (district != null) {
            address.setDistrictCode(String.valueOf(district.getCode()));
            address.setDistrictName(district.getName());
        }

        // Province and city codes are required, while the district is optional; codes already on
        // an edited address count, so saving again without opening the picker passes.
        boolean success = !TextUtils.isEmpty(address.getProvinceCode()) && !TextUtils.isEmpty(address.getCityCode());
        if (!success) {
            ToastUtils.showToast(this, getString(R.string.area_address_cannot_be_empty));
        }
        return success;
    }

    private void showAreaPicker() {
        // The picker is built once and reused; later taps just toggle it, anchored to the title
        // bar.
        if (null == areaPicker) {
            areaPicker = new AreaPopupWindow(this);
            areaPicker.setOnAreaSelectedListener(new AreaPopupWindow.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(Area province, Area city, Area district) {
                    EditDeliveryAddressActivity.this.province = province;
                    EditDeliveryAddressActivity.this.city = city;
                    EditDeliveryAddressActivity.this.district = district;
                    // Shows the names joined with no separator, with an empty string for any level
                    // that is null.
                    areaTextView.setText(new StringBuilder().append(EditDeliveryAddressActivity.this.province == null ? "" : EditDeliveryAddressActivity.this.province.getName()).append(EditDeliveryAddressActivity.this.city == null ? "" : EditDeliveryAddressActivity.this.city.getName()).append(EditDeliveryAddressActivity.this.district == null ? "" : EditDeliveryAddressActivity.this.district.getName()).toString());
                }
            });
        }
        areaPicker.toggle(titleBar);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // editType travels with the result, while the list screen reacts only to RESULT_OK.
        intent.putExtra("editType", editType);
        setResult(RESULT_OK, intent);
        // A default address becomes the cached selection, which the list screen reads on its next
        // load.
        if (address.isDefault()) {
            MedicationCache.saveLastPrescriptionId(this, address.getId());
        }
    }

    @Override
    public void onAddressAdded(DeliveryAddress address) {
        ToastUtils.showToast(this, getString(R.string.add_delivery_address_success));
        returnResult();
        finish();
    }

    @Override
    public void onAddAddressFailure() {
        ToastUtils.showToast(this, getString(R.string.add_delivery_address_failure));
    }

    @Override
    public void onAddressSaved() {
        ToastUtils.showToast(this, getString(R.string.update_delivery_address_success));
        returnResult();
        finish();
    }

    @Override
    public void onUpdateAddressFailure() {
        ToastUtils.showToast(this, getString(R.string.update_delivery_address_failure));
    }

    @Override
    public void showLoadingIndicator() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    private boolean validateName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.name_cannot_be_empty));
        }
        address.setName(name);
        // The name is stored even when empty; only the return value signals the failure.
        return !TextUtils.isEmpty(name);
    }

    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.phone_cannot_be_empty));
        } else if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtils.showToast(this, getString(R.string.phone_format_error));
        } else {
            address.setPhone(phone);
            return true;
        }
        return false;
    }

    private boolean validateDetail(String detail) {
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.showToast(this, getString(R.string.delivery_address_detail_cannot_be_empty));
        }
        // As with the name, the detail is stored before the empty check decides the result.
        address.setDeliveryAddressDetail(detail);
        return !TextUtils.isEmpty(detail);
    }
}
