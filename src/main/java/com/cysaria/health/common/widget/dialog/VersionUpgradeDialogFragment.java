/*
 * Downloads an APK from the "extra_download_url" argument as soon as its view is created, showing
 * megabyte progress in the dialog. The download runs on an RxJava IO thread and emits first the
 * total length, then the running byte count, or -1 on failure. Each value is converted to whole
 * megabytes on the main thread. While the dialog is visible, the values drive the progress bar and
 * labels. After the user chooses to download in the background, onDismiss sets dismissed and later
 * values update an ongoing notification instead. On completion, the notification is cancelled and
 * the package installer is opened on the saved file.
 */
package com.cysaria.health.common.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.R;
import com.cysaria.health.common.network.VersionClient;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.ToastUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import okhttp3.ResponseBody;
import okhttp3.Request;

public class VersionUpgradeDialogFragment extends DialogFragment {

    private ProgressBar progressBar;
    private TextView percentageView;
    private TextView totalLengthView;
    private TextView downloadedLengthView;
    private View downloadInBackgroundButton;

    /**
     * The same name is used for every download, so each run overwrites the previous file in the
     * download directory.
     */
    private final String fileName = "version-upgrade.apk";

    /**
     * Set in onDismiss; once true, progress goes to the notification and no longer to the detached
     * views.
     */
    private boolean dismissed = false;

    /**
     * Formats megabyte values with two decimals for the size labels.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VersionUpgradeDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_dialog_version_upgrade, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindListeners(view);
        // The download starts every time the view is created; there is no separate trigger.
        startDownload();
    }

    private void bindViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // A max of 0 marks that the total size has not arrived yet. handleProgress uses it to tell
        // the first emission, the total, from later ones.
        progressBar.setMax(0);
        percentageView = (TextView) view.findViewById(R.id.tv_downloaded_percentage);
        totalLengthView = (TextView) view.findViewById(R.id.tv_total_length);
        downloadedLengthView = (TextView) view.findViewById(R.id.tv_downloaded_length);
        downloadInBackgroundButton = view.findViewById(R.id.tv_btn_download_in_background);
        // Stays hidden until the first progress value after the total, so the user cannot go to
        // background before the notification has a meaningful max.
        downloadInBackgroundButton.setVisibility(View.INVISIBLE);
    }

    private void bindListeners(View view) {
        downloadInBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first triggers onDismiss, which sets dismissed, so the next emitted
                // value goes to updateNotification.
                dismissAllowingStateLoss();
                updateNotification(-1);
            }
        });
    }

    /**
     * -1 creates the progress notification; any other value updates its progress.
     */
    private void updateNotification(int progress) {
        // The progress bar's current max and progress seed the new notification, so it continues
        // from where the dialog left off.
        if (progress == -1) {
            notificationBuilder = new NotificationCompat.Builder(getActivity());
            notificationBuilder.setSmallIcon(R.drawable.icon_logo);
            notificationBuilder.setContentTitle("版本更新中...");
            notificationBuilder.setProgress(progressBar.getMax(), progressBar.getProgress(), false);
            notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // Id 1 is shared by both notify calls and by the cancel in onError and onComplete, so
            // they all act on the same notification.
            notificationManager.notify(1, notification);
        } else if (notificationManager != null && notificationBuilder != null){
            notificationBuilder.setProgress(progressBar.getMax(), progress, false);
            Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(1, notification);
        }
    }

