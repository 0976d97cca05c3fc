/*
 * Started by CheckUpdateActivity with an APK URL and a version in its intent extras, it hands the
 * download to the system DownloadManager and saves to the path from DoctorHelper.getApkFile. The
 * download then runs outside the service, and the system's download-complete broadcast, which
 * CheckUpdateActivity listens for, reports when it is done.
 */
package com.cysaria.health.doctor.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.auth.DoctorHelper;

import java.io.File;

public class DownloadService extends Service {

	private long downloadId;
	private String apkUrl;
	private String version;
	private DownloadManager downloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, so nothing is enqueued in that case.
		if (intent != null) {
			apkUrl = intent.getStringExtra("apkUrl");
			version = intent.getStringExtra("version");
			enqueueDownload();
		}
		// sticky: 被系统结束后会重新启动
		return START_STICKY;
	}

	/**
	 * 放入下载队列
	 */
	private void enqueueDownload() {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(apkUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 在通知栏指明Title
		request.setTitle("健康助手" + ValueUtils.orEmpty(version));
		// 在系统下载列表中可见
		request.setVisibleInDownloadsUi(true);
		// 下载中和完成后都在通知栏显示
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 允许移动网络和WiFi下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		// 设置下载的文件类型
		request.setMimeType("application/vnd.android.package-archive");

		// 设定下载保存的文件
		File file = DoctorHelper.getApkFile(this);
		// Removing the old file first lets the new download take this exact path, which installApk
		// later reads.
		if (file != null && file.exists()) {
			file.delete();
		}
		request.setDestinationUri(Uri.fromFile(file));
		downloadId = downloadManager.enqueue(request);
	}
}
