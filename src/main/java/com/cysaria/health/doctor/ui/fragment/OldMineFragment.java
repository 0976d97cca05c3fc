/*
 * Builds the doctor's "mine" screen. It shows the avatar, name, title, department, an audit-status
 * badge, image and video consultation prices and the wallet balance. It first draws these from the
 * Doctor and DoctorAudit held by the App singleton, then asks ConsultationPresenter for fresh
 * data. The presenter reports back through the WalletView callbacks near the end of the class.
 * onCreate registers a local broadcast receiver and onDestroy removes it; onViewCreated binds
 * views, draws cached data, wires clicks and then starts the loads. Avatar changes form a chain: a
 * picker result (47) or camera result (48) leads to cropAvatar, and the crop result (49) hands the
 * cropped file to the presenter.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter2.ConsultationPresenter;
import com.cysaria.health.doctor.view.WalletView;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.ui.activity.DoctorCommentActivity;
import com.cysaria.health.doctor.ui.activity.HomePageActivity;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.activity.SettingsActivity;
import com.cysaria.health.doctor.ui.activity.UpdateOpenConsultationTypeActivity;
import com.cysaria.health.doctor.ui.activity.UpdateUserInfoActivity;
import com.cysaria.health.doctor.ui.activity.UserWalletActivity;
import com.cysaria.health.doctor.ui.activity.associatedhospital.AssociatedHospitalListActivity;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationListActivity;
import com.cysaria.health.doctor.ui.activity.drug.MedicationGuideListActivity;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.RemoteWorkstationActivity;
import com.cysaria.health.doctor.widget.dialogs.QrCodeDialog;
import com.cysaria.health.drug.drug160.ui.activity.DrugCouponListActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugOrderListActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugShoppingCartActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * 我的页面
 */

public class OldMineFragment extends BaseFragment implements View.OnClickListener, WalletView {

    // view
    private SwipeRefreshLayout swipeRefreshLayout; // 刷新

    /**
     * 认证结果
     */
    private TextView tvVerifyResult;
    /**
     * The broadcast receiver's avatar case checks this field for null, because the receiver is
     * registered in onCreate, before bindViews assigns the views.
     */
    private ImageView imgAvatar;
    private TextView tvName; // 姓名
    private TextView tvImageConsultationPrice; // 图文问诊价格
    private TextView tvVideoConsultationPrice; // 视频问诊价格
    private View layoutConsultationTypeImage; // 图文类型
    private View layoutConsultationTypeVideo; // 视频类型

    private TextView tvLaboratory; // 科室
    private TextView tvPositionalTitle; // 职称
    private View layoutAssociatedHospitalList; // 学术会诊
    private View layoutMedicationGuide; // 用药指导
    private View layoutWallet; // 我的钱包
    /**
     * Created on the first showLoadingIndicator call and then reused by that method and
     * hideLoadingIndicator.
     */
    private LoadingDialog loadingDialog4;
    // data
    private File cameraPhotoFile, cropOutputFile; // 拍照, 图片裁剪
    /**
     * Assigned by showWallet and set back to null by clearWallet; it is not read again in this
     * class.
     */
    private UserWallet userWallet; // 钱包
    /**
     * Built on the first QR click and reused for later clicks, so each click reloads and shows the
     * same dialog instance.
     */
    private QrCodeDialog qrCodeDialog; // 问诊二维码
    /**
     * Being final with a constant initializer makes this a compile-time constant, which is what
     * lets onActivityResult use it as a case label.
     */
    private final int  requestCodeWallet = 201; // 我的钱包
    /**
     * These two objects are passed to changeConsultationType and to
     * UpdateOpenConsultationTypeActivity, and showConsultationPrices redraws the price labels from
     * these same references.
     */
    private ConsultationType imageConsultationType = new ConsultationType(ConsultationType.Type.IMAGE); // 图文问诊价格
    private ConsultationType videoConsultationType = new ConsultationType(ConsultationType.Type.VEDIO); // 视频问诊价格

