/*
 * Lets the user write an answer to one question in a rich-text editor, add photos from the gallery
 * or the camera, and submit it through the presenter. The launching intent must supply the
 * question id; it may also supply an earlier answer, which fills the editor and relabels the
 * submit button. Submitting shows an upload dialog, and dismissing that dialog cancels the submit.
 * The presenter reports through the KnowledgeStatusView callbacks, where success sets RESULT_OK
 * and closes the screen. Photos come back in onActivityResult under request code 47 from the
 * gallery and 48 from the camera; the camera writes to photoFile.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter4.KnowledgeEditPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeStatusView;
import com.cysaria.health.doctor.widget.richtext.RichTextEditor;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitAnswerActivity extends BaseActivity implements KnowledgeStatusView {

  private LoadDataLayout loadDataLayout;
  private RichTextEditor editor;

  private LoadingDialog loadingDialog;

  private String questionId;

  /**
   * Target file for the camera photo. openCamera sets it, and it is read back when request 48
   * returns; it exists only in this field.
   */
  private File photoFile;

  @Override protected BasePresenter createPresenter() {
    return createEditPresenter();
  }

  protected KnowledgeEditPresenter createEditPresenter() {
    return new KnowledgeEditPresenter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_submit_answer);

    initViews();
    initPermissionHelper();

    setListeners();

    // initData runs after initViews because it may write into the editor that initViews looks up.
    initData();
  }

  private void initViews() {
    loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
    loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    editor = (RichTextEditor) findViewById(R.id.richTextEditor);
  }

  private void setListeners() {
    NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
    titleBar.setRightLayoutClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (editor != null) {
          List<RichTextEditor.ContentBlock> contentItems = editor.getContentItems();

          // Submitting is refused when the editor returns no content blocks. The upload dialog is
          // shown right after the request starts.
          if (contentItems != null && contentItems.size() > 0) {
            ((KnowledgeEditPresenter) presenter).submitAnswer(questionId, contentItems);
            showUploadDialog();
          } else {
            ToastUtils.showMessage("不能发表空内容的回答哦");
          }
        }
      }
    });

    findViewById(R.id.iv_shoot_action).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Before openCamera runs, camera capture asks for both the camera permission and write
        // access to external storage.
        requestPermissions(new PermissionRequester() {
          @Override public boolean onPermissionsGranted() {
            openCamera();
            return false;
          }
        }, getString(R.string.no_camera_permission), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
    });

    findViewById(R.id.iv_choose_local_photo_action).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requestPermissions(new PermissionRequester() {
          @Override public boolean onPermissionsGranted() {
            openGallery();
            return false;
          }
        }, getString(R.string.no_read_storage_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
      }
    });
  }

  private void initData() {
    questionId = getIntent().getStringExtra("extra_question_id");

    // With no question id there is nothing to answer, so the screen closes at once.
    if (TextUtils.isEmpty(questionId)) {
      ToastUtils.showMessage("初始化数据失败");
      onBackPressed();
    } else {
      Serializable o = getIntent().getSerializableExtra("extra_user_pre_answer");

      // A passed earlier answer switches the screen to edit mode: the button text changes and the
      // answer's HTML content is loaded into the editor.
      if (o != null && o instanceof KnowledgeAnswerVO) {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setRightTxt("提交修改");

        KnowledgeAnswerVO draft = (KnowledgeAnswerVO) o;

        String content = draft.getContent();
        editor.setHtml(content);
      }
    }
  }

  /**
   * The loading state is shown across the whole layout through LoadDataLayout, separate from the
   * upload dialog.
   */
  @Override public void showLoadingIndicator() {
    if (loadDataLayout != null) {
      loadDataLayout.setStatus(LoadDataLayout.LOADING);
    }
  }

  @Override public void hideLoadingIndicator() {
    if (loadDataLayout != null) {
      loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }
  }

  /**
   * RESULT_OK tells the launching screen the answer was posted. Dismissing the dialog also fires
   * its dismiss listener, so cancelSubmit is called after success too.
   */
  @Override public void onSubmitSuccess() {
    setResult(RESULT_OK);
    dismissUploadDialog();
    ToastUtils.showMessage("发表回答完成");
    onBackPressed();
  }

  @Override public void onSubmitFailure() {
    dismissUploadDialog();
    ToastUtils.showMessage("发表回答失败,请稍后重试");
  }

  @Override public void onDraftSaved() { /* no op*/ }

  private void openGallery() {
    // Allows several photos per pick, at most six, with the result returned under request code 47.
    GalleryActivity.openActivity(this, 47, new GalleryConfig.Build()
        .limitPickPhoto(6)
        .singlePhoto(false)
        .hintOfPick("一次最多选6张相片")
        .filterMimeTypes(new String[]{})
        .build());
  }

  private void openCamera() {
    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File rootFile = FileUtils.getPhotoDirectory(this);
    if (rootFile == null) {
      ToastUtils.showToast(this, getString(R.string.no_sd_card));
    } else {
      // The millisecond timestamp gives each capture a new file name in the photo directory.
      photoFile = new File(rootFile, System.currentTimeMillis() + ".jpg");
      // The camera app writes the image to this URI, so case 48 reads the photo from photoFile and
      // not from the returned intent.
      intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, DoctorHelper.getFileUri(photoFile));
      startActivityForResult(intentFromCapture, 48);
    }
  }

  private void showUploadDialog() {
    // The dialog and its listener are built once and reused for later submits.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, "正在上传...", false);
      // Every dismissal, including the one in dismissUploadDialog, cancels the running submit
      // through the presenter.
      loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          ((KnowledgeEditPresenter) presenter).cancelSubmit();
        }
      });
    }

    loadingDialog.show();
  }

  private void dismissUploadDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results that are not RESULT_OK from either picker are ignored.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        // photos picked from the gallery
        case 47:
          if (data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("PHOTOS");

            if (list != null && list.size() > 0) {
              for (String path : list) {
                // Each picked path is checked on disk. A missing file is skipped with a toast, and
                // the remaining photos are still inserted.
                if (new File(path).exists()) {
                  editor.insertImage(path);
                } else {
                  ToastUtils.showMessage("无法使用这张图片");
                }
              }
            }
          }
          break;
        // photo taken with the camera
        case 48:
          // The captured photo is inserted only if the file was actually written.
          if (photoFile != null && photoFile.exists()) {
            editor.insertImage(photoFile.getAbsolutePath());
          } else {
            ToastUtils.showMessage("获取相机拍摄失败,请重试");
          }
          break;
        default:
          break;
      }
    }

  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // A still-open upload dialog is closed when the activity is destroyed; through its listener
    // this also cancels the pending submit.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog.cancel();
    }
  }
}
