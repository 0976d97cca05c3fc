/*
 * Lets the signed-in doctor edit their avatar, skill tags and self-description, acting as the view
 * for a UserSkillPresenter. On creation it fills the screen from the cached Doctor held by App,
 * shows a blocking loading dialog and asks the presenter for the skills. Tapping the title bar's
 * right layout cleans the tags and sends the description and tags to the presenter. onSkillsSaved
 * then returns them to the caller and closes the screen. Avatar changes run as a chain of activity
 * results: gallery (47) or camera (48), then crop (49), whose output file is handed to the
 * presenter.
 */
package com.cysaria.health.doctor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.DualButtonDialog;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.presenter2.UserSkillPresenter;
import com.cysaria.health.doctor.mvp.view.UserSkillView;
import com.cysaria.health.doctor.widget.TagGroup;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener, UserSkillView {
    private NormalTitleBar titleBar;
    private View layoutUserAvatar;
    private ImageView avatarImage;
    private TagGroup skillTagGroup;
    private EditText descriptionEdit;

    /**
     * Cleaned tags from the last save tap, kept so onSkillsSaved can return them to the caller
     * under "skills".
     */
    private String[] skills;

    private LoadingDialog loadingDialog;
    private DualButtonDialog avatarDialog;
    /**
     * File the camera writes into; set in openCamera, then read and cleared when result 48
     * arrives.
     */
    private File cameraFile;
    /**
     * Destination of the crop step; set in cropImage, then read and cleared on result 49.
     */
    private File cropFile;

    @Override
    protected BasePresenter createPresenter() {
        // Every cast of this.presenter to UserSkillPresenter in this class relies on this
        // returning that type.
        return createUserSkillPresenter();
    }

    /** 创建用户擅长列表Presenter */
    protected UserSkillPresenter createUserSkillPresenter() {
        // Protected so a subclass can supply a different UserSkillPresenter instance.
        return new UserSkillPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);

        // Views must be found before bindListeners and loadUserInfo, because both dereference
        // them.
        initViews();
        initPermissionHelper();
        bindListeners();
        loadUserInfo();
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        layoutUserAvatar = findViewById(R.id.layout_user_avatar);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);

        skillTagGroup = (TagGroup) findViewById(R.id.tagGroup);
        descriptionEdit = (EditText) findViewById(R.id.editText);
    }

    private void bindListeners() {
        layoutUserAvatar.setOnClickListener(this);
        titleBar.setRightLayoutClickListener(this);
    }

    /** 加载用户信息 */
    private void loadUserInfo() {
        // Stays up until the skill request ends, in showSkills or showSkillsLoadFailure.
        showLoadingDialog();

        Doctor user = App.getInstance().getDoctor();

        // 显示用户头像
        String avatarUrl = user.getAvatar();
        // With no avatar URL, a default drawable is chosen by gender: true gives the male image
        // and false the female one.
        if (TextUtils.isEmpty(avatarUrl)) {
            if (user.getGender()) {
                ImageLoader.getInstance().displayResource(
                        this, avatarImage, R.drawable.icon_doctor_default_avatar_male);
            } else {
                ImageLoader.getInstance().displayResource(
                        this, avatarImage, R.drawable.icon_doctor_default_avatar_female);
            }
        } else {
            ImageLoader.getInstance().display(this, avatarImage, avatarUrl);
        }

        // 显示简介
        String description = user.getDescription();
        if (!TextUtils.isEmpty(description)) {
            descriptionEdit.setText(description);
            // Moves the cursor after the last character so editing continues at the end of the
            // existing text.
            descriptionEdit.setSelection(description.length());
        }

        // 显示用户技能
        UserSkillPresenter presenter = (UserSkillPresenter) this.presenter;
        presenter.loadUserSkills();
    }

    @Override
    public void showLoadingDialog() {
        // Created once and reused. Back presses and outside touches cannot cancel it, so only
        // hideLoadingDialog or onDestroy closes it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在网络请求,请稍等...", false);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAvatar(String imgPath) {
        Doctor user = App.getInstance().getDoctor();
        // Updates the cached Doctor first so the displayed image and later readers see the new
        // value. A local broadcast then notifies other components, and its "from" extra carries
        // this class name so a receiver can recognise the sender.
        user.setAvatar(imgPath);
        ImageLoader.getInstance().display(this, avatarImage, user.getAvatar());
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_action_update_user_avatar").putExtra("from", getClass().getName()));
    }

    @Override
    public void showAvatarUploadFailure() {
        ToastUtils.showToast(this, getString(R.string.update_failure));
    }

    @Override
    public void onSkillsSaved() {
        // The description is read back from the cached Doctor rather than from the edit box, with
        // null turned into an empty string.
        String description = ValueUtils.orEmpty(
                App.getInstance().getDoctor().getDescription());
        if (descriptionEdit != null) {
            descriptionEdit.setText(description);
        }
        ToastUtils.showToast(this, "修改成功");
        // The caller receives the description under "introduce" and the cleaned tag array from the
        // last save tap under "skills". The screen then closes through onBackPressed.
        setResult(RESULT_OK, new Intent().putExtra("introduce", description).putExtra("skills", skills));
        onBackPressed();
    }

    @Override
    public void showSkillsSaveFailure() {
        ToastUtils.showToast(this, "修改用户信息失败");
    }

    @Override
    public void showSkills(String[] arr) {
        skillTagGroup.setTags(arr);
        hideLoadingDialog();
    }

    @Override
    public void showSkillsLoadFailure() {
        ToastUtils.showToast(this, "获取擅长技能失败");
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_avatar:
                showAvatarDialog();
                break;
            case R.id.layout_right:
                String description = descriptionEdit.getText().toString().trim();

                //获取标签集合
                skillTagGroup.submitInputTag();

                skills = skillTagGroup.getTags();

                //去掉标签中的空格，制表符，换行符
                for (int i = 0; i < skills.length; i++) {
                    // Strips every whitespace character inside each tag, e.g. " 高 血压 " becomes
                    // "高血压". The array is changed in place and stays in the skills field.
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(skills[i]);
                    skills[i] = m.replaceAll("");
                }

                UserSkillPresenter presenter = (UserSkillPresenter) this.presenter;
                // The outcome comes back through onSkillsSaved or showSkillsSaveFailure.
                presenter.updateUserSkills(description, skills);
                break;
        }
    }

    // 显示修改头像对话框
    private void showAvatarDialog() {
        // Built on first use and reused afterwards. The first button needs read-storage permission
        // and opens the gallery. The second needs camera and write-storage permission and opens
        // the camera. The string resource passed with each request is the message for a missing
        // permission.
        if (avatarDialog == null) {
            avatarDialog = new DualButtonDialog(this, "本地", "拍照", true);
            avatarDialog.setListener(new DualButtonDialog.ButtonListener() {
                @Override
                public void onFirstClick() {
                    UserInfoEditActivity.this.requestPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            openGallery();
                            return false;
                        }
                    }, getString(R.string.no_read_storage_permission),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                @Override
                public void onSecondClick() {
                    UserInfoEditActivity.this.requestPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            openCamera();
                            return false;
                        }
                    }, getString(R.string.no_camera_permission),
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        }
        avatarDialog.show();
    }

    // 拍照
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File root = FileUtils.getPhotoDirectory(this);
        // With no photo directory, only a toast is shown and no camera is launched.
        if (root == null) {
            ToastUtils.showToast(this, getString(R.string.no_sd_card));
        } else {
            // 指定拍照输出文件
            cameraFile = new File(root, System.currentTimeMillis() + ".jpg");
            // The file is named by the current millisecond time and kept in cameraFile, because
            // onActivityResult checks this file rather than reading a path from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(intent, 48);
        }
    }

    // 从本地相册选取图片
    private void openGallery() {
        // Request code 47. The picker allows exactly one JPEG and returns its path in the "PHOTOS"
        // list that onActivityResult reads.
        GalleryActivity.openActivity(this, 47,
                new GalleryConfig.Build()
                        .limitPickPhoto(1)
                        .singlePhoto(true)
                        .hintOfPick("最多选择1张相片")
                        .filterMimeTypes(new String[]{"image/jpeg"})
                        .build()
        );
    }

    /**
     * Sends the picked or captured image to the system crop action for a square 360 by 360 JPEG
     * written to cropFile, which is named by the current time in the photo directory. With
     * return-data false, the result is read from that file rather than from the intent, under
     * request code 49.
     */
    private void cropImage(File source) {
        File root = FileUtils.getPhotoDirectory(this);
        cropFile = new File(root, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true"); //发送裁剪信息
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("outputX", 360);//定义要求的图片输出大小
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 49);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled step ends the avatar flow without
        // reaching the presenter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 47:
                    ArrayList<String> result = data.getStringArrayListExtra("PHOTOS");
                    if (result != null && result.size() > 0) {
                        // Only the first path is used, matching the single-photo limit set in
                        // openGallery.
                        final String source = result.get(0);
                        cropImage(new File(source));
                    }
                    break;
                case 48:
                    if (cameraFile != null && cameraFile.exists()) {
                        cropImage(cameraFile);
                    }
                    // Cleared after use so that a later result cannot reuse an old capture.
                    cameraFile = null;
                    break;
                case 49:
                    if (cropFile != null && cropFile.exists()) {
                        UserSkillPresenter presenter = (UserSkillPresenter) this.presenter;
                        // The absolute path of the cropped image is handed to the presenter's
                        // addUserSkill.
                        presenter.addUserSkill(cropFile.getAbsolutePath());
                    }
                    cropFile = null;
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading dialog so its window is not left attached to the
        // destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


}
