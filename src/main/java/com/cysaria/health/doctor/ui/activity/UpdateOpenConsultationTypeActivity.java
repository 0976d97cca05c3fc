/*
 * Opens, closes or edits one consultation type passed in the intent. The screen sets the title and
 * price unit from the type, labels a toggle button by the open state, and for an opened type other
 * than FREE shows an editable price. Button clicks go to ConsultationTypePresenter, which reads
 * the type and price back through getConsultationType and getPrice. It reports through the view
 * callbacks: toasts for price errors and update results, a loading dialog, and setEnabled for the
 * toggle. A successful update returns RESULT_OK and closes the screen.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.ConsultationTypePresenter;
import com.cysaria.health.doctor.view.ConsultationTypeView;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.widget.DecimalTextWatcher;

/**
 * 打开、编辑会诊类型界面
 */
public class UpdateOpenConsultationTypeActivity extends BaseActivity<ConsultationTypePresenter> implements View.OnClickListener, ConsultationTypeView {

    private NormalTitleBar titleBar;
    private TextView tvPriceUnit;
    private EditText etPrice;
    private TextView tvNotify;
    private Button btnOpenOrClose;
    private Button btnUpdate;
    /**
     * Read from the intent in parseIntent. The view setup assumes it is non-null, which onCreate
     * ensures by skipping that setup when the extra is missing.
     */
    private ConsultationType consultationType;
    private LoadingDialog loadingDialog;

    @Override
    protected ConsultationTypePresenter createPresenter() {
        return new ConsultationTypePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_open_consultation_type);
        initViews();
        // When there is no "ConsultationType" extra, parseIntent has already called finish and
        // returns false. updateViewByType and bindListeners are then skipped, since both would
        // dereference the null type.
        if (parseIntent()) {
            updateViewByType();
            bindListeners();
        }

    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        tvPriceUnit = (TextView) findViewById(R.id.tv_price_unit);
        tvNotify = (TextView) findViewById(R.id.tv_notify);
        etPrice = (EditText) findViewById(R.id.et_price);
        btnOpenOrClose = (Button) findViewById(R.id.btn_open_or_close);
        btnUpdate = (Button) findViewById(R.id.btn_update);
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        consultationType = (ConsultationType) intent.getParcelableExtra("ConsultationType");
        if (consultationType == null) {
            finish();
        }
        return consultationType != null;
    }

    private void bindListeners() {
        btnOpenOrClose.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        etPrice.addTextChangedListener(new DecimalTextWatcher(etPrice));
    }

    private void updateViewByType() {
        // Only VEDIO and IMAGE set the title and price unit; any other type keeps the layout's
        // text. IMAGE also makes tvNotify visible.
        switch (consultationType.getType()) {
            case VEDIO:   //视频
                setVideoType();
                break;
            case IMAGE://图文
                setImageType();
                break;
        }
        // An opened type gets a gray-on-white close button. For any type but FREE, the update
        // button appears and the price field is filled with the cursor after the text, so a price
        // text of "120" gives selection 3. For an open FREE type, the update button's visibility
        // stays as the layout sets it. A closed type hides the update button and leaves the price
        // field as laid out.
        if (consultationType.isOpen()) { //已开通
            btnOpenOrClose.setText(getString(R.string.close));
            btnOpenOrClose.setTextColor(getResources().getColor(R.color.tv_gray_normal));
            btnOpenOrClose.setBackgroundColor(getResources().getColor(android.R.color.white));

            if (consultationType.getType() != ConsultationType.Type.FREE) {
                btnUpdate.setVisibility(View.VISIBLE);
                String price = String.valueOf(consultationType.getPrice());
                etPrice.setText(price);
                etPrice.setSelection(price.length());
            }
        } else {
            btnUpdate.setVisibility(View.GONE);
        }
    }

    //视频咨询
    private void setVideoType() {
        titleBar.setTitle(getString(R.string.consultation_video));
        tvPriceUnit.setText(getString(R.string.unit_consultation_video));
    }

    //图文咨询
    private void setImageType() {
        tvNotify.setVisibility(View.VISIBLE);
        titleBar.setTitle(getString(R.string.consultation_image));
        tvPriceUnit.setText(getString(R.string.unit_consultation_image));
    }

    @Override
    public void onClick(View view) {
        // Both buttons only forward to the presenter, which pulls its input through
        // getConsultationType and getPrice and answers through the callbacks below.
        switch (view.getId()) {
            case R.id.btn_open_or_close: //打开、关闭
                presenter.toggleOpen();
                break;
            case R.id.btn_update: //编辑
                presenter.saveCurrentType();
                break;
        }
    }

    @Override
    public ConsultationType getConsultationType() {
        return consultationType;
    }

    @Override
    public String getPrice() {
        // Trimmed, so surrounding spaces never reach the presenter; an empty field yields an empty
        // string.
        return etPrice.getText().toString().trim();
    }

    @Override
    public void onUpdateSuccess() {
        ToastUtils.showToast(this, getString(R.string.update_success));  //更新成功
        // RESULT_OK tells the calling screen that the type was updated.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateFailure() {
        ToastUtils.showToast(this, getString(R.string.update_failure));  //更新失败
    }


    @Override
    public void showPriceEmpty() {
        ToastUtils.showToast(this, getString(R.string.price_cannot_be_empty));   // 价格不能为空哟
    }

    @Override
    public void showPriceFormatError() {
        ToastUtils.showToast(this, getString(R.string.price_format_error));  //价格格式有误，请修改
    }

    @Override
    public void showPriceTooHigh() {
        // Uses showMessage with literal text instead of a string resource, unlike the other price
        // messages.
        ToastUtils.showMessage("价格不能超过10000");
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Only the open/close button's clickability is switched; the update button keeps its
        // current state.
        btnOpenOrClose.setClickable(enabled);
    }

    @Override
    public void showProgress() {
        // The dialog is created on first use and reused after that; hideProgress does nothing if
        // the dialog was never created.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);  //正在加载
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
