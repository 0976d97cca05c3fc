package com.cysaria.health.doctor.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.callback.RetryListener;
import com.cysaria.health.common.entity.NetworkStatusRecord;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageDispatcher;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.presenter2.MainPresenter;
import com.cysaria.health.doctor.view.AvatarUploadView;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.entity.UpdateMessageInfo;
import com.cysaria.health.doctor.service.DownloadService;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationDetailActivity;
import com.cysaria.health.doctor.ui.fragment.HomeFragment;
import com.cysaria.health.doctor.ui.fragment.MessageListFragment;
import com.cysaria.health.doctor.ui.fragment.MineFragment;
import com.cysaria.health.doctor.widget.textview.BadgeView;
import com.cysaria.health.drug.drug160.ui.fragment.DrugStoreFragment;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity<MainPresenter> implements RetryListener, AvatarUploadView {

    public static boolean isRunning = false;
    private int currentTab = 0;
    private ImageView homeTabIcon;
    private ImageView drugStoreTabIcon;
    private ImageView messageTabIcon;
    private ImageView mineTabIcon;
    private TextView homeTabText;
    private TextView drugStoreTabText;
    private TextView messageTabText;
    private TextView mineTabText;
    private Fragment[] fragments;
    private int unreadCount;
    private BadgeView messageBadge;
    private BadgeView drugStoreBadge;
    private int pendingCount;
    private View drugStoreTabLayout;
    private View messageTabLayout;
    private VersionCheckResult pendingVersionInfo;
    private QMUIDialog updateDialog;
    private QMUIDialog downloadDialog;
    private boolean exitPending = false;


    //region BroadcastReceiver
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    NetworkStatusRecord record = App.getInstance().getNetworkStatus();
                    boolean currentNetworkConnected = info != null && info.isConnected();
                    if (!record.isLoginSuccess() && currentNetworkConnected) {
                        presenter.checkVersion();
                        presenter.autoLogin();
                    }
                    break;
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE: // 如果下载的是apk，则自动安装
                    openInstallApk();
                    break;
            }
        }
    };
    protected BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "doctor_re_login":

                    presenter.autoLogin();
                    break;

                case "doctor_update_version":

                    startActivity(new Intent(MainActivity.this, MainActivity.class)
                            .putExtra("doctor_update_version", true));
                    break;

                case "doctor_logout":

                    String error = intent.getStringExtra("message");
                    startActivity(new Intent(MainActivity.this, MainActivity.class)
                            .putExtra("message", error)
                            .putExtra("doctor_logout", true));
                    break;

                case "consultation_message":

                    ConsultationMessage consultationMessage = intent.getParcelableExtra("ConsultationMessage");
                    if (consultationMessage != null) {
                        handleConsultationMessage(consultationMessage);
                    }
                    break;

                case "invite_message":

                    InviteMessage inviteMessage = intent.getParcelableExtra("InviteMessage");
                    if (inviteMessage != null && !TextUtils.isEmpty(inviteMessage.getPatientID())) {
                        handleInviteMessage(inviteMessage);
                    }
                    break;

                case "system_message":

                    SystemMessage systemMessage = intent.getParcelableExtra("SystemMessage");
                    if (systemMessage != null && systemMessage.getActionCode() > 0) {
                        showSystemNotification(systemMessage);
                    }
                    break;

                case "doctor_new_system_message":

                    int syscount = intent.getIntExtra("unread_count", 0);
                    unreadCount += syscount;
                    refreshBadge();
                    break;

                case "doctor_new_consultation_message":

                    boolean consultationFlag = intent.getBooleanExtra("IsNewMessage", false);
                    if (consultationFlag) {
                        ++unreadCount;
                    } else {
                        --unreadCount;
                    }
                    refreshBadge();
                    break;

                case "doctor_new_invite_message":

                    boolean inviteFlag = intent.getBooleanExtra("IsNewMessage", false);
                    if (inviteFlag) {
                        ++unreadCount;
                    } else {
                        --unreadCount;
                    }
                    refreshBadge();
                    break;

                case "doctor_new_personal_message":

                    int chatCount = intent.getIntExtra("unread_count", 0);
                    unreadCount += chatCount;
                    refreshBadge();
                    break;

                case "doctor_update_home_patient":

                    presenter.refreshHomePatients();

                    break;

                case "doctor_update_home_patient_chat_message":

                    break;

                case "doctor_clean_personal_message_unread":

                    String cleanUnreadPatientID = intent.getStringExtra("patient_id");

                    if (!TextUtils.isEmpty(cleanUnreadPatientID)) {
                        presenter.loadUnreadCount(cleanUnreadPatientID);
                    }

                    break;

                case "doctor_clean_personal_message_unread_and_delete":

                    String cleanDeletePatientID = intent.getStringExtra("patient_id");

                    if (!TextUtils.isEmpty(cleanDeletePatientID)) {
                        presenter.loadUnreadCountByType(cleanDeletePatientID);
                    }

                    break;
            }
        }
    };
    //endregion

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每两小时检查更新一次App
        long checkTime = DoctorPreferences.getLastCheckTime(this);
        if (checkTime == 0L) {
            DoctorPreferences.saveLastCheckTime(this);
        } else {
            long curTime = System.currentTimeMillis();
            if (curTime - checkTime > 2 * 60 * 60 * 1000) {
                DoctorPreferences.saveLastCheckTime(this);
                presenter.checkVersion();
            }
        }
    }
    @Override
    protected void onDestroy() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
        isRunning = false;
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
        if (messageReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(messageReceiver);
        }
        AgoraManager.getInstance().destroy();

        EventBus.getDefault().unregister(this);
    }
    //region Receiver
    private void registerReceivers() {
        //注册网络变化广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        this.registerReceiver(networkReceiver, intentFilter);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("doctor_re_login");
        localIntentFilter.addAction("doctor_update_version");
        localIntentFilter.addAction("doctor_logout");
        localIntentFilter.addAction("system_message");
        localIntentFilter.addAction("consultation_message");
        localIntentFilter.addAction("invite_message");
        localIntentFilter.addAction("doctor_new_system_message");
        localIntentFilter.addAction("doctor_new_consultation_message");
        localIntentFilter.addAction("doctor_new_invite_message");
        localIntentFilter.addAction("doctor_update_home_patient");
        localIntentFilter.addAction("doctor_update_home_patient_chat_message");
        localIntentFilter.addAction("doctor_new_personal_message");
        localIntentFilter.addAction("doctor_clean_personal_message_unread");
        localIntentFilter.addAction("doctor_clean_personal_message_unread_and_delete");
        getLocalBroadcastManager().registerReceiver(messageReceiver, localIntentFilter);
    }
    //endregion

    private void loadUnreadCounts() {
        List<ConsultationMessage> cms = presenter.getConsultationMessages();
        List<InviteMessage> ims = presenter.getInviteMessages();
        List<PersonalMessage> pms = presenter.getPersonalMessages();
        List<SystemMessage> sms = presenter.getSystemMessages();

        if (cms != null) {
            for (ConsultationMessage cm : cms) {
                if (cm.getUnreadCount() > 0) {
                    ++unreadCount;
                }

            }
        }

        if (ims != null) {
            for (InviteMessage im : ims) {
                if (im.isUnread()) {
                    ++unreadCount;
                }
            }
        }

        if (pms != null && pms.size() > 0) {
            for (PersonalMessage pm : pms) {
                unreadCount += pm.getUnreadCount();
            }
        }

        if (sms != null && sms.size() > 0) {
            for (SystemMessage sm : sms) {
                if (sm.isUnread()) {
                    ++unreadCount;
                }
            }
        }
        refreshBadge();
    }

    //region Notification
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isLogout = intent.getBooleanExtra("doctor_logout", false);
        boolean isUpdateVersion = intent.getBooleanExtra("doctor_update_version", false);
        if (isLogout) {
            handleLogout(intent);
        } else if (isUpdateVersion) {
            openUpdateActivity();
        } else {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        int index = intent.getIntExtra("whichFragment", 0);
        resetTabs();

        switch (index) {
            case 0:
                setTabState(homeTabIcon, R.drawable.icon_tab_home_selected, homeTabText, true);
                break;
            case 1:
                setTabState(drugStoreTabIcon, R.drawable.icon_tab_mall_selected, drugStoreTabText, true);
                break;
            case 2:
                setTabState(messageTabIcon, R.drawable.icon_tab_message_selected, messageTabText, true);
                break;
            case 3:
                setTabState(mineTabIcon, R.drawable.icon_tab_mine_selected, mineTabText, true);
                break;
            default:
                break;
        }

        android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[currentTab]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragment_container, fragments[index]);
        }
        transaction.show(fragments[index]).commit();
        currentTab = index;
    }

    private void openUpdateActivity() {
        startActivity(new Intent(this, CheckUpdateActivity.class));
        finish();
    }

    private void handleLogout(Intent intent) {
        String error = intent.getStringExtra("message");
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        }
        startActivity(new Intent(this, LoginActivity.class)
                .putExtra("message", error));
        finish();
    }
    //endregion

    //region onCreat
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AgoraManager.getInstance().setActivity(this);
        // Incoming messages reach this screen's receivers through the dispatcher.
        MessageDispatcher.getInstance();

        initPermissionHelper();

        initViews();

        isRunning = true;
        initFragments();

        initBadges();

        bindTabClicks();

        registerReceivers();

        // 加载未读数
        loadUnreadCounts();

        presenter.checkVersion();
        presenter.syncDoctorInfo();
        presenter.refreshHomePatients();
        requestPermissions();
    }
    //endregion


    private void initViews() {
        drugStoreTabLayout = findViewById(R.id.layout_tab_drug_store);
        messageTabLayout = findViewById(R.id.layout_tab_message);
        homeTabIcon = (ImageView) findViewById(R.id.tv_tab_home_icon);
        drugStoreTabIcon = (ImageView) findViewById(R.id.tv_tab_drug_store_icon);
        messageTabIcon = (ImageView) findViewById(R.id.tv_tab_message_icon);
        mineTabIcon = (ImageView) findViewById(R.id.tv_tab_mine_icon);
        homeTabText = (TextView) findViewById(R.id.tv_tab_home);
        drugStoreTabText = (TextView) findViewById(R.id.tv_tab_drug_store);
        messageTabText = (TextView) findViewById(R.id.tv_tab_message);
        mineTabText = (TextView) findViewById(R.id.tv_tab_mine);
    }


    private void initFragments() {
        HomeFragment homeFragment = new HomeFragment();
        DrugStoreFragment drugStoreFragment = new DrugStoreFragment();
        MessageListFragment messageListFragment = new MessageListFragment();
        MineFragment mineFragment = new MineFragment();

        fragments = new Fragment[]{
                homeFragment, drugStoreFragment, messageListFragment, mineFragment
        };

        android.support.v4.app.FragmentTransaction initTransaction = this.getSupportFragmentManager().beginTransaction();
        List<Fragment> restoredFragments = this.getSupportFragmentManager().getFragments();
        if (restoredFragments != null) {
            for (Fragment restored : restoredFragments) {
                if (restored != null && restored.getId() == R.id.fragment_container) {
                    initTransaction.remove(restored);
                }
            }
        }
        initTransaction
                .add(R.id.fragment_container, homeFragment).show(homeFragment)
                .add(R.id.fragment_container, drugStoreFragment).show(drugStoreFragment)
                .add(R.id.fragment_container, messageListFragment).show(messageListFragment)
                .add(R.id.fragment_container, mineFragment).show(mineFragment)
                .commit();

        this.getSupportFragmentManager().beginTransaction()
                .hide(drugStoreFragment)
                .hide(messageListFragment)
                .hide(mineFragment)
                .commit();
        this.getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
    }

    private void initBadges() {
        drugStoreBadge = new BadgeView(this);
        messageBadge = new BadgeView(this);

        drugStoreBadge.setTargetView(drugStoreTabLayout);
        messageBadge.setTargetView(messageTabLayout);
        drugStoreBadge.setBadgePadding(0, 0, 0, 0);
        messageBadge.setBadgePadding(0, 0, 0, 0);
    }

    private void handleConsultationMessage(ConsultationMessage consultationMessage) {
        UpdateMessageInfo info = presenter.updateConsultationMessage(consultationMessage);
        if (info != null) {
            boolean modify = info.getUnreadCount() > 0;
            if (modify && unreadCount > 0) {
                --unreadCount;
            }
        }

        if (!consultationMessage.isConsultationCommentMessage()) {
            // 通知栏提示
            showConsultationNotification(consultationMessage);
        }
        sendConsultationBroadcast(consultationMessage);
    }

    private void handleInviteMessage(InviteMessage inviteMessage) {
        UpdateMessageInfo info = presenter.updateInviteMessage(inviteMessage);
        if (info != null) {
            boolean modify = info.getUnreadCount() > 0;
            if (modify) {
                unreadCount = unreadCount > 0 ? (unreadCount - 1) : 0;
            } else {
                notifyInviteMessage();
            }
        } else {
            notifyInviteMessage();
        }

        handleInviteStatus(inviteMessage);
    }

    private void showSystemNotification(SystemMessage systemMessage) {
        presenter.markSystemMessage(systemMessage);
        notifySystemMessage();

        Intent intentNotification = new Intent(getApplicationContext(), MainActivity.class); //点击后跳转
        intentNotification.putExtra("whichFragment", 3);
        DoctorHelper.showNotification(this, intentNotification, systemMessage.getContent(),
                "系统消息",
                new Random().nextInt(999));
    }

    private void handleInviteStatus(InviteMessage message) {
        switch (message.getStatus()) {
            case 11:

                Intent intentNotification = new Intent(getApplicationContext(), MainActivity.class); //点击后跳转
                intentNotification.putExtra("whichFragment", 3);
                DoctorHelper.showNotification(this, intentNotification, message.getPatientName(),
                        "申请签约",
                        new Random().nextInt(999));
                break;
            case 12:

                int type = message.getType();

                if (type == 1) {
                    presenter.acceptInvite(message);
                } else if (type == 2) {
                    Intent intentNotification1 = new Intent(getApplicationContext(), MainActivity.class); //点击后跳转
                    intentNotification1.putExtra("whichFragment", 2);
                    DoctorHelper.showNotification(this, intentNotification1, message.getPatientName(),
                            "已同意签约",
                            new Random().nextInt(999));
                    // 更新我的患者
                    getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
                }
                break;
            case 14:

                Intent intentNotification2 = new Intent(getApplicationContext(), MainActivity.class); //点击后跳转
                intentNotification2.putExtra("whichFragment", 2);
                DoctorHelper.showNotification(this, intentNotification2, message.getPatientName(),
                        "已取消签约",
                        new Random().nextInt(999));
                // 更新我的患者
                getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_home_patient"));
                break;
        }
    }

    private void showConsultationNotification(ConsultationMessage consultationMessage) {
        Intent intentNotification = new Intent(this, ConsultationDetailActivity.class);

        intentNotification.putExtra("process_id", consultationMessage.getConsultationProcessID()); //点击后跳转

        DoctorHelper.showNotification(this, intentNotification,
                "有一条新的咨询请求",
                consultationMessage.getPatientName() + " : "
                        + consultationMessage.getConsultationTitle(),
                new Random().nextInt(9999));
    }

    private void sendConsultationBroadcast(ConsultationMessage consultationMessage) {
        Intent broadcast = new Intent("doctor_new_consultation_message");
        broadcast.putExtra("ConsultationID", consultationMessage.getConsultationID());
        broadcast.putExtra("NowUnreadCount", consultationMessage.getUnreadCount());
        broadcast.putExtra("IsComment", consultationMessage.isConsultationCommentMessage());
        broadcast.putExtra("IsNewMessage", true);

        getLocalBroadcastManager().sendBroadcast(broadcast);
    }

    private void notifyInviteMessage() {
        Intent broadcast = new Intent("doctor_new_invite_message");
        broadcast.putExtra("IsNewMessage", true);

        getLocalBroadcastManager().sendBroadcast(broadcast);
    }

    //系统消息
    private void notifySystemMessage() {
        Intent broadcast = new Intent("doctor_new_system_message");
        broadcast.putExtra("unread_count", 1);

        getLocalBroadcastManager().sendBroadcast(broadcast);
    }

    private void refreshBadge() {
        unreadCount = unreadCount < 0 ? 0 : unreadCount;
        messageBadge.setBadgeCount(unreadCount);
    }


    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
        clampPendingCount();
    }

    private void clampPendingCount() {
        if (pendingCount < 0) {
            pendingCount = 0;
        }
    }

    //region tabClick
    private void bindTabClicks() {
        findViewById(R.id.tab_home).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_drug_store).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_message).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_mine).setOnClickListener(tabClickListener);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int preTab = currentTab;
            resetTabs();
            switch (v.getId()) {
                case R.id.tab_home:
                    currentTab = 0;
                    setTabState(homeTabIcon, R.drawable.icon_tab_home_selected, homeTabText, true);
                    break;
                case R.id.tab_drug_store:
                    currentTab = 1;
                    setTabState(drugStoreTabIcon, R.drawable.icon_tab_mall_selected, drugStoreTabText, true);
                    break;
                case R.id.tab_message:
                    currentTab = 2;
                    setTabState(messageTabIcon, R.drawable.icon_tab_message_selected, messageTabText, true);
                    break;
                case R.id.tab_mine:
                    currentTab = 3;
                    setTabState(mineTabIcon, R.drawable.icon_tab_mine_selected, mineTabText, true);
                    break;
                default:
                    currentTab = 0;
                    break;
            }
            if (preTab != currentTab) {
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(fragments[preTab]);
                if (!fragments[currentTab].isAdded()) {
                    transaction.add(R.id.fragment_container, fragments[currentTab]);
                }
                transaction.show(fragments[currentTab]).commit();
            }
        }
    };

    private void setTabState(ImageView tabIcon, int resIdSelectedIcon, TextView tabText, boolean isSelected) {
        tabIcon.setImageDrawable(ContextCompat.getDrawable(this, resIdSelectedIcon));
        if (isSelected) {
            tabText.setTextColor(ContextCompat.getColor(this, R.color.tab_color_selected));
        } else {
            tabText.setTextColor(ContextCompat.getColor(this, R.color.tab_color_normal));
        }
    }

    private void resetTabs() {
        setTabState(homeTabIcon, R.drawable.icon_tab_home_normal, homeTabText, false);
        setTabState(drugStoreTabIcon, R.drawable.icon_tab_mall_normal, drugStoreTabText, false);
        setTabState(messageTabIcon, R.drawable.icon_tab_message_normal, messageTabText, false);
        setTabState(mineTabIcon, R.drawable.icon_tab_mine_normal, mineTabText, false);
    }
    //endregion

    private void showDownloadDialog(String version, String message) {
        if (downloadDialog == null) {
            downloadDialog = new QMUIDialog.MessageDialogBuilder(MainActivity.this)
                    .setTitle(version)
                    .setMessage((CharSequence) message)
                    .addAction(R.string.cancel, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    })
                    .addAction(R.string.continue_download, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dialog.cancel();
                            ToastUtils.showToast(MainActivity.this, "可在通知栏中看到下载进度");

                            startDownloadService(pendingVersionInfo.getId(), pendingVersionInfo.getPreId());
                        }
                    })
                    .create();
        }

        downloadDialog.show();
    }

    private void startDownloadService(String apkURL, String versionCode) {
        Intent downloadService = new Intent(getApplicationContext(), DownloadService.class);
        downloadService.putExtra("apkUrl", apkURL);
        downloadService.putExtra("version", versionCode);
        startService(downloadService);
    }

    private void startExitTimer() {

        Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (!MainActivity.this.isDestroyed()) {
                            exitPending = false;
                        }
                    }
                });

    }

    private void openInstallApk() {
        File apk = DoctorHelper.getApkFile(this);
        if (apk != null && apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    private void requestPermissions() {
        requestPermissions(() -> false, "正常使用APP需要开启储存空间、相机、麦克风等权限",
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void setLoggedIn(boolean uploading) {
        // 是否已登陆成功
        App.getInstance().getNetworkStatus().setLoginSuccess(uploading);
        if (uploading) {
            getLocalBroadcastManager().sendBroadcast(new Intent("doctor_re_login_success"));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onVersionChecked(VersionCheckResult detail) {
        String currentVersion = AppVersion.getVersionName();
        // 1. 比对版本号
        if (TextUtils.isEmpty(detail.getPreId()) ||
                currentVersion.equals(detail.getPreId())) {
            // 当前版本号与已发布的最新版本号一致，无需下载更新
            presenter.clearCache();
        } else {
            this.pendingVersionInfo = detail;
            // 2. 判断是否wifi环境
            if (NetworkUtils.isWifiConnected(this)) {
                // wifi环境，后台下载
                presenter.downloadFile(pendingVersionInfo);
            } else {
                // 非wifi环境，弹出是否下载对话框
                showDownloadDialog(getString(R.string.has_new_version_but_not_in_wifi),
                        ValueUtils.orEmpty(detail.getObjectId()));
            }
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showInstallDialog(File objectId, String s) {
        if (updateDialog == null) {
            updateDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("发现新版本")
                    .setMessage((CharSequence) (ValueUtils.orEmpty(s) + (TextUtils.isEmpty(s) ? "" : "\n") + "*已在wifi环境下完成下载"))
                    .addAction("取消", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    })
                    .addAction("安装", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // 检测安装文件是否存在
                            if (objectId.exists()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.parse("file://" + objectId.getAbsolutePath()),
                                        "application/vnd.android.package-archive");
                                App.getInstance().startActivity(intent);
                            } else {
                                ToastUtils.showMessage("安装文件丢失");
                            }
                        }
                    }).create();
        }

        updateDialog.show();
    }

    @Override
    public void showInvite(InviteMessage inviteMessage) {
        Intent intentNotification = new Intent(getApplicationContext(), MainActivity.class);
        intentNotification.putExtra("whichFragment", 2);
        DoctorHelper.showNotification(this, intentNotification, inviteMessage.getPatientName(), "已同意关注",
                new Random().nextInt(999));
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_update_patient_list"));
    }

    @Override
    public void showUnreadMessageCount(int percent) {
        getLocalBroadcastManager().sendBroadcast(new Intent("doctor_new_personal_message").putExtra(
                "unread_count", percent));
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            ToastUtils.cancelToast();
            moveTaskToBack(false);
        } else {
            ToastUtils.showMessage("再按一次返回键回到桌面");
            exitPending = true;
            startExitTimer();
        }
    }

}