    /**
     * Returns whatever newMinePresenter builds; the rest of the class casts the inherited
     * presenter field to ConsultationPresenter before each call.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return newMinePresenter();
    }

    /**
     * A protected factory, so a subclass can return its own ConsultationPresenter without touching
     * isNetworkAvailable.
     */
    protected ConsultationPresenter newMinePresenter() {
        return new ConsultationPresenter();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker, camera or crop leaves the pending
     * file fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only the first path in the PHOTOS list is cropped; a missing or empty list does
                // nothing. data is read without a null check here.
                case 47: {
                    // 修改头像
                    ArrayList<String> photos = data.getStringArrayListExtra("PHOTOS");
                    if (photos != null && photos.size() > 0) {
                        String path = photos.get(0);
                        File ef = new File(path);
                        cropAvatar(ef);
                    }
                }
                break;

                // The camera file is cleared after use whether or not it existed, so a later
                // result 48 cannot crop a stale photo.
                case 48: {
                    // 拍照
                    if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                        cropAvatar(cameraPhotoFile);
                    }

                    cameraPhotoFile = null;
                }
                break;

                // The cropped file's absolute path is sent to the presenter, and the field is
                // cleared so the same crop is not uploaded twice.
                case 49: {
                    // 头像裁剪完成
                    if (cropOutputFile != null && cropOutputFile.exists()) {
                        ((ConsultationPresenter) presenter).sendMessage(cropOutputFile.getAbsolutePath());
                    }

                    cropOutputFile = null;
                }
                break;

                // 修改开启问诊类型活动
                case 77:
                    ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
                    break;

                // 完善个人信息活动
                case 78:
                    refreshDoctorInfo();
                    break;

                // 我的钱包活动
                case requestCodeWallet:
                    ((ConsultationPresenter) presenter).loadWallet();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 广播
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                // 完善用户信息
                case "doctor_update_user_info":
                    refreshDoctorInfo();
                    ((ConsultationPresenter) presenter).loadLaboratory();
                    break;

                // 重新登录成功
                case "doctor_re_login_success":
                    refreshDoctorInfo();
                    ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
                    ((ConsultationPresenter) presenter).loadLaboratory();
                    break;

                // 更新头像
                case "doctor_action_update_user_avatar":
                    if (imgAvatar != null) {
                        // 加载用户头像
                        ImageLoader.getInstance().displayRange(getContext(), imgAvatar, App.getInstance().getDoctor().getAvatar(), R.drawable.ic_doctor_default_avatar, R.drawable.ic_doctor_default_avatar);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (userInfoReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(userInfoReceiver);
        }
    }

    /**
     * Only delegates; hiding or showing the fragment triggers no reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLoading2();
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_user_info"); // 完善个人信息完成
        intentFilter.addAction("doctor_re_login_success"); // 重新登录
        intentFilter.addAction("doctor_action_update_user_avatar"); // 更新头像
        getLocalBroadcastManager().registerReceiver(userInfoReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    /**
     * The order matters. bindViews must fill the fields that initData and bindClickListeners use,
     * and initData draws the cached data before loadData asks for fresh data.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        initData();
        bindClickListeners(view);
        loadData();
    }

    /**
     * 初始化View
     */
    private void bindViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        tvVerifyResult = (TextView) view.findViewById(R.id.tv_verify_result);
        imgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvImageConsultationPrice = (TextView) view.findViewById(R.id.tv_image_consultation_type_price);
        tvVideoConsultationPrice = (TextView) view.findViewById(R.id.tv_video_consultation_type_price);
        layoutConsultationTypeImage = view.findViewById(R.id.layout_consultation_type_image);
        layoutConsultationTypeVideo = view.findViewById(R.id.layout_consultation_type_video);

