/*
 * A two-step form for linking an associated hospital account: the account name is entered first,
 * then the password, with slide animations switching between the two layouts. Login is handed to
 * LoginPresenter, which reads the fields through getAccountName and getPassword and calls back
 * through AssociatedHospitalAccountView for loading, errors and success. On success the doctor
 * sign list opens for a result, and an OK result from it closes this screen with OK. On a first
 * visit, a guide overlay points at the account field until its tip is tapped.
 */
package com.cysaria.health.doctor.ui.activity.associatedhospital;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.Guide;
import com.cysaria.health.GuideBuilder;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalAccount;
import com.cysaria.health.doctor.presenter3.LoginPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalAccountView;
import com.cysaria.health.doctor.widget.guide.ArrowTipView;
import com.cysaria.health.doctor.widget.dropdown.listener.AnimationEndListener;

public class AddAssociatedHospitalActivity extends BaseActivity implements View.OnClickListener, AssociatedHospitalAccountView {
    private EditText passwordEdit;
    private EditText accountEdit;
    private View passwordLayout;
    private View accountLayout;
    private TextView lastStepButton;
    private TextView nextStepButton;
    private TextView loginButton;

    private LoadingDialog loadingDialog;

    private Animation leftInAnim;
    private Animation leftOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                // 4 matches the request code in openDoctorSignList. A successful result there is passed
                // up to the caller and this screen closes.
                case 4:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * onClick casts the base presenter field to LoginPresenter, so this must keep returning that
     * type.
     */
    protected LoginPresenter applyStatusBar() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_associated_hospital);
        initViews();
        showGuideIfFirstTime();
        initListeners();
        initAnimations();
    }

    private void initViews() {
        accountLayout = findViewById(R.id.layout_account);
        passwordLayout = findViewById(R.id.layout_password);
        nextStepButton = (TextView) findViewById(R.id.btn_next_step);
        lastStepButton = (TextView) findViewById(R.id.btn_last_step);
        loginButton = (TextView) findViewById(R.id.btn_login);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
    }

    /**
     * An unset flag means the guide has not been dismissed before. It runs 300 ms later through
     * the account field's message queue, after onCreate has returned.
     */
    private void showGuideIfFirstTime() {
        boolean flag = DoctorPreferences.getFlag(this, Constants.KEY_GUIDE_ADD_ASSOCIATED_HOSPITAL);
        if (!flag){
            int delay = 300;
            accountEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, delay);
        }
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        lastStepButton.setOnClickListener(this);
    }

    /**
     * All four animations last 300 ms. Only leftOut and leftIn have end listeners, and those set
     * the final visibility of both layouts. rightIn and rightOut only animate.
     */
    private void initAnimations() {
        leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_left_out);
        leftInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_left_in);
        rightInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_right_in);
        rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_right_out);
        leftInAnim.setDuration(300);
        leftOutAnim.setDuration(300);
        rightInAnim.setDuration(300);
        rightOutAnim.setDuration(300);
        // When the account layout finishes sliding out, it is hidden and the password layout is
        // left showing.
        leftOutAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                accountLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
            }
        });
        // The reverse of leftOutAnim: when sliding back ends, the account layout shows and the
        // password layout is hidden.
        leftInAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                accountLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                goToPasswordStep();
                break;
            case R.id.btn_last_step:
                backToAccountStep();
                break;
            case R.id.btn_login:
                ((LoginPresenter) presenter).login();
                break;
        }
    }

    private void goToPasswordStep() {
        // An account that is empty after trimming blocks the step. No other validation happens
        // here.
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)){
            showAccountEmpty();
            return;
        }
        // The password layout is made visible before its slide-in starts so that the slide is
        // drawn. The account layout is hidden when leftOutAnim ends.
        passwordLayout.setVisibility(View.VISIBLE);
        accountLayout.startAnimation(leftOutAnim);
        passwordLayout.startAnimation(rightInAnim);
    }

    private void backToAccountStep() {
        // The account layout is made visible first for the same reason. The password layout is
        // hidden when leftInAnim ends.
        accountLayout.setVisibility(View.VISIBLE);
        accountLayout.startAnimation(leftInAnim);
        passwordLayout.startAnimation(rightOutAnim);
    }

    @Override
    public void openDoctorSignList(AssociatedHospitalAccount account) {
        // Request code 4 must match the case in onActivityResult.
        Intent intent = new Intent(this, DoctorSignListActivity.class);
        intent.putExtra("AssociatedHospitalAccount", account);
        startActivityForResult(intent, 4);
    }

    @Override
    public void showLoginFailure() {
        ToastUtils.showToast(this, getString(R.string.login_failure));
    }

    @Override
    public String getAccountName() {
        return accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public void setBindEnabled(boolean enabled) {
        // setClickable, not setEnabled, is used here, so the button keeps its look but ignores
        // taps.
        loginButton.setClickable(enabled);
    }

    @Override
    public void showAccountEmpty() {
        ToastUtils.showToast(this, getString(R.string.account_cannot_be_empty));
    }

    @Override
    public void showPasswordEmpty() {
        ToastUtils.showToast(this, getString(R.string.password_cannot_be_empty));
    }

    @Override
    public void showLoadingIndicator() {
        // Built once. Its dismiss listener re-enables login taps whenever the dialog closes,
        // whether through hideLoadingIndicator or by the user.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setBindEnabled(true);
                }
            });
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    private void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        // The overlay does not take clicks, the guide does not auto-dismiss and it cannot be
        // cancelled, so tapping the tip view is the only way to close it.
        builder.setTargetView(accountEdit)
                .setHighlightCorner(150)
                .setOverlayClickable(false)
                .setAutoDismiss(false);

        ArrowTipView tipView = new ArrowTipView(10, -10);
        builder.addComponent(tipView);
        final Guide guide = builder.createGuide();
        guide.setCancelable(false);
        guide.show(this);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved only on this tap, so a guide left open when the screen closes
                // appears again on the next visit.
                guide.dismiss();
                DoctorPreferences.setFlag(AddAssociatedHospitalActivity.this, Constants.KEY_GUIDE_ADD_ASSOCIATED_HOSPITAL);
            }
        });
    }
}
