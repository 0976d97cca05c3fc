/*
 * Checks for a newer app version, then downloads and installs it in steps driven by the state
 * field and a single button. VersionPresenter reports through showVersion, onVersionCheckFailed or
 * showError, and a newer version moves the screen to state 3. A click then starts DownloadService,
 * and the system download-complete broadcast moves to state 5 and opens the installer. The
 * receiver is registered in onCreate and unregistered in onDestroy.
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
import android.widget.Button;
import android.widget.TextView;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter2.VersionPresenter;
import com.cysaria.health.doctor.mvp.view.VersionView;
import com.cysaria.health.doctor.service.DownloadService;

import java.io.File;

/**
 * 检查程序版本更新
 */

public class CheckUpdateActivity extends BaseActivity implements VersionView {

	private TextView versionText;
	private TextView updateInfoText;
	private Button updateButton;
	private NotifyDialog networkDialog;
	private VersionCheckResult updateInfo;
	private String currentVersion;

	//	 state values
	private int state = 1;

	// 1 初始化版本
	// 2 最新版本
	// 3 新版本 需要更新
	// 4 下载中...
	// 5 安装

	@Override
	protected BasePresenter createPresenter() {
		return createVersionPresenter();
	}

	protected VersionPresenter createVersionPresenter() {
		return new VersionPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_update);
		initViews();
		bindButtonClick();
		registerDownloadReceiver();
		currentVersion = AppVersion.getVersionName();
		((VersionPresenter)presenter).loadVersion();
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.tv_version);
		updateInfoText = (TextView) findViewById(R.id.tv_update_info);
		updateButton = (Button) findViewById(R.id.btn_download_new_apk);
	}

	private void registerDownloadReceiver() {
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private void bindButtonClick() {
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only states 3 and 5 react to a click; in states 1, 2 and 4 the button does
				// nothing.
				switch (state) {
					case 5:
						installApk();
						break;
					case 3:
						// updateInfo is set only when showVersion finds a newer version, so a
						// click before that does nothing.
						if (updateInfo == null) {
							break;
						}
						// Off Wi-Fi the user must first confirm in a dialog, and its confirm path
						// repeats the steps of this branch.
						if (NetworkUtils.isWifi(CheckUpdateActivity.this)) {
							state = 4;
							updateButton.setText("下载中...");
							ToastUtils.showToast(CheckUpdateActivity.this, "可在通知栏中看到下载进度");
							startDownloadService(updateInfo.getId(), updateInfo.getPreId());
						} else {
							showNetworkDialog();
						}
						break;
					default:
						break;
				}
			}
		});
	}

	private void showNetworkDialog() {
		// The dialog is built once and reused; its listener reads updateInfo when the user
		// confirms, so it uses the latest result.
		if (networkDialog == null) {
			networkDialog = new NotifyDialog(this, true, getString(R.string.current_network_is_not_wifi), getString(R.string.continue_download));
			networkDialog.setOnDialogActionListener(new DialogActionListener() {
				@Override
				public void onConfirm() {
					state = 4;
					updateButton.setText("下载中...");
					ToastUtils.showToast(CheckUpdateActivity.this, "可在通知栏中看到下载进度");
					startDownloadService(updateInfo.getId(), updateInfo.getPreId());
				}
			});
		}
		networkDialog.show();
	}

	/**
	 * The result's id is passed as the APK URL and its preId as the version shown in the
	 * notification title.
	 */
	private void startDownloadService(String apkUrl, String version) {
		Intent intent = new Intent(getApplicationContext(), DownloadService.class);
		intent.putExtra("apkUrl", apkUrl);
		intent.putExtra("version", version);
		startService(intent);
	}

	private void installApk() {
		File file = DoctorHelper.getApkFile(this);
		// Returns quietly when no downloaded file exists at that path.
		if (file == null || !file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void showLoadingIndicator() {

	}

	@Override
	public void hideLoadingIndicator() {

	}

	@Override
	public void onVersionCheckFailed() {
		state = 2;
		updateButton.setText("已经是最新版本");
	}

	@Override
	public void showVersion(VersionCheckResult updateInfo) {
		// preId is treated as the newest version name: if it is empty or equal to the running
		// version, the app counts as up to date.
		if (TextUtils.isEmpty(updateInfo.getPreId())) {
			state = 2;
			updateButton.setText("已经是最新版本");
		} else if (currentVersion.equals(updateInfo.getPreId())) {
			state = 2;
			updateButton.setText("已经是最新版本");
		} else {
			this.updateInfo = updateInfo;
			state = 3;
			updateButton.setText("点击下载新版本");
			updateInfoText.setText(updateInfo.getObjectId());
			versionText.setText("当前版本: " + AppVersion.getVersionName() + "\n最新版本: " + this.updateInfo.getPreId());
		}
	}
	@Override
	public void showError() {
		super.showError();
		state = 2;
		updateButton.setText("已经是最新版本");
	}
	// 下载完成后的回调
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On completion the button becomes an install button, kept for installing again later,
			// and the installer opens at once.
			state = 5;
			updateButton.setText("安装");
			installApk();
		}
	};

	@Override
	public void onBackPressed() {
		// Moving the task to the back instead of finishing keeps this activity, and its registered
		// receiver, alive while a download runs.
		moveTaskToBack(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}
}
