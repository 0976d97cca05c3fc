/*
 * Drives a doctor profile screen that shows the avatar, name, title, department, audit banner,
 * image and video consultation prices and wallet balance held in App's Doctor and DoctorAudit, and
 * routes taps to other screens. Views are first filled from that cached state, then a
 * ConsultationPresenter is asked to reload, and it reports back through the WalletView callbacks
 * implemented here. Local broadcasts, registered in onCreate and removed in onDestroy, and
 * activity results keyed by request code trigger partial reloads. A chain of activity results
 * turns a picked or captured image into a square crop that is passed to the presenter.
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

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.umeng.analytics.MobclickAgent;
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
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter2.ConsultationPresenter;
import com.cysaria.health.doctor.view.WalletView;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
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
import com.cysaria.health.doctor.ui.activity.patient.MyPatientActivity;
import com.cysaria.health.doctor.ui.activity.questionsAndAnswers.QAFindingActivity;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.RemoteWorkstationActivity;
import com.cysaria.health.doctor.widget.ExpandableLayout;
import com.cysaria.health.doctor.widget.dialogs.QrCodeDialog;
import com.cysaria.health.drug.drug160.ui.activity.DrugCouponListActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugOrderListActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugShoppingCartActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * Every presenter call in this class casts presenter to ConsultationPresenter, so that cast
 * depends on isNetworkAvailable returning one.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, WalletView {

    private SwipeRefreshLayout refreshLayout;
    private ImageView avatarImage, expandArrowImage;
    private TextView verifyResultText, nameText, positionalTitleText, imageConsultationPriceText, videoConsultationPriceText, laboratoryText;
    private QMUILoadingView imageLoadingView, videoLoadingView;
    private View imageConsultationLayout, videoConsultationLayout, associatedHospitalLayout, walletLayout, medicationGuideLayout;
    /**
     * Collapsed and expanded by taps on the consultation group row; expandArrowImage is switched
     * to match on each tap.
     */
    private ExpandableLayout expandableLayout;

    /**
     * cropFile is set by cropImage and read and cleared when the crop result (request 49) arrives;
     * cameraFile is read and cleared by the request 48 result.
     */
    private File cameraFile, cropFile;
    private QrCodeDialog qrCodeDialog;
    /**
     * Created on first use by showLoadingIndicator and reused after that.
     */
    private LoadingDialog loadingDialog3;
    /**
     * Last wallet passed to showWallet; clearWallet sets it back to null.
     */
    private UserWallet wallet;
    /**
     * A final int with a constant initializer is a compile-time constant, which lets
     * onActivityResult use it as a switch case label.
     */
    private final int walletRequestCode = 0xC9;
    /**
     * These two objects start as defaults for their type and are handed to the presenter on every
     * reload and to the edit screen on tap. showConsultationPrices takes no arguments and rereads
     * them, so the prices shown are whatever state these objects hold at that moment.
     */
    private ConsultationType imageConsultationType = new ConsultationType(ConsultationType.Type.IMAGE);
    private ConsultationType videoConsultationType = new ConsultationType(ConsultationType.Type.VEDIO);

    @Override
    protected BasePresenter isNetworkAvailable() {
        // Returns whatever newPresenter builds, so overriding newPresenter changes the presenter
        // without touching this override.
        return newPresenter();
    }

    protected ConsultationPresenter newPresenter() {
        return new ConsultationPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here, before any view exists, and stays registered until
        // onDestroy. This lets broadcasts reach the fragment for its whole lifetime, not only
        // while its view is shown.
        showLoading2();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_user_info");
        intentFilter.addAction("doctor_re_login_success");
        intentFilter.addAction("doctor_action_update_user_avatar");
        getLocalBroadcastManager().registerReceiver(userInfoReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters because the later calls read the view fields. Cached data is shown
        // first, listeners are bound next, and loadData then asks the presenter for fresh values.
        initViews(view);
        refreshUserInfoAndPrices();
        bindClickListeners(view);
        loadData();
    }

    private void initViews(View view) {

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        verifyResultText = view.findViewById(R.id.tv_verify_result);
        avatarImage = view.findViewById(R.id.img_avatar);
        nameText = view.findViewById(R.id.tv_name);
        imageConsultationPriceText = view.findViewById(R.id.tv_image_consultation_type_price);
        videoConsultationPriceText = view.findViewById(R.id.tv_video_consultation_type_price);
        imageLoadingView = view.findViewById(R.id.loading_view_consultation_type_image);
        videoLoadingView = view.findViewById(R.id.loading_view_consultation_type_video);
        imageConsultationLayout = view.findViewById(R.id.layout_consultation_type_image);
        videoConsultationLayout = view.findViewById(R.id.layout_consultation_type_video);
        laboratoryText = view.findViewById(R.id.tv_laboratory);
        positionalTitleText = view.findViewById(R.id.tv_positional_title);
        associatedHospitalLayout = view.findViewById(R.id.layout_associated_hospital_list);
        medicationGuideLayout = view.findViewById(R.id.layout_medication_guide);
        walletLayout = view.findViewById(R.id.layout_wallet);
        expandableLayout = view.findViewById(R.id.expandable_layout);
        expandArrowImage = view.findViewById(R.id.iv_expandable_layout_arrow);

    }

    private void refreshUserInfoAndPrices(){

        refreshDoctorInfo();
        refreshConsultationPrices();
    }

    /**
     * The audit banner is chosen in this order. If an audit is in progress (beAuditing == 1), the
     * banner is hidden. If there is no audit id, an orange "no audit" banner is shown. If the
     * audit passed, the banner is hidden. If it was refused, a red failure banner is shown. Any
     * other case gets an orange "running" banner. For example, beAuditing 0, id "12", bePassed 0,
     * beRefused 1 gives the red failure banner.
     */
    private void updateAuditStatus(){

        DoctorAudit auditInfo = App.getInstance().getDoctorAudit();

        // getDoctorAudit is dereferenced here with no null check, while onClick checks the same
        // value for null.
        if(auditInfo.getBeAuditing() == 1) {
            verifyResultText.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(auditInfo.getId())){
            verifyResultText.setVisibility(View.VISIBLE);
            verifyResultText.setText(getString(R.string.no_audit));
            verifyResultText.setBackgroundResource(R.drawable.bg_orange_shape);
        }else{
            if(auditInfo.getBePassed() == 1){// 审核是否通过
                verifyResultText.setVisibility(View.GONE);
            }else{
                if(auditInfo.getBeRefused() == 1) {
                    verifyResultText.setVisibility(View.VISIBLE);
                    verifyResultText.setText(getString(R.string.audit_failure));
                    verifyResultText.setBackgroundResource(R.drawable.bg_red_shape);
                }else{
                    verifyResultText.setVisibility(View.VISIBLE);
                    verifyResultText.setText(getString(R.string.audit_running));
                    verifyResultText.setBackgroundResource(R.drawable.bg_orange_shape);
                }
            }
        }
    }

    private void refreshDoctorInfo(){

        // 改变审核图片,文字描述的状态
        updateAuditStatus();

        Doctor doctor = App.getInstance().getDoctor();
        String url = doctor.getAvatar();

        // 根据性别设置默认图片
        if(TextUtils.isEmpty(url)){
            // A gender-specific default is used only when there is no avatar URL. When a URL
            // exists, the male default drawable is passed for both fallback arguments whatever the
            // gender.
            if(doctor.getGender()){
                avatarImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_doctor_default_avatar_male));
            }else{
                avatarImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_doctor_default_avatar_female));
            }
        }else{
            ImageLoader.getInstance().displayRange(getContext(), avatarImage, url, R.drawable.icon_doctor_default_avatar_male, R.drawable.icon_doctor_default_avatar_male);
        }

        String doctorTrueName = doctor.getRealName();

        // The account is shown only when the real name is empty and the account is not. If both
        // are empty, the empty real name is set.
        if(TextUtils.isEmpty(doctorTrueName) && !TextUtils.isEmpty(doctor.getAccount())){
            nameText.setText(doctor.getAccount());
        }else{
            nameText.setText(doctorTrueName);
        }

        positionalTitleText.setText(doctor.getPost());

        Laboratory laboratory = doctor.getLaboratory();

        // With no laboratory, the text is left unchanged, so an earlier department name stays on
        // screen.
        if(laboratory != null){
            laboratoryText.setText(laboratory.getName());
        }
    }

    private void refreshConsultationPrices(){

        // Puts defaults back if either field was cleared, so showConsultationPrice always receives
        // a non-null type.
        if(imageConsultationType == null || videoConsultationType == null){

            imageConsultationType = new ConsultationType(ConsultationType.Type.IMAGE);
            videoConsultationType = new ConsultationType(ConsultationType.Type.VEDIO);
        }

        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the price text
        // does not shift when they swap.
        if(imageLoadingView!= null && imageLoadingView.getVisibility() == View.VISIBLE){
            imageLoadingView.setVisibility(View.INVISIBLE);
        }

        if(videoLoadingView!= null && videoLoadingView.getVisibility() == View.VISIBLE){
            videoLoadingView.setVisibility(View.INVISIBLE);
        }

        showConsultationPrice(imageConsultationType, imageConsultationPriceText);
        showConsultationPrice(videoConsultationType, videoConsultationPriceText);
    }

    /**
     * Also undoes the INVISIBLE that onClick sets on a retry tap. An open type shows its price, a
     * space and the unit for its type; for example, an open image type with price 30 shows "30 "
     * followed by the image unit string. A type of neither kind gets an empty unit.
     */
    private void showConsultationPrice(ConsultationType consultationType, TextView priceText){

        if (priceText.getVisibility() != View.VISIBLE) {
            priceText.setVisibility(View.VISIBLE);
        }

        if (consultationType.isOpen()) {

            String unit = "";
            if(consultationType.getType() == ConsultationType.Type.IMAGE){
                unit = getString(R.string.unit_consultation_image);
            }else if(consultationType.getType() == ConsultationType.Type.VEDIO){
                unit = getString(R.string.unit_consultation_video);
            }

            priceText.setText(consultationType.getPrice() + " " + unit);

        } else {

            // A closed type that has a user ID is shown as "not open". One with an empty user ID
            // counts as a failed load and shows the retry text. onClick compares against that
            // exact text to decide between reloading and opening the editor.
            if (!TextUtils.isEmpty(consultationType.getUserID())) {
                priceText.setText(getString(R.string.not_open));
            }else{
                priceText.setText(getString(R.string.retry_when_load_failure));
            }
        }
    }


    private void bindClickListeners(View parentView) {

        // All of these rows go to the shared onClick switch. The consultation group row gets its
        // own listener below.
        parentView.findViewById(R.id.layout_user_info).setOnClickListener(this);
        parentView.findViewById(R.id.layout_qr_code).setOnClickListener(this);
        parentView.findViewById(R.id.layout_medication_guide).setOnClickListener(this);
        parentView.findViewById(R.id.layout_drug_shopping_cart).setOnClickListener(this);
        parentView.findViewById(R.id.layout_drug_coupon).setOnClickListener(this);
        parentView.findViewById(R.id.layout_order_list).setOnClickListener(this);
        parentView.findViewById(R.id.layout_doctor_comment).setOnClickListener(this);
        parentView.findViewById(R.id.layout_study_garden).setOnClickListener(this);
        parentView.findViewById(R.id.layout_qa_finding).setOnClickListener(this);
        parentView.findViewById(R.id.layout_settings).setOnClickListener(this);
        parentView.findViewById(R.id.layout_consultation_record).setOnClickListener(this);
        parentView.findViewById(R.id.tv_patient_info).setOnClickListener(this);
        parentView.findViewById(R.id.ll_home_page).setOnClickListener(this);
        parentView.findViewById(R.id.layout_remote_workspace).setOnClickListener(this);
        parentView.findViewById(R.id.layout_my_patient).setOnClickListener(this);
        associatedHospitalLayout.setOnClickListener(this);

        imageConsultationLayout.setOnClickListener(this);
        videoConsultationLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Pull-to-refresh reloads everything; hideProgress is the callback that stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                ((ConsultationPresenter) presenter).addPending(4);
                loadData();
            }
        });

        parentView.findViewById(R.id.layout_consultation_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The arrow is picked from the state before toggle() runs. An expanded layout is
                // about to collapse, so it gets the down arrow.
                if(expandableLayout.isExpanded()){
                    expandArrowImage.setImageResource(R.drawable.icon_tv_filter_arrow_down);
                }else{
                    expandArrowImage.setImageResource(R.drawable.icon_tv_filter_arrow_up);
                }

                expandableLayout.toggle();
            }
        });
    }

    /**
     * Starts four presenter requests: consultation types filled into the two fields, the
     * laboratory, the wallet, and a cancelConsultation call with the doctor's id. Their results
     * come back through the callbacks further down.
     */
    private void loadData(){

        ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
        ((ConsultationPresenter) presenter).loadLaboratory();
        ((ConsultationPresenter) presenter).loadWallet();
        ((ConsultationPresenter) presenter).cancelConsultation(App.getInstance().getDoctor().getId());
    }

    /**
     * Most rows open their screen only when DoctorHelper.isDoctorActive() is true and show a toast
     * otherwise. Settings and the study garden row are not gated. The patient info row is gated by
     * audit state instead.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_patient_info:{

                // With a null audit the tap does nothing. With no audit in progress and no audit
                // id, it shows a toast. Otherwise it opens the info editor under request 78, whose
                // OK result calls refreshDoctorInfo.
                DoctorAudit auditInfo = App.getInstance().getDoctorAudit();
                if(auditInfo != null){
                    if (auditInfo.getBeAuditing() == 0 && TextUtils.isEmpty(auditInfo.getId())) {
                        ToastUtils.showMessage("医生信息未认证, 请移步PC端认证");
                    }else{
                        Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                        startActivityForResult(intent, 78);
                    }
                }
            }
            break;
            case R.id.layout_consultation_record: {
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), ConsultationListActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }break;
            case R.id.layout_settings:{
                startActivity(new Intent(this.getContext(), SettingsActivity.class));
            }
            break;
            // This row and ll_home_page open the same HomePageActivity under the same check.
            case R.id.layout_user_info: {
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), HomePageActivity.class));
                }else{
                    ToastUtils.showToast(getActivity(),"身份认证未通过");
                }
            }
            break;
            case R.id.layout_qr_code: {

                if(DoctorHelper.isDoctorActive()){
                    showQrCodeDialog();
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.ll_home_page:
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), HomePageActivity.class));
                }else{
                    ToastUtils.showToast(getActivity(),"身份认证未通过");
                }
                break;
            case R.id.layout_consultation_type_image: {
                if(DoctorHelper.isDoctorActive()){
                    // Matching the retry text means the earlier load failed, so tapping reloads in
                    // place. The text goes INVISIBLE and the spinner VISIBLE until showConsultationPrices
                    // calls refreshConsultationPrices, which swaps them back.
                    if(imageConsultationPriceText.getText().toString().equals(getResources().getString(R.string.retry_when_load_failure))){
                        imageConsultationPriceText.setVisibility(View.INVISIBLE);
                        imageLoadingView.setVisibility(View.VISIBLE);
                        ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
                    }else{
                        Intent intent = new Intent(getContext(), UpdateOpenConsultationTypeActivity.class);
                        intent.putExtra("ConsultationType", imageConsultationType);
                        // Request 77: an OK result reloads both consultation types through the
                        // presenter.
                        startActivityForResult(intent, 77);
                    }
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_consultation_type_video: {
                if(DoctorHelper.isDoctorActive()){
                    // Same retry-or-edit choice as the image case, using the video text, spinner
                    // and type. The reload still requests both types.
                    if(videoConsultationPriceText.getText().toString().equals(getResources().getString(R.string.retry_when_load_failure))){
                        videoConsultationPriceText.setVisibility(View.INVISIBLE);
                        videoLoadingView.setVisibility(View.VISIBLE);
                        ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
                    }else{
                        Intent intent = new Intent(getContext(), UpdateOpenConsultationTypeActivity.class);
                        intent.putExtra("ConsultationType", videoConsultationType);
                        startActivityForResult(intent, 77);
                    }
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_wallet:{
                if(DoctorHelper.isDoctorActive()){
                    Intent s = new Intent(getActivity(), UserWalletActivity.class);
                    // The OK result for walletRequestCode reloads only the wallet.
                    startActivityForResult(s,walletRequestCode);
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }

            }break;
            case R.id.layout_medication_guide:{
                if(DoctorHelper.isDoctorActive()){
                    // Logs an analytics event before opening the guide list.
                    MobclickAgent.onEvent(getContext(), "my_medical_guide");
                    startActivity(new Intent(getContext(), MedicationGuideListActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_remote_workspace:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), RemoteWorkstationActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_associated_hospital_list:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), AssociatedHospitalListActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_drug_shopping_cart:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), DrugShoppingCartActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_order_list:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), DrugOrderListActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_drug_coupon:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), DrugCouponListActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_doctor_comment:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), DoctorCommentActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_qa_finding:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), QAFindingActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
            break;
            case R.id.layout_study_garden:{

                // Opens the web view with a fixed url plus extras for back navigation and the
                // title. No check on the doctor's state is made here.
                Intent newIntent = new Intent(getContext(), WebViewActivity.class);
                newIntent.putExtra("url", "http://youku.com");
                newIntent.putExtra("need_go_back", true);
                newIntent.putExtra("title", getString(R.string.study_garden));
                startActivity(newIntent);
            }
            break;
            case R.id.layout_my_patient:{
                if(DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(getContext(), MyPatientActivity.class));
                }else{
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
        }
    }

    private void showQrCodeDialog() {

        // The dialog is created once and reused; loadAvatarQrCode runs before every show.
        if (qrCodeDialog == null) {
            qrCodeDialog = new QrCodeDialog(getContext(), true);
        }

        qrCodeDialog.loadAvatarQrCode();
        qrCodeDialog.show();
    }

    private void cropImage(File file) {

        File folder = FileUtils.getPhotoDirectory(getContext());
        // A timestamped name gives each crop its own file in the photo directory, and the path is
        // kept in cropFile so the request 49 result can find it.
        cropFile = new File(folder, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));

        // The 1:1 aspect ratio and the 360 by 360 output give a square image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);

        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the cropper writes to the EXTRA_OUTPUT file instead of returning
        // bitmap data in the result intent, which is why request 49 reads cropFile.
        intent.putExtra("return-data", false);

        startActivityForResult(intent, 49);
    }

    @Override
    public void showLaboratory(Laboratory laboratory) {

        // Stores the laboratory on the shared Doctor so later refreshDoctorInfo calls also show
        // it.
        Doctor doctor = App.getInstance().getDoctor();
        doctor.setLaboratory(laboratory);

        laboratoryText.setText(laboratory.getName());
    }

    @Override
    public void showConsultationPrices() {

        refreshConsultationPrices();
    }

    @Override
    public void showAvatar(String path) {

        Doctor doctor = App.getInstance().getDoctor();
        // The new path is saved on the shared Doctor before display, so refreshDoctorInfo and the
        // avatar broadcast later load the same image.
        doctor.setAvatar(path);
        ImageLoader.getInstance().displayRange(getContext(), avatarImage, doctor.getAvatar(), R.drawable.ic_doctor_default_avatar, R.drawable.ic_doctor_default_avatar);
    }

    @Override
    public void showAvatarUploadFailure() {

        ToastUtils.showToast(getContext(), getString(R.string.update_failure));
    }

    @Override
    public void onAuditPassed() {

        // Re-evaluates the banner from App's audit object, then posts a system notification and
        // shows a toast.
        updateAuditStatus();
        showAuditPassedNotification(getContext());
        ToastUtils.showToast(getContext(), "审核已通过");
    }

    @Override
    public void showWallet(UserWallet wallet) {

        this.wallet = wallet;
        // The wallet row becomes clickable once a wallet has arrived.
        walletLayout.setClickable(true);
        // totalValue is treated as hundredths: intValue() drops any fraction, then division by
        // 100.0 moves the decimal point. For example, 12345 becomes 123.45 and 5 becomes 0.05,
        // formatted as "0.05" by the "0.00" pattern into the remainder string.
        double money = wallet.getTotalValue().intValue()/100.0;
        DecimalFormat f = new DecimalFormat("0.00");
        ((TextView) walletLayout.findViewById(R.id.tv_wallet)).setText(String.format(getContext().getResources().getString(R.string.remainder),f.format(money)));

    }

    @Override
    public void clearWallet() {

        wallet=null;
    }

    @Override
    public void hideProgress() {

        // The null check covers calls that arrive before onViewCreated has assigned the layout.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }


    public void showAuditPassedNotification(Context context){
        // The intent is built from the application context, and whichFragment 3 is an extra for
        // MainActivity. The notification id is drawn at random from 0 to 998 rather than fixed.
        Intent intent = new Intent(getContext().getApplicationContext(), MainActivity.class);
        intent.putExtra("whichFragment",3);
        DoctorHelper.showNotification(context, intent, "示例健康", "审核已通过", new Random().nextInt(999));
    }

    @Override
    public void showLoadingIndicator() {
        // The loading dialog is created lazily and reused; hideLoadingIndicator only dismisses it.
        if (loadingDialog3 == null)
            loadingDialog3 = new LoadingDialog(getContext(), getString(R.string.loading), true);
        loadingDialog3.show();
    }

    @Override
    public void hideLoadingIndicator() {
        // If showLoadingIndicator was never called, the dialog is still null and this does
        // nothing.
        if (loadingDialog3 != null)
            loadingDialog3.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 47: {
                    // Only the first path of the PHOTOS list is cropped; a null or empty list does
                    // nothing.
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("PHOTOS");
                    if (imagePaths != null && imagePaths.size() > 0) {
                        String temp = imagePaths.get(0);
                        cropImage(new File(temp));
                    }
                }
                break;
                case 48: {
                    // cameraFile is cleared whether or not the file existed, so an old capture is
                    // never cropped twice.
                    if (cameraFile != null && cameraFile.exists()) {
                        cropImage(cameraFile);
                    }
                    cameraFile = null;
                }
                break;
                case 49: {
                    // The crop file's absolute path goes to the presenter's sendMessage. cropFile
                    // is then cleared either way.
                    if (cropFile != null && cropFile.exists()) {
                        ((ConsultationPresenter) presenter).sendMessage(cropFile.getAbsolutePath());
                    }
                    cropFile = null;
                }
                break;
                case 78: {

                    refreshDoctorInfo();
                }break;
                case 77:

                    ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
                    break;
                case walletRequestCode:
                    ((ConsultationPresenter) presenter).loadWallet();
                    break;
                default:
                    break;
            }
        }
    }

    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The action string picks which part to reload. Actions other than these three fall
            // through the switch without effect.
            switch (intent.getAction()) {
                case "doctor_update_user_info": {
                    // After the cached info is redrawn, the laboratory is requested again because
                    // the user info may have changed it.
                    refreshDoctorInfo();
                    ((ConsultationPresenter) presenter).loadLaboratory();
                }
                break;
                case "doctor_re_login_success":{

                    // After a new login, the consultation types are also reloaded, because the
                    // cached objects belong to the earlier session.
                    refreshDoctorInfo();
                    ((ConsultationPresenter) presenter).changeConsultationType(imageConsultationType, videoConsultationType);
                    ((ConsultationPresenter) presenter).loadLaboratory();
                }
                break;
                case "doctor_action_update_user_avatar":{
                    // avatarImage is null until initViews runs, and the receiver is already
                    // registered from onCreate.
                    if (avatarImage != null){
                        Doctor doctor = App.getInstance().getDoctor();
                        ImageLoader.getInstance().displayRange(getContext(), avatarImage, doctor.getAvatar(), R.drawable.ic_doctor_default_avatar, R.drawable.ic_doctor_default_avatar);
                    }
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is removed when the fragment is
        // destroyed, not when its view is.
        if (userInfoReceiver != null)
            getLocalBroadcastManager().unregisterReceiver(userInfoReceiver);
    }
}
