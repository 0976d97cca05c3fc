/*
 * Shows one consultation's comment thread as a paged list and lets the doctor reply with text, one
 * gallery image, a camera photo or a medication guide. The consultation comes either as a
 * parcelable extra or is fetched by process id through the presenter, whose showConsultation
 * callback leads into the same loadPatientInfo path. Only after the patient's chat id loads does
 * the screen build its title and adapter, bind listeners, register its local broadcast receiver
 * and request page 1. Paging state is written by the presenter through onProgress and read by
 * pull-to-refresh, which prepends each further page to the shared list. Every sent reply is also
 * relayed as a ConsultationMessage through AgoraManager, and then page 1 is reloaded.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.ganxin.library.LoadDataLayout;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.ui.activities.ShowBigImageActivity;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.ConsultationCommentListAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationComment;
import com.cysaria.health.doctor.consultation.presenter.ConsultationPresenter;
import com.cysaria.health.doctor.view2.ConsultationDetailView;
import com.cysaria.health.doctor.ui.activity.drug.MedicationGuideListActivity;
import com.cysaria.health.doctor.ui.activity.drug.SharedMedicationGuideDetailActivity;
import com.cysaria.health.doctor.ui.activity.patient.CommonPatientInfoDetailActivity;
import com.cysaria.health.doctor.widget.chatinputview.ChatInputListener;
import com.cysaria.health.doctor.widget.chatinputview.ChatInputMenu;
import com.cysaria.telegramgallery.GalleryActivity;
import com.cysaria.telegramgallery.GalleryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConsultationCommentListActivity extends BaseActivity implements ConsultationDetailView {

    private LoadingDialog loadingDialog;
    private Patient patient;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ConsultationCommentListAdapter adapter;
    /**
     * The adapter is built on this same list instance, so it is changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<ConsultationComment> commentList = new ArrayList<>();
    private Consultation consultation;
    protected ChatInputMenu chatInputMenu;
    private LoadDataLayout loadDataLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Taken from the "process_id" extra; when it is non-empty the consultation is fetched
     * remotely, and the reload button retries that fetch with it.
     */
    private String processId;
    /**
     * Both paging fields are written only by onProgress. Because currentPage starts at 0, a
     * pull-to-refresh before any page has loaded falls into the no-more-data branch.
     */
    private int pageCount;
    private int currentPage = 0;
    /**
     * Built on the first send and reused afterwards. Later sends change only the content and type,
     * so the ids, names and timestamp from the first build are kept.
     */
    private ConsultationMessage consultationMessage;
    /**
     * Target file for a camera capture. It is saved under "PhotoFilePath" across recreation so
     * that the result for request 48 can still find it.
     */
    private File photoFile;

    @Override
    protected BasePresenter createPresenter() {
        return createConsultationPresenter();
    }

    /**
     * Every presenter call in this class casts `presenter` to ConsultationPresenter, so this hook
     * must keep returning that type.
     */
    protected ConsultationPresenter createConsultationPresenter() {
        return new ConsultationPresenter();
    }

    /**
     * sendNewMessageBroadcast sends this same action without a "NowUnreadCount" extra. The count
     * therefore defaults to 0 and fails the check below, so the receiver does not react to the
     * activity's own broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "doctor_new_consultation_message":
                    String consultationId = intent.getStringExtra("ConsultationID");
                    int unreadCount = intent.getIntExtra("NowUnreadCount", 0);
                    final boolean isComment = intent.getBooleanExtra("IsComment", false);
                    // Reacts only to comment notices for the consultation shown here that carry a
                    // non-zero unread count. It reloads page 1 and then rebroadcasts the read
                    // state.
                    if (!TextUtils.isEmpty(consultationId) && unreadCount != 0) {
                        if (isComment && consultation.getId().equals(consultationId)) {
                            loadComments(false);
                            sendNewMessageBroadcast();
                        }
                    }
                    break;
            }
        }
    };

    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_new_consultation_message");
        getLocalBroadcastManager().registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The request codes match the senders: 47 openGallery, 48
        // takePhoto, 5 the medication guide list, and 3 the diagnosis screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 47:
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("PHOTOS");
                    // The gallery is limited to one photo, so only the first path is sent.
                    if (selectedPhotos != null && selectedPhotos.size() > 0) {
                        final String imagePath = selectedPhotos.get(0);
                        ((ConsultationPresenter) presenter).sendImage(consultation, imagePath);
                    }
                    break;
                case 48:
                    // The image is sent only if the camera actually wrote the file. photoFile is
                    // then cleared so that onSaveInstanceState stops storing a path that has
                    // already been used.
                    if (photoFile.exists()) {
                        ((ConsultationPresenter) presenter).sendImage(consultation, photoFile.getAbsolutePath().toString());
                    }
                    photoFile = null;
                    break;
                case 5:
                    String medicationGuideID = data.getStringExtra("MedicationGuide");
                    if (!TextUtils.isEmpty(medicationGuideID)) {
                        // The guide id is sent with a prefix, so an id "42" goes out as
                        // "MedicationGuide42".
                        String msg = "MedicationGuide" + medicationGuideID;
                        ((ConsultationPresenter) presenter).sendGuide(consultation, msg);
                    }
                    break;
                // An OK result from the diagnosis screen closes this screen as well.
                case 3:
                    finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path saved by onSaveInstanceState. Without it, a recreation while
        // the camera is open would leave the request 48 result with no file.
        String photoPath = savedInstanceState != null ? savedInstanceState.getString("PhotoFilePath") : null;
        if (photoPath != null) {
            photoFile = new File(photoPath);
        }
        setContentView(R.layout.activity_consultation_comment_list);
        // initViews must run before initData, because initData sets the status on loadDataLayout.
        initViews();
        initData();
        initPermissionHelper();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("PhotoFilePath", photoFile.getAbsolutePath());
        }
    }

    private void initViews() {
        loadDataLayout = findViewById(R.id.loadDataLayout);
        // Retries only work when the screen was opened by process id; with only a parceled
        // consultation the tap does nothing.
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int status) {
                if (!TextUtils.isEmpty(processId)) {
                    loadDataLayout.setStatus(LoadDataLayout.LOADING);
                    ((ConsultationPresenter) presenter).loadConsultation(processId);
                }
            }
        });
        chatInputMenu = findViewById(R.id.chatInputMenu);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void initData() {
        consultation = getIntent().getParcelableExtra("Consultation");
        processId = getIntent().getStringExtra("process_id");
        if (!TextUtils.isEmpty(processId)) {
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
            ((ConsultationPresenter) presenter).loadConsultation(processId);
        }
        if (consultation != null) {
            loadPatientInfo();
        }
    }

    /**
     * UI setup is deferred to the success callback because the adapter, the title and the receiver
     * all need the patient's chat id to be loaded first. On error the screen shows a toast and
     * backs out.
     */
    private void loadPatientInfo() {
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        patient = consultation.getPatient();
        showLoadingIndicator();
        App.getInstance().getChatManager().loadChatId(patient, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                hideLoadingIndicator();
                sendNewMessageBroadcast();
                initTitleAndAdapter();
                bindListeners();
                // The receiver is registered only here, after the adapter exists. This matters
                // because its loadComments call ends in showComments, which uses the adapter and
                // layoutManager.
                registerMessageReceiver();
                loadComments(false);
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                hideLoadingIndicator();
                ToastUtils.showMessage("获取就诊人信息失败");
                onBackPressed();
            }
        });

    }

    /**
     * With next false, currentPage is reset to 1 and page 1 is requested. With next true,
     * currentPage + 1 is requested without changing currentPage; for example, 2 requests page 3
     * and onProgress later stores the page actually loaded.
     */
    private void loadComments(boolean next) {
        int page;
        if (next) {
            page = currentPage + 1;
        } else {
            page = currentPage = 1;
        }
        ((ConsultationPresenter) presenter).loadComments(consultation, page, next);
    }

    /**
     * Asks the presenter to run closeConsultation for this id and broadcasts the id with IsComment
     * true and IsNewMessage false, leaving out the unread count.
     */
    private void sendNewMessageBroadcast() {
        ((ConsultationPresenter) presenter).closeConsultation(consultation.getId());
        Intent intent = new Intent("doctor_new_consultation_message");
        intent.putExtra("ConsultationID", consultation.getId());
        intent.putExtra("IsComment", true);
        intent.putExtra("IsNewMessage", false);
        getLocalBroadcastManager().sendBroadcast(intent);
    }

    private void initTitleAndAdapter() {
        hideInputIfDone();
        NormalTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(patient.getName());
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter shares commentList with this activity, so showComments only has to mutate
        // the list and notify.
        adapter = new ConsultationCommentListAdapter(this, patient, commentList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The title text gets an info icon on its right; bindListeners makes that same text open
        // the patient info screen.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_info);
        titleBar.getTitleTv().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void hideInputIfDone() {
        // The input menu is hidden only when the process's done flag equals 1; any other value
        // leaves it visible.
        if (consultation != null && consultation.getConsultationProcess().getBeDone() == 1) {
            chatInputMenu.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        setRefreshListener();
        setChatInputListener();
        setItemPickerListener();
        NormalTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getTitleTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPatientInfo();
            }
        });
        // Logs an analytics event and opens the diagnosis screen with request 3; an OK result from
        // it finishes this activity.
        titleBar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ConsultationCommentListActivity.this, "advisory_advice");

                startActivityForResult(new Intent(ConsultationCommentListActivity.this,
                        AddConsultationDiagnosisResultActivity.class).putExtra("Consultation",
                        consultation), 3);
            }
        });
    }

    private void setItemPickerListener() {
        // Image items pass the whole comment, whose attachment id becomes the "ImagePath" for the
        // full-size viewer. Guide items pass only the guide id string.
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                ConsultationComment comment = (ConsultationComment) object;
                if (comment != null) {
                    startActivity(new Intent(ConsultationCommentListActivity.this, ShowBigImageActivity.class).putExtra("ImagePath", comment.getAttachmentId()));
                }
            }

            @Override
            public void handleString(String s) {
                Intent intent2 = new Intent(ConsultationCommentListActivity.this, SharedMedicationGuideDetailActivity.class);
                intent2.putExtra("MedicationGuideID", s);
                startActivity(intent2);
            }
        });

    }

    private void setChatInputListener() {
        chatInputMenu.setChatInputListener(new ChatInputListener() {
            @Override
            public void onSendText(String content) {
                ((ConsultationPresenter) presenter).sendText(consultation, content);
            }

            @Override
            public void onImageSelected() {
                requestPermissions(new PermissionRequester() {
                    @Override
                    public boolean onPermissionsGranted() {
                        openGallery();
                        return false;
                    }
                }, getString(R.string.no_read_storage_permission), Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            @Override
            public void onCameraSelected() {
                // The camera path needs CAMERA and also WRITE_EXTERNAL_STORAGE, because takePhoto
                // asks the camera to write into a file in the app's photo directory.
                requestPermissions(new PermissionRequester() {
                    @Override
                    public boolean onPermissionsGranted() {
                        takePhoto();
                        return false;
                    }
                }, getString(R.string.no_camera_permission), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onMedicationGuideSelected() {
                Intent intent = new Intent(ConsultationCommentListActivity.this, MedicationGuideListActivity.class);
                intent.putExtra("User", patient);
                intent.putExtra("action", 1);
                // Request 5 comes back to onActivityResult with the chosen guide id in
                // "MedicationGuide".
                startActivityForResult(intent, 5);
            }

            @Override
            public void onLayoutChanged() {
                onCancel();
            }
        });
    }

    private void openGallery() {
        // The picker is limited to a single JPEG and returns through request 47.
        GalleryActivity.openActivity(this, 47,
                new GalleryConfig.Build().limitPickPhoto(1).singlePhoto(true)
                        .hintOfPick("最多选择1张相片").filterMimeTypes(new String[]{"image/jpeg"})
                        .build());
    }

    private void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The next page is loaded only when at least one page has loaded and more remain.
                // For example, currentPage 3 with pageCount 3 shows the no-more-data toast and
                // stops the spinner here; otherwise showComments stops it.
                if (currentPage >= 1 && currentPage < pageCount) {
                    loadComments(true);
                } else {
                    ToastUtils.showToast(ConsultationCommentListActivity.this, getString(R.string.has_no_more_data));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void takePhoto() {
        final Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File directory = FileUtils.getPhotoDirectory(this);
        // The file name is the current time in milliseconds plus ".jpg". Passing it as
        // EXTRA_OUTPUT makes the camera write there, and onActivityResult checks that it exists.
        photoFile = new File(directory, System.currentTimeMillis() + ".jpg");
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent1, 48);
    }


    /**
     * Relays the reply that the presenter has already sent, as a real-time ConsultationMessage
     * through AgoraManager.
     */
    private void sendMessage(int type, String content) {
        AgoraManager.getInstance().sendConsultationMessage(buildMessage(type, content));
    }

    private ConsultationMessage buildMessage(int type, String content) {
        // The first call fills every field from the consultation, the logged-in doctor and the
        // patient; later calls only overwrite the content and type.
        if (consultationMessage == null) {
            Doctor doctor = App.getInstance().getDoctor();
            consultationMessage = new ConsultationMessage(consultation.getId(),
                    consultation.getConsultationProcess().getId(),
                    consultation.getTitle(),
                    content,
                    doctor.getId(),
                    doctor.getChatID(),
                    doctor.getRealName(),
                    doctor.getAvatarId(),
                    patient.getId(),
                    patient.getChatID(),
                    patient.getName(),
                    patient.getAvatarId(),
                    type, System.currentTimeMillis());
        } else {
            consultationMessage.setConsultationCommentContent(content);
            consultationMessage.setConsultationType(type);
        }
        return consultationMessage;
    }

    private void openPatientInfo() {
        PatientCache patientCache = App.getInstance().getChatManager();
        // The cache is keyed by account id. A cached home patient opens the detail screen with
        // that entry, and if the entry is null nothing opens. A patient not in the cache is passed
        // as is.
        if (patientCache.containsHomePatient(patient.getAccountID())) {
            Intent intent = new Intent(this, CommonPatientInfoDetailActivity.class);
            HomePatient homePatient = patientCache.getHomePatients().get(patient.getAccountID());
            // When the patient id differs from the account id, a toast shows the account holder's
            // name before the detail screen opens.
            if (!patient.getId().equals(patient.getAccountID())) {
                ToastUtils.showToast(this, "该就诊人为 " + patient.getAccountName() + " 用户下亲友圈用户");
            }
            if (homePatient != null) {
                intent.putExtra("HomePatient", homePatient);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, CommonPatientInfoDetailActivity.class);
            intent.putExtra("patient", patient);
            startActivity(intent);
        }
    }

    @Override
    public void showConsultation(Consultation consultation) {
        // Replaces the field with the fetched consultation. loadPatientInfo then sets the load
        // layout to SUCCESS and runs the chat-id setup.
        this.consultation = consultation;
        loadPatientInfo();
    }

    @Override
    public void showConsultationLoadError(boolean replyEnabled) {
        // Both cases show the reload button; replyEnabled only chooses between the NO_NETWORK and
        // ERROR states.
        if (replyEnabled) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        } else {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showComments(List<ConsultationComment> comments, boolean next) {
        // Page 1 replaces the list, and later pages are inserted at the front.
        if (!next) {
            commentList.clear();
        }
        commentList.addAll(0, comments);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // After a further page, scrolling to comments.size() keeps the former top item in place;
        // for example, 20 loaded plus 10 new scrolls to index 10. After page 1 the view jumps to
        // the last item.
        if (next) {
            layoutManager.scrollToPositionWithOffset(comments.size(), 0);
        } else {
            layoutManager.scrollToPositionWithOffset(commentList.size() - 1, 0);
        }
    }

    @Override
    public void onDismiss2() {
        ToastUtils.showToast(this, getString(R.string.data_is_not_available));
    }

    @Override
    public void onProgress(int currentPage, int pageCount) {
        // Called by the presenter with the page it just loaded and the total page count; refresh
        // and loadComments depend on these values.
        this.currentPage = currentPage;
        this.pageCount = pageCount;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onReplySent(int type, String userMessage) {
        // After relaying the reply, page 1 is reloaded so the new comment appears and paging
        // starts again from 1.
        sendMessage(type, userMessage);
        loadComments(false);
    }


    @Override
    public void showSendFailure() {
        ToastUtils.showMessage(getString(R.string.send_comment_failure));
    }


    @Override
    public void showLoadingIndicator() {
        // The dialog is created once and reused for every later show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the chat menu's extended panel; it closes the screen only when that
        // panel is not showing.
        if (chatInputMenu != null && chatInputMenu.isExtendMenuVisible()) {
            chatInputMenu.hideExtendMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the local broadcast registration and dismisses a dialog that is still showing, so
        // neither outlives the activity.
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