    @SuppressLint("SetTextI18n")
    private void startDownload() {
        Bundle arguments = getArguments();
        // Without arguments or a URL, nothing is downloaded and the dialog stays at its initial
        // empty state.
        if (arguments == null) {
            return;
        }
        final String downloadUrl = arguments.getString("extra_download_url");
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        final File downloadFile = new File(FileUtils.getDownloadDirectory(getActivity()), fileName);
        // Emits the total length first, then the downloaded byte count; -1 signals failure
        io.reactivex.Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                Request request = new Request.Builder()
                        .url(downloadUrl).build();
                // execute() blocks, which is acceptable because subscribeOn moves this work to the
                // IO scheduler.
                ResponseBody response = VersionClient.createGson().getClient().newCall(request).execute().body();
                if (response == null) {
                    e.onNext(-1L);
                    return;
                }
                long total = response.contentLength();
                // A missing or unknown Content-Length (reported as -1) also counts as a failure,
                // because the progress bar needs a total.
                if (total <= 0) {
                    e.onNext(-1L);
                    return;
                }
                // The total is always emitted before any byte count, which handleProgress relies
                // on to set the bar's max.
                e.onNext(total);
                InputStream is = response.byteStream();
                byte[] buf = new byte[4096];
                int len;
                long sum = 0;
                FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);
                while ((len = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, len);
                    fileOutputStream.flush();
                    sum += len;
                    // Emits the cumulative count after every chunk of up to 4096 bytes, so the
                    // main thread gets many small updates.
                    e.onNext(sum);
                }
                is.close();
                fileOutputStream.close();
                response.close();
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleProgress((Long) o);
                    }

                    public void handleProgress(Long o) {
                        // The -1 sentinel is routed to this observer's own onError, which shows
                        // the failure toast and closes the dialog.
                        if (o == -1) {
                            onError(new Throwable());
                            return;
                        }
                        // Bytes are converted to megabytes with two decimals, then rounded up to a
                        // whole number for the bar. Example: 5,242,880 bytes gives 5.00 and
                        // progress 5, while a value of 3.15 MB gives progress 4.
                        double originProgress = DecimalMath
                                .divideScaled(o, 1024 * 1024, 2);
                        int progress = new BigDecimal(originProgress)
                                .setScale(0, BigDecimal.ROUND_UP)
                                .intValue();
                        if (dismissed) {
                            updateNotification(progress);
                        } else {
                            // The first value, the total, sets the max and the size label.
                            // Example: a 0.50 MB total gives max 1.
                            if (VersionUpgradeDialogFragment.this.progressBar.getMax() == 0) {
                                VersionUpgradeDialogFragment.this.progressBar.setMax(progress);
                                VersionUpgradeDialogFragment.this.totalLengthView
                                        .setText(decimalFormat
                                                .format(originProgress) + "M");
                            } else {
                                downloadInBackgroundButton.setVisibility(View.VISIBLE);
                                VersionUpgradeDialogFragment.this.progressBar.setProgress(progress);
                                // Percentage is progress divided by max to two decimals, times
                                // 100. Example: 4 of 10 gives 0.40, which shows as 40%.
                                double x = DecimalMath
                                        .divideScaled(VersionUpgradeDialogFragment.this.progressBar
                                                .getProgress(), VersionUpgradeDialogFragment.this.progressBar
                                                .getMax(),
                                        2);
                                int percentage = (int) DecimalMath.multiplyScaled(x, 100, 0);
                                VersionUpgradeDialogFragment.this.percentageView
                                        .setText(percentage + "%");
                                VersionUpgradeDialogFragment.this.downloadedLengthView
                                        .setText(decimalFormat
                                                .format(originProgress) + "M");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        ToastUtils.showMessage("下载软件更新失败");
                        dismissAllowingStateLoss();
                        if (notificationManager != null && notificationBuilder != null) {
                            notificationManager.cancel(1);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After the stream finishes, the dialog and notification are cleared and
                        // the saved file is handed to the installer.
                        ToastUtils.showMessage("下载完成");
                        dismissAllowingStateLoss();
                        if (notificationManager != null && notificationBuilder != null) {
                            notificationManager.cancel(1);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(
                                Uri.parse("file://" + downloadFile.toString())
                                , "application/vnd.android.package-archive");
                        CommonApplication.getInstance().startActivity(intent);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.dismissed = true;
    }
}
