/*
 * Shows the settings menu, with entries for delivery address, password, about page and logout, and
 * drives an in-app update flow. On creation a VersionPresenter2 checks the server version and
 * reports back through showDetail, showLocalVersion or showError, which set updateState and the
 * text of versionView. A tap on the update item then acts on updateState: with a different server
 * version it opens a confirmation dialog that starts DownloadService. The system's
 * download-complete broadcast moves the state to ready-to-install, and the next tap hands the file
 * from DoctorHelper.getApkFile to the package installer.
 */
package com.cysaria.health.doctor.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageDispatcher;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter2.VersionPresenter2;
import com.cysaria.health.doctor.view.ArticleDetailView;
import com.cysaria.health.doctor.service.DownloadService;
import com.cysaria.health.drug.common.ui.activities.DeliveryAddressListActivity;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, ArticleDetailView {
    private TextView versionView;

    /**
     * Holds the server result only when its version differs from the local one; showUpdateDialog
     * and its continue action read its ids.
     */
    private VersionCheckResult updateInfo;

    /**
     * Installed version name, compared by plain string equality with the server's preId in
     * showDetail.
     */
    private String localVersion;

    /**
     * Update state read by the update item: 1 while the first check is pending, 2 after any check
     * that offers nothing, 3 when a different server version is stored, 4 after the user confirms
     * the download, 5 after a download-complete broadcast.
     */
    private int updateState = 1;

    @Override
    protected BasePresenter createPresenter() {
        // onCreate casts presenter to VersionPresenter2, so this must keep returning that type;
        // applyStatusBar only constructs the presenter.
        return applyStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        registerDownloadReceiver();
        // localVersion is assigned before checkVersion starts, because showDetail calls equals on
        // it and would fail on a null value.
        localVersion = AppVersion.getVersionName();
        ((VersionPresenter2) presenter).checkVersion();
    }

    /**
     * Handles the system download-complete broadcast by setting state 5, so the next tap on the
     * update item installs instead of showing a dialog.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE: // 广播接收器 - 系统下载完成后被调用
                    updateState = 5;
                    versionView.setText("安装");
                    break;

            }
        }
    };

    private void registerDownloadReceiver() {
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it stops writing to versionView once
        // the screen is destroyed.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    protected VersionPresenter2 applyStatusBar() {
        return new VersionPresenter2();
    }

    private void initViews() {
        versionView = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.layout_delivery_address).setOnClickListener(this);
        findViewById(R.id.item_update_password).setOnClickListener(this);
        findViewById(R.id.item_about_us).setOnClickListener(this);
        findViewById(R.id.item_check_update).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_delivery_address:
                // Delivery addresses open, with showType 1, only for a doctor whose identity check
                // has passed; otherwise a toast reports that verification failed.
                if (DoctorHelper.isDoctorActive()){
                    startActivity(new Intent(this, DeliveryAddressListActivity.class).putExtra("showType", 1));
                }else {
                    ToastUtils.showToast(this, "身份认证未通过");
                }
                break;
            case R.id.item_update_password:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.item_about_us:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.item_check_update: // 检查更新
                switch (updateState) {
                    case 1: // 正在检查更新
                    case 2: // 没有新版本
                    case 4: // 正在下载
                        ToastUtils.showToast(this, "已经是最新版本啦");
                        break;

                    case 3: // 有新版本
                        // showDetail assigns updateInfo before switching to 3, and this null check
                        // guards the dialog against a missing result. On Wi-Fi the dialog title
                        // says the download is starting; otherwise it warns about the network.
                        // Both variants allow the user to continue.
                        if (updateInfo != null) {
                            if (NetworkUtils.isWifi(this)) {
                                showUpdateDialog(this.getResources().getString(R.string.start_download), updateInfo.getObjectId());
                            } else {
                                showUpdateDialog(this.getResources().getString(R.string.current_network_is_not_wifi), updateInfo.getObjectId());
                            }
                        }
                        break;

                    case 5: // 下载完成
                        installApk();
                        break;
                }
                break;
            case R.id.btn_logout:
                MobclickAgent.onEvent(this, "logout");
                logout();
                break;
        }
    }

    /**
     * Builds a two-button dialog from the given title and message. Cancel only closes it. Continue
     * relabels the version text and starts DownloadService with updateInfo's id and preId as the
     * apkUrl and version extras.
     */
    private void showUpdateDialog(String title, String msg) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title).setMessage((CharSequence) msg)
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                })
                .addAction(R.string.continue_download, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Switching to state 4 before the download starts means that a further tap
                        // during the download shows a toast instead of reopening the dialog.
                        updateState = 4;
                        versionView.setText("下载中...");
                        ToastUtils.showToast(SettingsActivity.this, "可在通知栏中看到下载进度");
                        startDownloadService(updateInfo.getId(), updateInfo.getPreId());
                    }
                }).create().show();
    }

    /**
     * 开启下载服务
     */
    private void startDownloadService(String url, String version) {
        Intent intent = new Intent(getApplicationContext(), DownloadService.class);
        intent.putExtra("apkUrl", url);
        intent.putExtra("version", version);
        startService(intent);
    }

    /**
     * 安装apk
     */
    private void installApk() {
        File file = DoctorHelper.getApkFile(this);
        // If the file is missing nothing happens and updateState stays 5, so every later tap
        // repeats the lookup.
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package-archive MIME type routes the file URI to the system package installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        }

    }

    /**
     * 注销用户
     */
    public void logout() {
        // Tears down the call session, the message dispatcher and the cached messages, and clears
        // the stored login info. It then opens MainActivity with doctor_logout set; this activity
        // itself is not finished here.
        AgoraManager.getInstance().logout();
        MessageDispatcher.getInstance().logout();
        App.getInstance().getMessageCache().clear();
        App.getInstance().clearLoginInfo();
        navigateToLogin();
    }

    private void navigateToLogin() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("doctor_logout", true);
        startActivity(intent);
    }

    /**
     * 显示版本号
     */
    private void showVersion() {
        // For example, version name 2.1.0 is shown as V2.1.0.
        String version = "V" + AppVersion.getVersionName();
        versionView.setText(version);
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void showLocalVersion() {
        // Called when no server version is used; the item stays in the no-update state and shows
        // the installed version.
        updateState = 2;
        showVersion();
    }


    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showDetail(VersionCheckResult result) {
        if (TextUtils.isEmpty(result.getPreId())) { // 如果网络请求未获取版本号 显示本机版本
            updateState = 2;
            showVersion();
        } else {  // 如果本机版本与获取版本相同 显示本机版本
            if (localVersion.equals(result.getPreId())) {
                updateState = 2;
                showVersion();
            }else { // 如果本机版本与获取版本不相同
                    // Storing the result here is what lets a tap in state 3 open the download
                    // dialog.
                    this.updateInfo = result;
                    updateState = 3;
                    versionView.setText("点击下载新版本");
            }
        }
    }

    @Override
    public void showError() {
        super.showError();
        // A failed check leaves the item in state 2, so tapping it only shows the up-to-date
        // toast.
        updateState = 2;
        showVersion();
    }
}
