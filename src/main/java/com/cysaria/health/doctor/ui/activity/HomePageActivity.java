/*
 * Shows the signed-in doctor's profile page and lets the doctor replace the avatar. Profile fields
 * come from the doctor cached in App. The three counts, the score and the skill tags are requested
 * from a ScorePresenter, which answers through the ProfileEditView callbacks overridden here. Each
 * of those callbacks reports to checkRefreshDone, which stops the pull-to-refresh spinner after
 * three answers. A new avatar moves through a chain of activity results: gallery or camera, then
 * the system crop screen, then an upload through the presenter. showAvatar announces the stored
 * avatar with a local broadcast that other screens can act on, and this screen's own receiver
 * skips it.
 */
package com.cysaria.health.doctor.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.manager.AdvertiseManager;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.dialog.DualButtonDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter2.ScorePresenter;
import com.cysaria.health.doctor.view.ProfileEditView;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationListActivity;
import com.cysaria.health.doctor.widget.AutoNewlineLayout;
import com.cysaria.health.doctor.widget.ObservableScrollView;
import com.cysaria.health.doctor.widget.RatingBar;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomePageActivity extends BaseActivity implements View.OnClickListener, ProfileEditView {
    private ImageView avatarImage;
    private TextView nameText;
    private TextView postText;
    private TextView hospitalText;
    private RatingBar ratingBar;
    private TextView scoreText;
    private TextView consultationCountText;
    private TextView rewardCountText;
    private TextView commentCountText;
    private TextView editText;
    private TextView titleText;
    private SwipeRefreshLayout refreshLayout;
    private TextView introduceText;
    private AutoNewlineLayout tagGroup;
    private LinearLayout introduceLayout;
    private LinearLayout skillsLayout;
    private QMUITipDialog loadingDialog;
    /**
     * Scroll offset at which the title bar switches from the fixed page title to the doctor's real
     * name. It is set once, from the bottom edge of the name text after the first layout pass.
     * Until then it stays 0, so any scroll position counts as past it.
     */
    private int titleThreshold;
    private DualButtonDialog photoDialog;
    /**
     * Output file handed to the camera app, kept in a field because the capture result does not
     * carry the path back; onActivityResult reads it and then clears it.
     */
    private File cameraFile;
    /**
     * File the crop screen writes to; its path is what gets uploaded once the crop result arrives.
     */
    private File cropFile;

    /**
     * Number of presenter callbacks received since the last reset; see checkRefreshDone.
     */
    private int refreshCounter = 0;

    @Override
    protected BasePresenter createPresenter() {
        // loadData and onActivityResult cast presenter to ScorePresenter, so an override of
        // createScorePresenter must keep returning that type.
        return createScorePresenter();
    }

    protected ScorePresenter createScorePresenter() {
        return new ScorePresenter();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_page);
        initViews();
        initPermissionHelper();
        initListeners();
        // The receiver is registered here and unregistered in onDestroy.
        loadData();
        registerAvatarReceiver();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));

        avatarImage = (ImageView) findViewById(R.id.img_photo);
        nameText = (TextView) findViewById(R.id.tv_name);
        postText = (TextView) findViewById(R.id.tv_post_and_laboratory);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // Full stars until a score arrives; showNoScore restores the same default.
        ratingBar.setStar(5f);
        scoreText = (TextView) findViewById(R.id.tv_score);
        consultationCountText = (TextView) findViewById(R.id.tv_consultation_count);
        rewardCountText = (TextView) findViewById(R.id.tv_reward_count);
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);

        editText = (TextView) findViewById(R.id.tv_edit);
        tagGroup = (AutoNewlineLayout) findViewById(R.id.tagGroup);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        titleText = (TextView) findViewById(R.id.tv_title);
        // Bottom edge of the name text is only known after layout, so it is read in a one-shot
        // global layout listener. The listener removes itself so later layouts don't overwrite the
        // threshold.
        nameText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleThreshold = nameText.getBottom();
                nameText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        skillsLayout = (LinearLayout) findViewById(R.id.ll_skills);
        introduceLayout = (LinearLayout) findViewById(R.id.ll_introduce);

        // Placeholder zeros so the three count cells show formatted text before the presenter
        // answers.
        Map<String, String> data = new HashMap<>();
        data.put("consultationCount", "0");
        data.put("rewardCount", "0");
        data.put("userEvaluationCount", "0");
        showProfileFields(data);
    }

    private void initListeners() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_right).setOnClickListener(this);

        consultationCountText.setOnClickListener(this);
        rewardCountText.setOnClickListener(this);
        commentCountText.setOnClickListener(this);

        editText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // y is the new vertical scroll offset; once it passes the name's bottom edge, the
                // name has scrolled off, so the title bar shows it instead.
                if (y >= titleThreshold) {
                    String title = App.getInstance().getDoctor().getRealName();
                    titleText.setText(title);
                } else {
                    titleText.setText("个人主页");
                }
            }
        });

        // Pull-to-refresh reruns the full load; the spinner is stopped later by checkRefreshDone,
        // not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void loadData() {
        // Profile fields come from the locally cached doctor. The three presenter requests that
        // follow are each expected to end in one of the counted callbacks.
        bindDoctorInfo();
        ((ScorePresenter) presenter).loadOverallScore();
        ((ScorePresenter) presenter).loadTotalCount();
        ((ScorePresenter) presenter).loadSkills();
    }

    /**
     * Redraws the avatar from the cached doctor when another screen announces an avatar change.
     */
    private BroadcastReceiver avatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_action_update_user_avatar":
                    String from = intent.getStringExtra("from");
                    // Skips broadcasts with no "from" and those sent by this class. showAvatar
                    // has already drawn that avatar before broadcasting.
                    if (avatarImage != null && !TextUtils.isEmpty(from) && !from.equalsIgnoreCase(HomePageActivity.this.getClass().getName())) {
                        ImageLoader.getInstance().displayCircle(HomePageActivity.this,
                                avatarImage,
                                App.getInstance().getDoctor().getAvatar(),
                                R.drawable.icon_doctor_default_avatar_male);
                    }
                    break;
            }
        }
    };

    private void registerAvatarReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_action_update_user_avatar");
        getLocalBroadcastManager().registerReceiver(avatarReceiver, intentFilter);
    }

    /**
     * Fills the header from App's cached doctor. With no avatar URL, a default image matching the
     * gender flag is used. The name falls back to the account only when the real name is empty and
     * the account is not. Otherwise the real name is shown even if empty.
     */
    private void bindDoctorInfo() {
        Doctor doctor = App.getInstance().getDoctor();

        String avatar = doctor.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            if (doctor.getGender()) {
                avatarImage.setImageResource(R.drawable.icon_doctor_default_avatar_male);
            } else {
                avatarImage.setImageResource(R.drawable.icon_doctor_default_avatar_female);
            }
        } else {
            ImageLoader.getInstance().displayCircle(this, avatarImage, avatar, R.drawable.icon_doctor_default_avatar_male);
        }
        String realName = doctor.getRealName();
        if (TextUtils.isEmpty(realName) && !TextUtils.isEmpty(doctor.getAccount())) {
            nameText.setText(doctor.getAccount());
        } else {
            nameText.setText(realName);
        }
        // Post and laboratory share one line, separated by a tab. The laboratory part is skipped
        // when the doctor has no laboratory object.
        String postAndLaboratory = ValueUtils.orEmpty(doctor.getPost()) + "\t";
        if (doctor.getLaboratory() != null) {
            postAndLaboratory = postAndLaboratory + ValueUtils.orEmpty(doctor.getLaboratory().getName());
        }
        postText.setText(postAndLaboratory);

        String hospitalName = ValueUtils.orEmpty(doctor.getHospitalName());
        hospitalText.setText(hospitalName);

        String description = ValueUtils.orEmpty(doctor.getDescription());
        showIntroduce(description);
    }

    @Override
    public void showProgress() {
        // Built lazily on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在更新中...")
                    .create(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showProfileFields(Map<String, String> map) {
        // Counts as one of the three answers the refresh waits for.
        checkRefreshDone();
        String consultationCount = ValueUtils.orEmpty(map.get("consultationCount")) + "\n个人咨询";
        String rewardCount = ValueUtils.orEmpty(map.get("rewardCount")) + "\n心意";
        String userEvaluationCount = ValueUtils.orEmpty(map.get("userEvaluationCount")) + "\n评价";

        SpannableString s = new SpannableString(consultationCount);
        // The count before the newline gets an 18sp size and the label after it a gray colour. For
        // "12\n" plus label, indexOf('\n') is 2, so the size span covers indices 0 to 2. If the
        // count part is empty, the newline sits at index 0 and the size span is empty.
        s.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 18.0F)), 0, consultationCount.indexOf('\n'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_gray_light)), consultationCount.indexOf('\n'), consultationCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consultationCountText.setText(s);

        SpannableString sp = new SpannableString(rewardCount);
        sp.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 18.0F)), 0, rewardCount.indexOf('\n'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_gray_light)), rewardCount.indexOf('\n'), rewardCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rewardCountText.setText(sp);

        SpannableString spa = new SpannableString(userEvaluationCount);
        spa.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 18.0F)), 0, userEvaluationCount.indexOf('\n'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_gray_light)), userEvaluationCount.indexOf('\n'), userEvaluationCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentCountText.setText(spa);
    }

    @Override
    public void onTotalCountLoadFailed() {
        checkRefreshDone();
    }

    @Override
    public void showScore(Float score) {
        // The null check on ratingBar guards the display, but the refresh counter is still
        // advanced.
        checkRefreshDone();
        if (ratingBar != null) {
            float star = ValueUtils.toFloat(score);
            ratingBar.setStar(star);
            // The star value, out of 5, is doubled for a score out of 10. The format keeps one
            // decimal and truncates through RoundingMode.DOWN. A product of 8.79 shows as "8.7",
            // and 0 shows as "0.0".
            double sc = DecimalMath.multiply2(star, 2.0);
            DecimalFormat df = new DecimalFormat("#0.0");
            df.setRoundingMode(RoundingMode.DOWN);
            String scoreStr = df.format(sc);
            scoreText.setText(scoreStr);
        }
    }

    @Override
    public void showNoScore() {
        checkRefreshDone();
        if (ratingBar != null) {
            // No score yet: stars stay full and the text shows a placeholder instead of a number.
            ratingBar.setStar(5f);
            scoreText.setText("暂无");
        }
    }

    @Override
    public void showAvatar(String message) {
        // Stores the new avatar value on the shared cached doctor, so bindDoctorInfo and the
        // receiver read it afterwards.
        Doctor doctor = App.getInstance().getDoctor();
        doctor.setAvatar(message);
        ImageLoader.getInstance()
                .displayCircle(this,
                        avatarImage,
                        doctor.getAvatar(),
                        R.drawable.icon_doctor_default_avatar_male);
        // The "from" extra carries this class name, which the receiver compares against to skip
        // this screen's own broadcast.
        Intent intent = new Intent("doctor_action_update_user_avatar");
        intent.putExtra("from", getClass().getName());
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    @Override
    public void showAvatarUploadFailure() {
        ToastUtils.showToast(this, getString(R.string.update_failure));
    }

    private void showIntroduce(String description) {
        if (TextUtils.isEmpty(description)) {
            introduceLayout.setVisibility(View.GONE);
        } else {
            introduceLayout.setVisibility(View.VISIBLE);
            introduceText.setText(description);
        }
    }

    @Override
    public void showTags(String[] tags) {
        checkRefreshDone();
        // Old tag views are removed first so repeated calls (refresh, edit result) don't duplicate
        // tags. A null or empty array hides the whole skills section.
        tagGroup.removeAllViews();
        if (tags != null && tags.length > 0) {
            skillsLayout.setVisibility(View.VISIBLE);
            int padding = DensityUtils.dpToPx(this, 5.0F);
            for (String tag : tags) {
                TextView textView = new TextView(this);
                textView.setText(tag);
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundResource(R.drawable.bg_gray_shape);
                tagGroup.addView(textView);
            }
        } else {
            skillsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSkills() {
        checkRefreshDone();
        skillsLayout.setVisibility(View.GONE);
    }

    /**
     * The two-button dialog is built once and reused. Each button first asks for the permissions
     * its path needs and only then starts the gallery or the camera.
     */
    private void showAvatarPicker() {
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
                    // Camera capture also needs write access, because the photo is written to a
                    // file in the photo directory.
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

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = FileUtils.getPhotoDirectory(this);
        // No photo directory available: only a toast is shown and no capture starts.
        if (dir == null) {
            ToastUtils.showToast(this, getString(R.string.no_sd_card));
        } else {
            // File name is the current time in milliseconds, so each capture gets a new file.
            cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, DoctorHelper.getFileUri(cameraFile));
            // Request codes 47, 48, 49 and 101 are matched in onActivityResult to route each
            // result.
            startActivityForResult(intent, 48);
        }
    }

    private void openGallery() {
        // The picker is limited to one photo; its result comes back under request code 47 as a
        // path list in the "PHOTOS" extra.
        GalleryActivity.openActivity(this,
                47,
                new GalleryConfig.Build()
                        .limitPickPhoto(1)
                        .singlePhoto(true)
                        .hintOfPick("最多选择1张相片")
                        .filterMimeTypes(new String[0])
                        .build());
    }

    /**
     * Sends the picked or captured image to the system crop action. It asks for a square 1:1 crop
     * scaled to 360×360 JPEG, written to cropFile. With return-data false the image comes back
     * only through that file, not in the result intent.
     */
    private void cropAvatar(File source) {
        File dir = FileUtils.getPhotoDirectory(this);
        cropFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 49);
    }

    /**
     * Refresh needs three answers: counts, score and tags. Each is delivered by one of the
     * callbacks that call this method. On the third call since the last reset, the spinner is
     * stopped if running and the counter returns to 0.
     */
    private void checkRefreshDone() {
        refreshCounter++;
        if (refreshCounter >= 3) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            refreshCounter = 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                onBackPressed();
                break;
            case R.id.layout_right:
                AdvertiseManager.getInstance().open(App.getInstance().getDoctor(),this);
                break;
            case R.id.tv_consultation_count:
                startActivity(new Intent(this, ConsultationListActivity.class));
                break;
            case R.id.tv_reward_count:
                startActivity(new Intent(this, RewardRecordActivity.class));
                break;
            case R.id.tv_comment_count:
                startActivity(new Intent(this, DoctorCommentActivity.class));
                break;
            case R.id.img_photo:
                showAvatarPicker();
                break;
            case R.id.tv_edit:
                // Request code 101 lets onActivityResult apply the edited introduction and skills
                // without a reload.
                startActivityForResult(new Intent(this, UserInfoEditActivity.class), 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; the stored file fields keep their values until
        // the next success for that code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 48:
                    // The capture is cropped only if the camera actually wrote the file. The field
                    // is cleared either way so a later result cannot reuse the old path.
                    if (cameraFile != null && cameraFile.exists()) {
                        cropAvatar(cameraFile);
                    }
                    cameraFile = null;
                    break;
                case 49:
                    if (cropFile != null && cropFile.exists()) {
                        ((ScorePresenter) presenter).submitFeedback(cropFile.getAbsolutePath());
                    }
                    cropFile = null;
                    break;
                case 47:
                    // Only the first path is used, matching the single-photo limit set in
                    // openGallery.
                    ArrayList<String> pics = data.getStringArrayListExtra("PHOTOS");
                    if (pics != null && pics.size() > 0) {
                        String path = pics.get(0);
                        cropAvatar(new File(path));
                    }
                    break;
                case 101:
                    // The edit screen returns the new introduction and skills. A missing "skills"
                    // extra leaves the current tags as they are, while the introduction is always
                    // re-evaluated and hidden when empty.
                    if (data != null) {
                        String introduce = data.getStringExtra("introduce");
                        showIntroduce(ValueUtils.orEmpty(introduce));
                        String[] skills = data.getStringArrayExtra("skills");
                        if (skills != null) {
                            showTags(skills);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and dropped so it does not outlive the activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (avatarReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(avatarReceiver);
        }
    }


}
