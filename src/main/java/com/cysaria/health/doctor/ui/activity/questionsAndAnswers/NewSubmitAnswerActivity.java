/*
 * Runs an Android screen where a doctor writes a rich-text answer to a question, formats it, adds
 * photos and links, and then submits it or keeps it as a draft. onCreate finds the views, attaches
 * the listeners and reads the question and any earlier content from the intent, in that order. The
 * editor's HTML is the state that every handler reads. Submitting and saving a draft both go
 * through the ManuscriptPresenter, whose outcome comes back through onSubmitSuccess,
 * onSubmitFailure or onDraftSaved. The font popup's five toggle buttons mirror the editor's
 * formatting, and a back press offers to save non-empty text as a draft.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.HtmlUtils;
import com.cysaria.health.common.utils.KeyboardWatcher;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter4.ManuscriptPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeStatusView;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.widget.BubblePopupWindow.BubbleTipPopupWindow;
import com.cysaria.health.doctor.widget.dialogs.AddLinkDialog;
import com.cysaria.health.doctor.widget.richeditor.RichEditor;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * NewSubmitAnswerActivity 提交回答的类
 */

public class NewSubmitAnswerActivity extends BaseActivity implements KeyboardWatcher.KeyboardListener,KnowledgeStatusView {
    private LoadDataLayout loadDataLayout;
    private RichEditor richEditor;

    /**
     * Both values come from intent extras in initData, and both must be non-empty or the screen
     * closes. They are copied into a newly created draft on back press.
     */
    private String questionId;
    private String questionTitle;
    /**
     * Set only when the screen was opened with a saved draft. onBackPressed then updates and
     * republishes this object instead of building a new one.
     */
    private AnswerManuscript answerManuscript;

    private LoadingDialog loadingDialog;
    /**
     * Created lazily by the first showFontPopup call. The five format button fields below stay
     * null until then, which is why onTextChanged and updateFontButtonState guard against null.
     */
    private BubbleTipPopupWindow fontPopup;
    private View fontSelectButton;

    /**
     * The selected state of each button records which format is currently active in the editor.
     * While header is selected, bold and italic are disabled.
     */
    private View boldButton;
    private View italicButton;
    private View headerButton;
    private View orderedListButton;
    private View unorderedListButton;

    /**
     * Set just before the camera is launched, and read back in onActivityResult under request code
     * 48.
     */
    private File cameraImageFile;

    /**
     * Reports keyboard show and hide events to this activity. It is unregistered in onDestroy.
     */
    private KeyboardWatcher keyboardWatcher;

    @Override
    protected BasePresenter createPresenter() {
        // The base class keeps this as presenter, and every handler below casts it to
        // ManuscriptPresenter.
        return createManuscriptPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initListeners attaches to views that initViews looks up, such as
        // richEditor and fontSelectButton. initData runs last because it writes HTML into the
        // editor.
        setContentView(R.layout.activity_submit_answer);
        initPermissionHelper();
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // The content is shown at once. showLoading and hideLoading switch between the loading and
        // success states later.
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);

