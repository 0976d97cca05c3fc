/*
 * Shows one patient's details, opened with a HomePatient extra, a Patient extra or both. It sets
 * up nothing until the chat manager has loaded the patient's chat id. Then it builds three tabs
 * that share one argument bundle, wires the title bar menu and fills the header. The title bar
 * menu either sends follow or sign invitations or cancels an existing follow or signing, based on
 * what the chat manager holds. The fields user, homePatient and patient are set once at start.
 * inviteType is set before the reason dialog opens and is read when the doctor confirms. Results
 * come back through the PatientDetailView callbacks.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.ShowBigImageActivity;
import com.cysaria.health.common.utils.DateUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.EditTextDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientMedicalRecordPagerAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter.patient.PatientPresenter;
import com.cysaria.health.doctor.ui.fragment.PatientConsultationListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientMedicalRecordListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientUploadInfoListFragment;
import com.cysaria.health.doctor.mvp.view.patient.PatientDetailView;

public class CommonPatientInfoDetailActivity extends BaseActivity implements PatientDetailView {

    /**
     * Refers to the same object as homePatient when that extra is present, otherwise to patient.
     * After resolvePatientExtras returns true it is never null.
     */
    private User user;             //当前病历所属用户

    private HomePatient homePatient;
    private Patient patient;

    private ImageView avatarView;

    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView talkButton;

    private EditTextDialog inviteDialog;
    /**
     * Set to 1 for a follow invitation and 2 for a sign invitation just before the reason dialog
     * opens. buildInviteMessage copies it into the message when the input is confirmed.
     */
    private int inviteType;         //发送的邀请类型

    /**
     * These three loading dialogs are built on first use and reused. onDestroy releases any that
     * are still showing.
     */
    private QMUITipDialog loadingDialog;
    private QMUITipDialog signDialog;           //取消签约过程中显示的Dialog
    private QMUITipDialog followDialog;         //取消已关注过程中显示的Dialog

    @Override
    protected BasePresenter createPresenter() {
        return createPatientPresenter();
    }

    /**
     * Overridable factory. Every presenter call here casts the presenter field to
     * PatientPresenter, so an override must return one.
     */
    protected PatientPresenter createPatientPresenter() {
        return new PatientPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_patient_info_detail);

        // Views, listeners and bindings are set up only after loadChatId reports success. The
        // invitation later reads user.getChatID(), and this ordering keeps the chat id loaded
        // before the menu exists. On error the screen closes without building any views.
        if (resolvePatientExtras()) {
            showLoading();
            App.getInstance().getChatManager().loadChatId(user, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    hideLoading();

                    initPermissionHelper();
                    initViews();
                    initListeners();
                    bindPatientInfo();
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                    hideLoading();
                    ToastUtils.showMessage("获取患者信息失败,请稍后重试");
                    onBackPressed();
                }
            });
        } else {
            ToastUtils.showMessage("获取患者信息失败, 请稍后重试");
            // Neither extra was usable, so the screen finishes before any view lookup happens.
            finish();
        }
    }

    /**
     * 获取需要显示的当前病历所属用户信息
     */
    private boolean resolvePatientExtras() {
        // Both extras may be present. homePatient then takes priority as user. For example, with a
        // HomePatient and a Patient in the intent, user is the HomePatient, while patient still
        // holds the Patient for the cancel-follow path.
        Intent intent = getIntent();
        Parcelable homePatientParcelable = intent.getParcelableExtra("HomePatient");
        Parcelable patientParcelable = intent.getParcelableExtra("patient");

        if ((homePatientParcelable != null) && (homePatientParcelable instanceof HomePatient)) {
            homePatient = (HomePatient) homePatientParcelable;
        }

        if ((patientParcelable != null) && (patientParcelable instanceof Patient)) {
            patient = (Patient) patientParcelable;
        }

        if (homePatient != null || patient != null) {
            user = (homePatient == null) ? patient : homePatient;

            return true;
        }

        return false;
    }

    public void initViews() {
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        ageView = (TextView) findViewById(R.id.tv_age);
        talkButton = (TextView) findViewById(R.id.btn_talk);
        // The talk button shows only for a signed (home) patient and is hidden for a patient
        // opened only through the Patient extra.
        talkButton.setVisibility((homePatient != null) ? View.VISIBLE : View.GONE);

        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.layout_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        // One Bundle instance goes to all three fragments. It carries whichever extras were
        // present plus the resolved id under "patientID".
        Bundle bundle = new Bundle();
        if (homePatient != null) {
            bundle.putParcelable("HomePatient", homePatient);
        }
        if (patient != null) {
            bundle.putParcelable("patient", patient);
        }
        bundle.putString("patientID", user.getId());

        PatientUploadInfoListFragment patientUploadInfoListFragment = new PatientUploadInfoListFragment();
        patientUploadInfoListFragment.setArguments(bundle);

        PatientMedicalRecordListFragment patientMedicalRecordListFragment = new PatientMedicalRecordListFragment();
        patientMedicalRecordListFragment.setArguments(bundle);

        PatientConsultationListFragment patientConsultationListFragment = new PatientConsultationListFragment();
        patientConsultationListFragment.setArguments(bundle);
        // Titles and fragments are matched by index: upload, medical record and consultation.
        String[] titles = new String[]{"上传", "病历", "咨询"};
        Fragment[] fragments = new Fragment[]{patientUploadInfoListFragment, patientMedicalRecordListFragment, patientConsultationListFragment};
        PatientMedicalRecordPagerAdapter adapter = new PatientMedicalRecordPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // 4 dp is converted to pixels for the current screen density. At density 2.0 this becomes
        // an 8 px gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // With three pages and a limit of 3, every fragment stays attached while the doctor
        // switches tabs instead of being rebuilt.
        viewPager.setOffscreenPageLimit(3);
    }

    public void initListeners() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(CommonPatientInfoDetailActivity.this);

                // Both flags are read from the chat manager cache each time the menu opens, so the
                // menu matches the latest follow and sign state.
                boolean followed = App.getInstance().getChatManager().containsPatient(user.getId());
                boolean signed = App.getInstance().getChatManager().containsHomePatient(user.getId());
                // A patient opened from one list only takes the other list's object from the cache.
                final Patient followedPatient = (patient != null) ? patient
                        : App.getInstance().getChatManager().getPatient(user.getId());
                final HomePatient signedPatient = (homePatient != null) ? homePatient
                        : App.getInstance().getChatManager().getHomePatients().get(user.getId());

                // Each item's tag, not its label, selects the action in the switch below.
                if (followed) {
                    builder.addItem("取消关注该就诊人", "cancelFollow");
                } else {
                    builder.addItem("关注该就诊人", "follow");
                }

                if (signed) {
                    builder.addItem("取消签约", "cancelSign");
                } else {
                    builder.addItem("签约就诊人", "sign");
                }

                builder.addItem("关闭", "close")
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                // The sheet closes before any action starts, so a dialog or
                                // loading indicator opened by the action is not hidden behind it.
                                dialog.dismiss();

                                switch (tag) {
                                    case "sign":
                                        requestSignPatient();
                                        break;
                                    case "follow":
                                        requestFollowPatient();
                                        break;
                                    case "cancelSign":
                                        ((PatientPresenter) presenter).cancelSign(signedPatient);
                                        break;
                                    case "cancelFollow":
                                        ((PatientPresenter) presenter).cancelFollow(followedPatient);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });

        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showMessage("功能完善中, 敬请期待");
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches read from the object user points to, so the full-size viewer gets
                // the same avatar path that bindPatientInfo loads.
                String imagePath;
                if (homePatient == null) {
                    imagePath = patient.getAvatar();
                } else {
                    imagePath = homePatient.getAvatar();
                }

                Intent intent = new Intent(CommonPatientInfoDetailActivity.this, ShowBigImageActivity.class)
                        .putExtra("ImagePath", imagePath);
                startActivity(intent);
            }
        });
    }

    public void bindPatientInfo() {
        // The name comes from the object that user refers to.
        nameView.setText(homePatient == null ? patient.getName() : homePatient.getName());
        // A true gender value maps to the male label and false to the female label.
        genderView.setText(user.getGender() ? getString(R.string.gender_man) : getString(R.string.gender_woman));

        // The age field shows the formatted birthday rather than a computed age.
        String birthday = DateUtils.formatDate(user.getBirthday());
        ageView.setText(birthday);

        String path = user.getAvatar();
        // A null or empty avatar path shows the default drawable directly. Otherwise the loader
        // gets that same drawable for both of its placeholder arguments.
        if (TextUtils.isEmpty(path)) {
            avatarView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_patient_default_avatar));
        } else {
            ImageLoader.getInstance().displayRange(this, avatarView, path, R.drawable.icon_patient_default_avatar, R.drawable.icon_patient_default_avatar);
        }
    }

    /**
     * 邀请关注就诊人
     */
    private void requestFollowPatient() {
        // Only a doctor who passes DoctorHelper.isDoctorActive may invite. Otherwise a toast says
        // identity verification has not passed.
        boolean valid = DoctorHelper.isDoctorActive();

        if (valid) {
            inviteType = 1;
            showReasonDialog("请输入申请理由");
        } else {
            ToastUtils.showMessage("身份认证未通过");
        }
    }

    /**
     * 邀请签约就诊人
     */
    private void requestSignPatient() {
        // Same check as the follow request. Only the invite type differs, so the same reason
        // dialog serves both.
        boolean valid = DoctorHelper.isDoctorActive();

        if (valid) {
            inviteType = 2;
            showReasonDialog("请输入申请理由");
        } else {
            ToastUtils.showMessage("身份认证未通过");
        }
    }

    //显示申请理由填写对话框
    private void showReasonDialog(String title) {
        // The dialog and its listener are built once. The listener reads inviteType and user when
        // the doctor confirms, so a reused dialog still sends the type chosen last. The title is
        // used only at creation, and later calls change only the hint.
        if (inviteDialog == null) {
            inviteDialog = new EditTextDialog(CommonPatientInfoDetailActivity.this, title, 0, true);
            inviteDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirmInput(Object input) {
                    // The entered text becomes the invitation reason and goes to the patient's
                    // chat id, which loadChatId loaded during onCreate.
                    InviteMessage message = buildInviteMessage((String)input);
                    ((PatientPresenter) presenter).sendInvite(user.getChatID(), message);
                }
            });
        } else {
            inviteDialog.setHint(title);
        }

        inviteDialog.show();
    }

    @NonNull
    private InviteMessage buildInviteMessage(String reason) {
        // The id and the time come from the same millisecond reading, so they always match. For
        // example, a reading of 1700000000000 gives id "1700000000000" and time 1700000000000.
        InviteMessage message = new InviteMessage();
        long time = System.currentTimeMillis();

        message.setId(String.valueOf(time));
        message.setPatientID(user.getId());
        message.setPatientChatID(user.getChatID());
        // Patient fields come from the resolved user, with the name taken from whichever extra is
        // present.
        message.setPatientName(homePatient == null ? patient.getName() : homePatient.getName());
        message.setPatientAvatar(user.getAvatarId());

        // Sender fields come from the current doctor held by App.
        Doctor doctor = App.getInstance().getDoctor();
        message.setDoctorID(doctor.getId());
        message.setDoctorChatID(doctor.getChatID());
        message.setDoctorName(doctor.getRealName());
        message.setDoctorAvatar(doctor.getAvatarId());

        message.setReason(reason);
        message.setTime(time);
        // Every new invitation starts with status 101 and takes its type from inviteType.
        message.setStatus(101);
        message.setType(inviteType);

        return message;
    }

    @Override
    public void showLoading() {
        // Built once on first use and reused. The tip text tells the doctor that data is loading.
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(CommonPatientInfoDetailActivity.this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("加载数据中, 请稍等...")
                    .create(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showCancelSignLoading() {
        if (signDialog == null) {
            signDialog = new QMUITipDialog.Builder(CommonPatientInfoDetailActivity.this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("取消签约中...")
                    .create(false);
        }
        signDialog.show();
    }

    @Override
    public void hideCancelSignLoading() {
        if (signDialog != null) {
            signDialog.dismiss();
        }
    }

    @Override
    public void onCancelSignSuccess() {
        ToastUtils.showMessage("取消签约成功");
        // This broadcast tells listeners to refresh the signed patient list. The screen then
        // closes because the patient is no longer signed.
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));

        onBackPressed();
    }

    @Override
    public void onCancelSignFailure() {
        ToastUtils.showMessage("取消签约失败, 请稍后重试");
    }

    @Override
    public void showCancelFollowLoading() {
        if (followDialog == null) {
            followDialog = new QMUITipDialog.Builder(CommonPatientInfoDetailActivity.this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("取消关注中...")
                    .create(false);
        }
        followDialog.show();
    }

    @Override
    public void hideCancelFollowLoading() {
        if (followDialog != null) {
            followDialog.dismiss();
        }
    }

    @Override
    public void onCancelFollowSuccess() {
        ToastUtils.showMessage("取消关注成功");
        // This broadcast tells listeners to refresh the followed patient list before the screen
        // closes.
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_patient_list"));

        onBackPressed();
    }

    @Override
    public void onCancelFollowFailure() {
        ToastUtils.showMessage("取消关注失败, 请稍后重试");
    }

    @Override
    public void onInviteSuccess() {
        ToastUtils.showMessage(getString(R.string.send_invite_message_success));
    }

    @Override
    public void onInviteFailure() {
        ToastUtils.showMessage(getString(R.string.send_invite_message_failure));
    }

    @Override
    protected void onDestroy() {
        // Each dialog is dismissed, cancelled and cleared only if it is showing at destroy time. A
        // dialog that is not showing keeps its reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }

        if (signDialog != null && signDialog.isShowing()) {
            signDialog.dismiss();
            signDialog.cancel();
            signDialog = null;
        }

        if (followDialog != null && followDialog.isShowing()) {
            followDialog.dismiss();
            followDialog.cancel();
            followDialog = null;
        }

        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
            inviteDialog.cancel();
            inviteDialog = null;
        }

        super.onDestroy();
    }

}
