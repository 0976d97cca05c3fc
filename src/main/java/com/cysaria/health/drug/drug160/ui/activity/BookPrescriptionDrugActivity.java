/*
 * Screen for booking prescription drugs. It requires a non-empty medication list from the
 * launching intent, shows the items and their total, and loads a default delivery address through
 * PrescriptionPresenter. It lets the user pick another address or attach a prescription photo from
 * the gallery or camera. Pickers and the camera report back through onActivityResult using request
 * codes 111, REQUEST_CODE_PIC and REQUEST_CODE_CAMERA. Submission checks the address and photo,
 * then delegates to the presenter. The presenter answers through the DeliveryAddressView
 * callbacks: on success the order number is returned to the caller and the screen closes.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DualButtonDialog;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.ui.activities.DeliveryAddressListActivity;
import com.cysaria.health.drug.drug160.adapter.MedicationDrugListAdapter;
import com.cysaria.health.drug.drug160.presenter.PrescriptionPresenter;
import com.cysaria.health.drug.drug160.view.DeliveryAddressView;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class BookPrescriptionDrugActivity extends BaseActivity implements View.OnClickListener,DeliveryAddressView {

    /**
     * Set either by the presenter's default-address callback or by the address picker, whichever
     * arrives last; it must be non-null to submit.
     */
    private DeliveryAddress deliveryAddress;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private Button submitButton;
    private LoadingDialog loadingDialog;
    private DualButtonDialog photoDialog;

    private ImageView prescriptionImage;

    /**
     * Request codes for the gallery and the camera; both differ from 111, which is used for the
     * address picker.
     */
    private static final int REQUEST_CODE_PIC = 47;

    private static final int REQUEST_CODE_CAMERA = 48;


    /**
     * Target file for the camera shot. It is saved across recreation in onSaveInstanceState and
     * cleared once its result is handled.
     */
    private File cameraFile;
    /**
     * Path of the chosen prescription image, from either the gallery or the camera; an empty value
     * blocks submission.
     */
    private String photoPath;
    private TextView notifyView;
    private ArrayList<Medication> medicationList;

    private TextView amountView;

    /**
     * Delegates to applyStatusBar, which builds the PrescriptionPresenter. initData and onClick
     * cast presenter to that type, so it must stay a PrescriptionPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the previous address and photo stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 111 matches the request code used when the address list is opened in onClick.
                case 111:
                    if (data != null) {
                        deliveryAddress = data.getParcelableExtra("DeliveryAddress");
                        refreshAddress();
                    }
                    break;
                case REQUEST_CODE_PIC:
                    if (data != null) {
                        // Only the first path in the PHOTOS list is used; openGallery limits the
                        // pick to one image.
                        ArrayList<String> stringArrayList = data.getStringArrayListExtra("PHOTOS");
                        if (stringArrayList != null && stringArrayList.size() > 0) {
                            photoPath = stringArrayList.get(0);
                            ImageLoader.getInstance().display(this, prescriptionImage, photoPath);
                        }
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera writes to the file passed as EXTRA_OUTPUT and returns no data, so
                    // the result is taken from the file's existence, not the intent.
                    if (cameraFile != null && cameraFile.exists()) {
                        photoPath = cameraFile.getAbsolutePath();
                        ImageLoader.getInstance().display(this, prescriptionImage, photoPath);
                    }

                    // Cleared whether or not a photo was taken, so a later save does not store a
                    // stale path.
                    cameraFile = null;

                    break;
                default:
                    break;
            }
        }
    }

    protected PrescriptionPresenter applyStatusBar() {
        return new PrescriptionPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_prescription_drug);

        // The activity can be destroyed while the camera app is in front. Without restoring the
        // path here, cameraFile would be null in onActivityResult and the new photo would be
        // ignored.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("camera_file");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        }

        medicationList = getIntent().getParcelableArrayListExtra("medication_array");

        // initViews runs first because updateTotalAmount, bindListeners and refreshAddress use the
        // views it finds. With an empty or missing list nothing is set up, and the screen backs
        // out.
        if (medicationList != null && medicationList.size() > 0) {
            initViews();
            initPermissionHelper();
            bindListeners();
            initData();
        } else {
            ToastUtils.showMessage("获取药品信息失败");
            onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    private void initViews() {
        notifyView = (TextView) findViewById(R.id.tv_notify);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_delivery_address);
        amountView = (TextView) findViewById(R.id.tv_drug_amount);

        updateTotalAmount();

        MedicationDrugListAdapter adapter = new MedicationDrugListAdapter(this, medicationList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        prescriptionImage = (ImageView) findViewById(R.id.img_pic);
        submitButton = (Button) findViewById(R.id.btn_book_prescription_drug);
    }

    /**
     * Adds DecimalMath.multiply2 of each item's price and quantity. The total is formatted with
     * two decimals, so 28 shows as "¥28.00元" and 7.5 as "¥7.50元".
     */
    private void updateTotalAmount() {
        double totalAmount = 0;
        for (Medication medicationDrug : medicationList) {
            double subTotalAmount = DecimalMath.multiply2(medicationDrug.getDrugPrice(), medicationDrug.getQuantity());
            totalAmount += subTotalAmount;
        }

        DecimalFormat df = new DecimalFormat("0.00");
        String totalAmountStr = "¥" + df.format(totalAmount) + "元";
        amountView.setText(totalAmountStr);
    }

    /**
     * A null address leaves the views unchanged. The area and detail strings are joined with no
     * separator, the same way onClick joins them for submission.
     */
    private void refreshAddress() {
        if (deliveryAddress != null) {
            notifyView.setVisibility(View.GONE);
            nameView.setText(deliveryAddress.getName());
            phoneView.setText(deliveryAddress.getPhone());
            String address = deliveryAddress.getAreaAddress() + deliveryAddress.getDeliveryAddressDetail();
            addressView.setText(address);
        }
    }

    private void bindListeners() {
        findViewById(R.id.layout_delivery_address).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        prescriptionImage.setOnClickListener(this);
    }

    private void initData() {
        ((PrescriptionPresenter) presenter).loadDefaultAddress();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_book_prescription_drug) {
            // Checks run in order: address first, then photo. Only the first missing item is
            // reported.
            if (deliveryAddress == null) {
                ToastUtils.showToast(BookPrescriptionDrugActivity.this, getString(R.string.please_select_delivery_address));
                return;
            }

            if (TextUtils.isEmpty(photoPath)) {
                ToastUtils.showToast(BookPrescriptionDrugActivity.this, getString(R.string.please_upload_prescription_picture));
                return;
            }

            if (medicationList != null && medicationList.size() > 0) {
                ((PrescriptionPresenter) presenter).submitPrescription(
                        deliveryAddress.getName(),
                        deliveryAddress.getAreaAddress() + deliveryAddress.getDeliveryAddressDetail(),
                        deliveryAddress.getProvinceCode(),
                        deliveryAddress.getCityCode(),
                        deliveryAddress.getDistrictCode(),
                        deliveryAddress.getPhone(),
                        photoPath,
                        medicationList);

                // The analytics event is recorded as soon as the request is handed to the
                // presenter, before any result comes back.
                MobclickAgent.onEvent(this, "confirm_prescription_pre_order");
            } else {
                ToastUtils.showToast(BookPrescriptionDrugActivity.this, "商品信息有误,请稍后重试");
            }
        } else if (id == R.id.layout_delivery_address) {
            Intent intent = new Intent(this, DeliveryAddressListActivity.class);
            // Opens the address list with showType 0, and its result returns under code 111.
            intent.putExtra("showType", 0);
            startActivityForResult(intent, 111);
        } else if (id == R.id.img_pic) {
            showPhotoDialog();
        }
    }

    @Override
    public void showDefaultAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
        refreshAddress();
    }

    @Override
    public void onBookSuccess(String orderSn) {
        ToastUtils.showToast(this, getString(R.string.book_prescription_drug_success));
        // Returns the order number to the caller on the same intent that launched this screen,
        // then closes.
        setResult(RESULT_OK, getIntent().putExtra("prescription_order_sn", orderSn));
        finish();
    }

    @Override
    public void onBookFailure() {
        ToastUtils.showToast(this, getString(R.string.book_prescription_drug_failure));
    }

    /**
     * The dialog is built once and reused. The first button needs read-storage permission to open
     * the gallery; the second needs camera and write-storage permission, because the shot is saved
     * to a file.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new DualButtonDialog(this, "本地", "拍照", true);
            photoDialog.setListener(new DualButtonDialog.ButtonListener() {
                @Override
                public void onFirstClick() {
                    requestPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            openGallery();
                            return false;
                        }
                    }, getString(R.string.no_read_storage_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                @Override
                public void onSecondClick() {
                    requestPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            openCamera();
                            return false;
                        }
                    }, getString(R.string.no_camera_permission), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        }
        photoDialog.show();
    }

    private void openGallery() {
        // Restricts the picker to a single JPEG; its result comes back under REQUEST_CODE_PIC as
        // the PHOTOS list.
        GalleryConfig config = new GalleryConfig.Build()
                .limitPickPhoto(1)
                .singlePhoto(true)
                .hintOfPick("最多选择1张相片")
                .filterMimeTypes(new String[]{"image/jpeg"})
                .build();
        GalleryActivity.openActivity(this, REQUEST_CODE_PIC, config);
    }

    private void openCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDir = FileUtils.getPhotoDirectory(this);
        // With no photo directory, the camera is not launched and cameraFile keeps its previous
        // value.
        if (externalDir == null) {
            ToastUtils.showToast(this, getString(R.string.no_sd_card));
            return;
        }

        // The file is named by the current time in milliseconds. It is stored in a field before
        // launching so that onActivityResult and onSaveInstanceState can find it.
        cameraFile = new File(externalDir, System.currentTimeMillis() + ".jpg");
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(captureIntent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void showLoadingIndicator() {
        // A single loading dialog is created on first use. hideLoadingIndicator dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        // The null check lets this run safely before showLoadingIndicator has ever created the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