        tvLaboratory = (TextView) view.findViewById(R.id.tv_laboratory);
        tvPositionalTitle = (TextView) view.findViewById(R.id.tv_positional_title);
        layoutAssociatedHospitalList = view.findViewById(R.id.layout_associated_hospital_list);
        layoutMedicationGuide = view.findViewById(R.id.layout_medication_guide);
        layoutWallet = view.findViewById(R.id.layout_wallet);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        refreshDoctorInfo();
        refreshConsultationPrices();
    }

    /**
     * A nested decision sets the badge. If getBeAuditing is 1 the badge is hidden. Otherwise an
     * empty id shows orange no_audit. With an id, bePassed 1 hides the badge, beRefused 1 shows
     * red audit_failure, and anything else shows orange audit_running. Example: auditing 0, id
     * set, passed 0, refused 1 gives the red badge. getDoctorAudit must not return null here.
     */
    private void updateAuditStatus() {
        // 医生信息审核
        DoctorAudit da = App.getInstance().getDoctorAudit();

        if (da.getBeAuditing() == 1) {
            // 审核中
            tvVerifyResult.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(da.getId())) {
                // 未验证
                tvVerifyResult.setVisibility(View.VISIBLE);
                tvVerifyResult.setText(getString(R.string.no_audit));
                tvVerifyResult.setBackgroundResource(R.drawable.bg_orange_shape);

            } else {
                if (da.getBePassed() == 1) {
                    tvVerifyResult.setVisibility(View.GONE);
                } else {
                    if (da.getBeRefused() == 1) {
                        // 失败
                        tvVerifyResult.setVisibility(View.VISIBLE);
                        tvVerifyResult.setText(getString(R.string.audit_failure));
                        tvVerifyResult.setBackgroundResource(R.drawable.bg_red_shape);

                    } else {
                        tvVerifyResult.setVisibility(View.VISIBLE);
                        tvVerifyResult.setText(getString(R.string.audit_running));
                        tvVerifyResult.setBackgroundResource(R.drawable.bg_orange_shape);
                    }
                }
            }
        }
    }

    /**
     * 刷新个人信息
     */
    private void refreshDoctorInfo() {
        updateAuditStatus();

        Doctor doctor = App.getInstance().getDoctor();
        String avatar = doctor.getAvatar();

        if (TextUtils.isEmpty(avatar)) {
            if (doctor.getGender()) {
                imgAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_doctor_default_avatar_male));
            } else {
                imgAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_doctor_default_avatar_female));
            }
        } else {
            ImageLoader.getInstance().displayRange(getContext(), imgAvatar, avatar, R.drawable.ic_doctor_default_avatar, R.drawable.ic_doctor_default_avatar);
        }

        String realName = doctor.getRealName();

        // Example: realName empty and account "abc" shows "abc". If both are empty, the empty
        // realName is shown.
        if (TextUtils.isEmpty(realName) && !TextUtils.isEmpty(doctor.getAccount())) tvName.setText(doctor.getAccount());
        else tvName.setText(realName);

        tvPositionalTitle.setText(doctor.getPost());
        Laboratory laboratory = doctor.getLaboratory();

        // A null department leaves the label unchanged rather than clearing it.
        if (laboratory != null) tvLaboratory.setText(laboratory.getName());
    }

    /**
     * 刷新问诊价格
     */
    private void refreshConsultationPrices() {
        // 没有获取到问诊费用
        if (imageConsultationType == null || videoConsultationType == null) {
            imageConsultationType = new ConsultationType(ConsultationType.Type.IMAGE);
            videoConsultationType = new ConsultationType(ConsultationType.Type.VEDIO);
        }

        // 图文问诊费用
        showConsultationPrice(imageConsultationType, tvImageConsultationPrice);
        // 视频问诊费用
        showConsultationPrice(videoConsultationType, tvVideoConsultationPrice);
    }

    /**
     * 展示问诊费用
     */
    private void showConsultationPrice(ConsultationType consultationType, TextView tv) {
        if (consultationType.isOpen()) {
            String typeStr = "";

            if (consultationType.getType() == ConsultationType.Type.IMAGE) {
                // 图文
                typeStr = getString(R.string.unit_consultation_image);
            } else if (consultationType.getType() == ConsultationType.Type.VEDIO) {
                // 视频
                typeStr = getString(R.string.unit_consultation_video);
            }

            tv.setText(consultationType.getPrice() + " " + typeStr);
        } else {
            // 未开启
            tv.setText(getString(R.string.not_open));
        }
    }

    /**
     * 设置监听器
     */
    private void bindClickListeners(View view) {
        view.findViewById(R.id.layout_user_info).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_qr_code).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_medication_guide).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_drug_shopping_cart).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_drug_coupon).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_order_list).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_doctor_comment).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_study_garden).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_settings).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_consultation_record).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.tv_patient_info).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.ll_home_page).setOnClickListener(OldMineFragment.this);
        view.findViewById(R.id.layout_remote_workspace).setOnClickListener(OldMineFragment.this);


        layoutAssociatedHospitalList.setOnClickListener(OldMineFragment.this); // 学术会诊
        layoutConsultationTypeImage.setOnClickListener(OldMineFragment.this);
        layoutConsultationTypeVideo.setOnClickListener(OldMineFragment.this);
        layoutWallet.setOnClickListener(OldMineFragment.this);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A pull to refresh calls addPending(4) and then repeats loadData; hideProgress stops the
        // spinner when the presenter calls it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ConsultationPresenter) presenter).addPending(4);
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
        ((ConsultationPresenter) presenter).loadLaboratory();
        ((ConsultationPresenter) presenter).loadWallet();
        ((ConsultationPresenter) presenter).cancelConsultation(App.getInstance().getDoctor().getId());
    }

    /**
     * Most entries open their screen only when DoctorHelper.isDoctorActive is true and otherwise
     * show a toast. Settings, medication guide and study garden open without that check. The
     * patient-info entry checks the audit record instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_consultation_record:
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), ConsultationListActivity.class));
                }else {
                    ToastUtils.showToast(getContext(),"身份认证未通过");
                }
                break;
            case R.id.tv_patient_info:
                // A null audit record makes this click do nothing. A record that is not under
                // review and has no id shows a message. Any other record opens the profile editor
                // with request 78.
                DoctorAudit doctorAudit = App.getInstance().getDoctorAudit();
                if (doctorAudit != null) {

                    if (doctorAudit.getBeAuditing() == 0 && TextUtils.isEmpty(doctorAudit.getId())) {
                        ToastUtils.showMessage("医生信息未认证, 请移步PC端认证");
                    } else {
                        startActivityForResult(new Intent(getContext(), UpdateUserInfoActivity.class), 78);
                    }
                }
                break;
            case R.id.layout_settings:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            // 个人信息
            case R.id.layout_user_info:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), HomePageActivity.class));
                } else {
                    ToastUtils.showToast(getActivity(),"身份认证未通过");
                }
                break;

            // 二维码
            case R.id.layout_qr_code:
                if (DoctorHelper.isDoctorActive()) {
                    showQrCodeDialog();
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 主页
            case R.id.ll_home_page:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), HomePageActivity.class));
                } else {
                    ToastUtils.showToast(getActivity(), "身份认证未通过");
                }
                break;
            // 图文问诊
            case R.id.layout_consultation_type_image:
                if (DoctorHelper.isDoctorActive()) {
                    Intent intent = new Intent(getContext(), UpdateOpenConsultationTypeActivity.class);
                    // Passes the field object as the extra; the edited result is not read back
                    // here, because result 77 reloads both types from the presenter.
                    intent.putExtra("ConsultationType", imageConsultationType);
                    startActivityForResult(intent, 77);
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 视频问诊
            case R.id.layout_consultation_type_video:
                if (DoctorHelper.isDoctorActive()) {
                    Intent intent = new Intent(getContext(), UpdateOpenConsultationTypeActivity.class);
                    intent.putExtra("ConsultationType", videoConsultationType);
                    startActivityForResult(intent, 77);
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 我的钱包
            case R.id.layout_wallet:
                if (DoctorHelper.isDoctorActive()) {
                    startActivityForResult(new Intent(getActivity(), UserWalletActivity.class), requestCodeWallet);
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 用药指导
            case R.id.layout_medication_guide:
                startActivity(new Intent(getContext(), MedicationGuideListActivity.class));
                break;
            // 远程工作站
            case R.id.layout_remote_workspace:
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), RemoteWorkstationActivity.class));
                }else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;
            // 学术会诊
            case R.id.layout_associated_hospital_list:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), AssociatedHospitalListActivity.class));
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 购物车
            case R.id.layout_drug_shopping_cart:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), DrugShoppingCartActivity.class));
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 订单列表
            case R.id.layout_order_list:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), DrugOrderListActivity.class));
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 优惠券
            case R.id.layout_drug_coupon:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), DrugCouponListActivity.class));
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 医生评论
            case R.id.layout_doctor_comment:
                if (DoctorHelper.isDoctorActive()) {
                    startActivity(new Intent(getContext(), DoctorCommentActivity.class));
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
                break;

            // 学习花园
            case R.id.layout_study_garden:
                // Opens the shared WebViewActivity with a fixed address, a flag for back
                // navigation and the study_garden title.
                startActivity(
                        new Intent(getContext(), WebViewActivity.class)
                                .putExtra("url", "http://youku.com")
                                .putExtra("need_go_back", true)
                                .putExtra("title", getString(R.string.study_garden))
                );
                break;

            default:
                break;
        }
    }

    /**问诊二维码
     */
    private void showQrCodeDialog() {
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialog(getContext(), true);
        }

        qrCodeDialog.loadAvatarQrCode();
        qrCodeDialog.show();
    }

    /**
     * 裁剪头像
     */
    private void cropAvatar(File file) {
        File cropDir = FileUtils.getCropDir(getContext());
        cropOutputFile = new File(cropDir, System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);

        startActivityForResult(intent, 49);
    }

    @Override
    public void showLaboratory(Laboratory laboratory) {
        Doctor doctor = App.getInstance().getDoctor();
        doctor.setLaboratory(laboratory);
        tvLaboratory.setText(laboratory.getName());
    }

    @Override
    public void showConsultationPrices() {
        // This redraws both price labels from the two ConsultationType fields.
        refreshConsultationPrices();
    }

    @Override
    public void showAvatar(String url) {
        Doctor doctor = App.getInstance().getDoctor();
        doctor.setAvatar(url);

        ImageLoader.getInstance().displayRange(getContext(), imgAvatar, doctor.getAvatar(), R.drawable.ic_doctor_default_avatar, R.drawable.ic_doctor_default_avatar);
    }

    @Override
    public void showAvatarUploadFailure() {
        ToastUtils.showToast(getContext(), getString(R.string.update_failure));
    }

    @Override
    public void onAuditPassed() {
        updateAuditStatus();
        showAuditPassedNotification(getContext());

        ToastUtils.showToast(getContext(), "审核已通过");
    }

    @Override
    public void showWallet(UserWallet uw) {
        userWallet = uw;
        layoutWallet.setClickable(true); // 允许点击
        double n = (double) uw.getTotalValue().intValue() / 100.0;
        DecimalFormat df = new DecimalFormat("0.00");
        TextView tv = (TextView) layoutWallet.findViewById(R.id.tv_wallet);
        tv.setText(
                String.format(getContext().getResources().getString(R.string.remainder), df.format(n))
        );
    }

    @Override
    public void clearWallet() {
        userWallet = null;
    }

    @Override
    public void hideProgress() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The notification opens MainActivity with whichFragment set to 3. Its id is random in 0 to
     * 998, so repeated notifications usually stack instead of replacing each other.
     */
    public void showAuditPassedNotification(Context context) {
        Intent intent = new Intent(getContext().getApplicationContext(), MainActivity.class);
        intent.putExtra("whichFragment", 3);
        DoctorHelper.showNotification(context, intent, "示例健康", "审核已通过", new Random().nextInt(999));

    }

    @Override
    public void showLoadingIndicator() {
        if(loadingDialog4 == null){
            loadingDialog4 = new LoadingDialog(getContext(), getString(R.string.loading), true);
        }
        loadingDialog4.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if(loadingDialog4 != null){
            loadingDialog4.dismiss();
        }

    }
}
