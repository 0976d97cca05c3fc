/*
 * Shows one invite message passed in through the intent, with the patient's name, reason and
 * avatar. It lets the doctor accept the invite through an InvitePresenter. A tap on the title
 * bar's right area asks the presenter to update the invite status and closes at once with result
 * code 1. The agreed flag, set only by onAcceptSuccess, decides whether back or closeActivity also
 * set RESULT_OK before finishing.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.presenter2.InvitePresenter;
import com.cysaria.health.doctor.view.LoadingView;

public class InviteMessageDetailActivity extends BaseActivity implements LoadingView {
    private NormalTitleBar titleBar;
    private TextView nameText;
    private ImageView avatarImage;
    private TextView reasonText;
    private Button agreeButton;

    private InviteMessage inviteMessage;
    /**
     * Index passed in by the caller, default 0; it is handed back to the presenter together with
     * the message.
     */
    private int position;
    /**
     * Set by onAcceptSuccess and read by finishWithResult.
     */
    private boolean agreed;

    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createInvitePresenter();
    }

    protected InvitePresenter createInvitePresenter() {
        return new InvitePresenter();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_invite_message_detail);
        initViews();
        // Binding only runs when the intent carried a message; otherwise the activity is already
        // finishing.
        if (loadIntentData()) {
            bindMessage();
            bindListeners();
        }
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        nameText = (TextView) findViewById(R.id.tv_name);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        avatarImage = (ImageView) findViewById(R.id.img_avatar);
        agreeButton = (Button) findViewById(R.id.btn_agree);
    }

    private boolean loadIntentData() {
        inviteMessage = getIntent().getParcelableExtra("InviteMessage");
        position = getIntent().getIntExtra("position", 0);
        if (inviteMessage == null) finish();
        return inviteMessage != null;
    }

    private void bindMessage() {
        nameText.setText(inviteMessage.getPatientName());
        reasonText.setText(inviteMessage.getReason());
        String avatar = inviteMessage.getPatientAvatar();
        if (TextUtils.isEmpty(avatar)) {
            avatarImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_patient_default_avatar));
        } else {
            // The message holds a relative path, so the upload base URL is prefixed before
            // loading.
            avatar = AttachmentUtils.getImageUploadUrl() + avatar;
            ImageLoader.getInstance().displayRange(
                    this,
                    avatarImage,
                    avatar,
                    R.drawable.icon_patient_default_avatar,
                    R.drawable.icon_patient_default_avatar);
        }

        // The accept button is made visible only for this one type and status pair; in every other
        // case it keeps the visibility from the layout.
        if (inviteMessage.getType() == 2 && inviteMessage.getStatus() == 11) {
            agreeButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvitePresenter) presenter).updateInviteStatus(inviteMessage, position);
                agreed = false;
                // Result code 1 is distinct from RESULT_OK (-1), so the caller can tell this
                // outcome from an accepted invite.
                setResult(1);
                finish();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvitePresenter) presenter).acceptInvite(inviteMessage);
            }
        });
    }

    @Override
    public void onAcceptSuccess() {
        agreed = true;
        ToastUtils.showToast(this, getString(R.string.save_home_patient_success));
        agreeButton.setText("已同意");
        // The button is disabled and greyed so the invite cannot be accepted twice. The broadcast
        // lets other screens reload their patient lists.
        agreeButton.setEnabled(false);
        agreeButton.setBackgroundColor(getResources().getColor(R.color.tv_gray_deep));
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
    }

    @Override
    public void onAcceptFailure() {
        ToastUtils.showToast(this, getString(R.string.save_home_patient_failure));
    }

    public void setAgreeClickable(boolean clickable) {
        agreeButton.setClickable(clickable);
    }

    /**
     * Only sets the result; the callers below call the superclass method afterwards so the result
     * is in place before the activity finishes.
     */
    private void finishWithResult() {
        if (agreed) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
            // Clicking is re-enabled whenever the loading dialog goes away, however it was
            // dismissed.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setAgreeClickable(true);
                }
            });
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        finishWithResult();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }
}