        richEditor = (RichEditor) findViewById(R.id.richTextEditor);
        // Posting defers this until after layout, so getMeasuredHeight returns the real laid-out
        // height instead of zero. The editor's height and padding are then set from it.
        richEditor.post(new Runnable() {
            @Override
            public void run() {
                richEditor.setEditorHeight(richEditor.getMeasuredHeight());
                int padding = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny);
                richEditor.setPadding(padding, padding, padding, padding);
            }
        });

        fontSelectButton = findViewById(R.id.iv_font_select_action);
    }

    private void initListeners() {
        ((NormalTitleBar) findViewById(R.id.titleBar)).setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richEditor != null) {
                    // Submit handler: the tag-stripped text decides whether the answer is empty,
                    // but the full HTML is what gets sent.
                    String html = richEditor.getHtml();
                    //过滤html 标签
                    String href = "</?[^>]+/?>";
                    Pattern pattern = Pattern.compile(href, Pattern.CASE_INSENSITIVE);
                    // For example, "<div><img src=a></div>" strips to an empty string but contains
                    // "<img", so it may be submitted, while "<div><br></div>" strips to empty with
                    // no image and is rejected.
                    String newStr = pattern.matcher(html).replaceAll("");
                    //不能发表空内容的回答
                    if (TextUtils.isEmpty(newStr) && !html.contains("<img")) {
                        ToastUtils.showMessage("不能发表空内容的回答哦");
                        return;
                    }
                    ((ManuscriptPresenter) presenter).submitComment(questionId, html);
                    showUploadingDialog();
                }
            }
        });

        findViewById(R.id.iv_shoot_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs both camera and external write permission, because the photo is
                // written to a file. The message string is passed along for the case where
                // permission is denied.
                requestPermissions(new PermissionRequester() {
                    @Override
                    public boolean onPermissionsGranted() {
                        openCamera();
                        return false;
                    }
                }, getString(R.string.no_camera_permission), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        findViewById(R.id.iv_choose_local_photo_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the gallery needs only read permission.
                requestPermissions(new PermissionRequester() {
                    @Override
                    public boolean onPermissionsGranted() {
                        openGallery();
                        return false;
                    }
                }, getString(R.string.no_read_storage_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        findViewById(R.id.iv_add_link_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. The title and URL it returns are inserted
                // into the editor as a link.
                AddLinkDialog dialog = new AddLinkDialog();
                dialog.setListener(new AddLinkDialog.OnLinkAddedListener() {
                    @Override
                    public void onLinkAdded(String title, String url) {
                        richEditor.insertLink(title, url);
                    }
                });
                dialog.show(getSupportFragmentManager(), "AddLinkDialog");
            }
        });

        fontSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontPopup();
            }
        });

        // Clears a format button when the editor HTML no longer contains that block's opening tag,
        // or when it ends with an empty "<div><br></div>" line. For example, pressing Enter after
        // a heading produces that trailing line, so header is deselected and bold and italic are
        // enabled again.
        richEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                if (headerButton != null && headerButton.isSelected() && (!text.contains("<h1>") || text.endsWith("<div><br></div>"))) {
                    headerButton.setSelected(false);
                    boldButton.setEnabled(true);
                    italicButton.setEnabled(true);
                }
                if (orderedListButton != null && orderedListButton.isSelected() && (!text.contains("<ol><li>") || text.endsWith("<div><br></div>"))) {
                    orderedListButton.setSelected(false);
                }
                if (unorderedListButton != null && unorderedListButton.isSelected() && (!text.contains("<ul><li>") || text.endsWith("<div><br></div>"))) {
                    unorderedListButton.setSelected(false);
                }
                updateFontButtonState();
            }
        });

        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);
    }

    private void initData() {
        // Both extras are required. If either is missing, a toast is shown and the screen backs
        // out before any content is loaded.
        questionId = getIntent().getStringExtra("extra_question_id");
        questionTitle = getIntent().getStringExtra("extra_question_title");
        if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(questionTitle)) {
            ToastUtils.showMessage("初始化数据失败");
            onBackPressed();
            return;
        }
        // A previously published answer (KnowledgeAnswerVO) is checked first and wins over a
        // draft. In that case the button reads "提交修改" and answerManuscript stays null, so saving a
        // draft later creates a new manuscript. With neither extra, the editor starts empty.
        Serializable serializableExtra = getIntent().getSerializableExtra("extra_user_pre_answer");
        Serializable answerManuscriptExtra = getIntent().getSerializableExtra("extra_has_answer_manuscript");
        if (serializableExtra != null && serializableExtra instanceof KnowledgeAnswerVO) {
            ((NormalTitleBar) findViewById(R.id.titleBar)).setRightTxt("提交修改");
            String content = ((KnowledgeAnswerVO) serializableExtra).getContent();
            richEditor.setHtml(content);
        } else if (answerManuscriptExtra != null && answerManuscriptExtra instanceof AnswerManuscript) {
            ((NormalTitleBar) findViewById(R.id.titleBar)).setRightTxt(getResources().getString(R.string.submit));
            answerManuscript = (AnswerManuscript) answerManuscriptExtra;
            String text = answerManuscript.getAnswerContent();
            richEditor.setHtml(text);
        }
        // Refresh runs on every path, including when no HTML was loaded.
        richEditor.refreshEditor();
    }

    @Override
    public void showLoading() {
        if (loadDataLayout != null) {
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }

    }

    @Override
    public void hideLoading() {
        if (loadDataLayout != null) {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }

    }

    @Override
    public void onSubmitSuccess() {
        // The presenter reports a successful submit through onSubmitSuccess. super.onBackPressed
        // closes the screen without the save-draft prompt in this class's override.
        setResult(RESULT_OK);
        dismissUploadingDialog();
        ToastUtils.showMessage("发表回答完成");
        super.onBackPressed();
    }

    @Override
    public void onSubmitFailure() {
        // The presenter reports a failed submit through onSubmitFailure. The editor content is kept
        // so the user can retry.
        dismissUploadingDialog();
        ToastUtils.showMessage("发表回答失败,请稍后重试");
    }


    @Override
    public void onDraftSaved() {
        // The presenter reports a saved draft through onDraftSaved. This closes the screen and
        // bypasses the prompt.
        ToastUtils.showMessage("已保存到草稿箱");
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (fontPopup != null && fontPopup.isShowing()) {
            fontPopup.dismiss();
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Hiding the keyboard dismisses the popup in the same way.
        if (fontPopup != null && fontPopup.isShowing()) {
            fontPopup.dismiss();
        }
    }

    private void openGallery() {
        // Request code 47 is matched in onActivityResult. Multi-select allows up to 6 photos, and
        // an empty MIME filter array is passed.
        GalleryActivity.openActivity(
                this,
                47,
                new GalleryConfig.Build()
                        .limitPickPhoto(6)
                        .singlePhoto(false)
                        .hintOfPick("一次最多选6张相片")
                        .filterMimeTypes(new String[0])
                        .build()
        );
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If there is no photo directory, a toast is shown and no camera is launched. Otherwise
        // the file is named from the current time in milliseconds plus ".jpg". Its Uri is passed
        // as EXTRA_OUTPUT so the camera writes the full image there, and request code 48 is used.
        File dir = FileUtils.getPhotoDirectory(this);
        if (dir == null) {
            ToastUtils.showToast(this, getString(R.string.no_sd_card));
        } else {
            cameraImageFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Uri uri = DoctorHelper.getFileUri(cameraImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 48);
        }
    }

    private void showUploadingDialog() {
        // The dialog and its dismiss listener are created once and reused for later submits.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在上传...", false);
            // This runs on every dismissal of the upload dialog, so the draft is cleared after a
            // successful submit and also after onSubmitFailure reports failure.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((ManuscriptPresenter) presenter).clearDraft();
                }
            });
        }
        loadingDialog.show();
    }

    private void dismissUploadingDialog() {
        // This null check is needed because the result callbacks can run even if the dialog was
        // never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showFontPopup() {
        // The popup is built only once. Making it non-focusable lets the editor keep focus and the
        // keyboard while the popup is open.
        if (fontPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_font_selector, null);
            fontPopup = new BubbleTipPopupWindow(this);
            fontPopup.setBubbleContent(view);
            fontPopup.setFocusable(false);
            fontPopup.setOutsideTouchable(false);
            fontPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // When bold or italic is active, the editor takes focus back so the next typed
                    // text picks up the style. The posted check refreshes the editor when the HTML
                    // ends with a closed heading.
                    if (boldButton.isSelected() || italicButton.isSelected()) {
                        richEditor.requestFocus();
                    }
                    richEditor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(richEditor.getHtml()) && richEditor.getHtml().endsWith("</h1>")) {
                                richEditor.refreshEditor();
                            }
                        }
                    });
                }
            });

            boldButton = view.findViewById(R.id.iv_font_bold);
            boldButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each toggle flips the button first, then the editor, then closes the popup.
                    // updateFontButtonState runs last so the toolbar button reflects the new
                    // selection.
                    v.setSelected(!v.isSelected());
                    richEditor.toggleBold();
                    fontPopup.dismiss();
                    updateFontButtonState();
                }
            });

            italicButton = view.findViewById(R.id.iv_font_italic);
            italicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    richEditor.toggleItalic();
                    fontPopup.dismiss();
                    updateFontButtonState();
                }
            });

            headerButton = view.findViewById(R.id.iv_font_header);
            headerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before a heading is applied, each active bold, italic or list format is
                    // toggled off in both the button and the editor, since those formats are
                    // cleared when the heading starts.
                    v.setSelected(!v.isSelected());
                    if (boldButton.isSelected()) {
                        boldButton.setSelected(false);
                        richEditor.toggleBold();
                    }
                    if (italicButton.isSelected()) {
                        italicButton.setSelected(false);
                        richEditor.toggleItalic();
                    }

                    if (orderedListButton.isSelected()) {
                        orderedListButton.setSelected(false);
                        richEditor.toggleOrderedList();
                    }
                    if (unorderedListButton.isSelected()) {
                        unorderedListButton.setSelected(false);
                        richEditor.toggleUnorderedList();
                    }
                    if (v.isSelected()) {
                        // Only level 1 headings are used. Bold and italic stay disabled until the
                        // heading is turned off.
                        richEditor.setHeading(1);
                        boldButton.setEnabled(false);
                        italicButton.setEnabled(false);
                    } else {
                        boldButton.setEnabled(true);
                        italicButton.setEnabled(true);
                        if (!TextUtils.isEmpty(richEditor.getHtml())) {
                            // Leaving a heading examines the last "<h1>…</h1>" block, where +5 is
                            // the length of "</h1>". For "<h1>Title</h1>" the stripped text is
                            // "Title", so only the block format is removed. For "<h1><br></h1>" it
                            // is empty, so a paragraph is inserted first.
                            String substring = richEditor.getHtml().substring(richEditor.getHtml().lastIndexOf("<h1>"), richEditor.getHtml().lastIndexOf("</h1>") + 5);
                            String regex = "</?[^>]+/?>";
                            String content = substring.replaceAll(regex, "");
                            if (TextUtils.isEmpty(content)) {
                                richEditor.insertParagraph();
                                richEditor.removeBlockFormat();
                            } else {
                                richEditor.removeBlockFormat();
                            }
                        } else {
                            richEditor.removeBlockFormat();
                        }
                    }
                    fontPopup.dismiss();
                    updateFontButtonState();
                }
            });

            orderedListButton = view.findViewById(R.id.iv_font_ordered_list);
            orderedListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    // Switching to an ordered list while a heading is active leaves the heading
                    // the same way the header button does.
                    if (headerButton.isSelected()) {
                        headerButton.setSelected(false);
                        if (!TextUtils.isEmpty(richEditor.getHtml())) {
                            String substring = richEditor.getHtml().substring(richEditor.getHtml().lastIndexOf("<h1>"), richEditor.getHtml().lastIndexOf("</h1>") + 5);
                            String regex = "</?[^>]+/?>";
                            String content = substring.replaceAll(regex, "");
                            if (TextUtils.isEmpty(content)) {
                                richEditor.insertParagraph();
                                richEditor.removeBlockFormat();
                            } else {
                                richEditor.removeBlockFormat();
                            }
                        } else {
                            richEditor.removeBlockFormat();
                        }
                    }
                    // Only the unordered button's state is cleared here; the editor itself is not
                    // toggled for it.
                    if (unorderedListButton.isSelected()) {
                        unorderedListButton.setSelected(false);
                    }
                    richEditor.toggleOrderedList();
                    fontPopup.dismiss();
                    updateFontButtonState();
                }
            });

            unorderedListButton = view.findViewById(R.id.iv_font_unordered_list);
            unorderedListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    // Leaving a heading follows the same steps as in the ordered list handler.
                    if (headerButton.isSelected()) {
                        headerButton.setSelected(false);
                        if (!TextUtils.isEmpty(richEditor.getHtml())) {
                            String substring = richEditor.getHtml().substring(richEditor.getHtml().lastIndexOf("<h1>"), richEditor.getHtml().lastIndexOf("</h1>") + 5);
                            String regex = "</?[^>]+/?>";
                            String content = substring.replaceAll(regex, "");
                            if (TextUtils.isEmpty(content)) {
                                richEditor.insertParagraph();
                                richEditor.removeBlockFormat();
                            } else {
                                richEditor.removeBlockFormat();
                            }
                        } else {
                            richEditor.removeBlockFormat();
                        }
                    }
                    if (orderedListButton.isSelected()) {
                        orderedListButton.setSelected(false);
                    }
                    // When the list is being turned off, the block format is removed before
                    // toggling the unordered list.
                    if (!v.isSelected()) {
                        richEditor.removeBlockFormat();
                    }
                    richEditor.toggleUnorderedList();
                    fontPopup.dismiss();
                    updateFontButtonState();
                }
            });
        }

        // Tapping the toolbar button toggles the popup, showing it above the button or dismissing
        // it.
        if (fontPopup.isShowing()) {
            fontPopup.dismiss();
        } else {
            fontPopup.showAbove(fontSelectButton);
        }
    }

    private void updateFontButtonState() {
        // The toolbar button is highlighted when any of the five formats is selected. The
        // fontPopup check means the buttons are read only after they have been created, so before
        // the first popup the button stays unselected.
        if (fontPopup != null && (boldButton.isSelected() || italicButton.isSelected() || headerButton.isSelected() || orderedListButton.isSelected() || unorderedListButton.isSelected())) {
            fontSelectButton.setSelected(true);
        } else {
            fontSelectButton.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For request 47, each returned path is inserted as
        // an image if its file exists; otherwise a toast is shown for that path. For request 48,
        // the file chosen in openCamera is inserted.
        if (resultCode == RESULT_OK) {
            ArrayList<String> photos;
            File photo;
            switch (requestCode) {
                case 47:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            for (String path : photos) {
                                photo = new File(path);
                                if (photo.exists()) {
                                    richEditor.insertImage(path, "localImage");
                                } else {
                                    ToastUtils.showMessage("无法使用这张图片");
                                }
                            }
                        }
                    }
                    break;
                case 48:
                    if (cameraImageFile == null || !cameraImageFile.exists()) {
                        ToastUtils.showMessage("获取相机拍摄失败,请重试");
                    } else {
                        richEditor.insertImage(cameraImageFile.getAbsolutePath(), "cameraImage");
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The draft prompt appears only when the tag-stripped HTML still has text. Otherwise the
        // screen closes directly.
        if (richEditor != null && !TextUtils.isEmpty(HtmlUtils.stripHtmlTags(richEditor.getHtml()))) {
            NotifyDialog confirmDialog = new NotifyDialog(this, false, "是否保存到草稿箱?");
            confirmDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // Confirm publishes the draft without closing the screen here; closing happens
                    // in onDraftSaved once the presenter reports the save.
                    if (answerManuscript == null) {
                        AnswerManuscript manuscript = new AnswerManuscript();
                        // A new draft records the doctor's id, the question id and title, the
                        // current HTML and the edit time as milliseconds in string form.
                        manuscript.setUserID(App.getInstance().getDoctor().getId());
                        manuscript.setQuestionID(questionId);
                        manuscript.setQuestionTitle(questionTitle);
                        manuscript.setAnswerContent(richEditor.getHtml());
                        manuscript.setAnswerEditTime(String.valueOf(System.currentTimeMillis()));
                        ((ManuscriptPresenter) presenter).publishManuscript(manuscript);
                    } else {
                        answerManuscript.setAnswerContent(richEditor.getHtml());
                        answerManuscript.setAnswerEditTime(String.valueOf(System.currentTimeMillis()));
                        ((ManuscriptPresenter) presenter).publishManuscript(answerManuscript);
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    // Inside the anonymous listener, a plain super would refer to
                    // DialogActionListener. The qualified call skips this override and closes the
                    // screen without saving.
                    NewSubmitAnswerActivity.super.onBackPressed();
                }
            });
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        if (richEditor != null) {
            // After the editor is released it is set to null, which the submit handler checks
            // before reading HTML.
            richEditor.release();
            richEditor = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The upload dialog is closed only if it is still showing, and the keyboard watcher is
            // unregistered before the base class runs its own teardown.
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.unregister();
        }
        super.onDestroy();
    }

    /**
     * Because this is protected, a subclass can override it to supply a different
     * ManuscriptPresenter to createPresenter.
     */
    protected ManuscriptPresenter createManuscriptPresenter() {
        return new ManuscriptPresenter();
    }
}
