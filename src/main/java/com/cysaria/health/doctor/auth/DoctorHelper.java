/*
 * Static helpers for the doctor app that read the doctor held by App, decode prefixed codes, and
 * find or create per-doctor storage directories. They also post notifications and build file Uris
 * that work on each Android version. Most methods look up App.getInstance() and its current
 * doctor, so they expect a logged-in doctor to be present when called. The directory helpers
 * return null instead of throwing when storage is unavailable.
 */
package com.cysaria.health.doctor.auth;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.utils.FileUtils;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;

import java.io.File;

public class DoctorHelper {

    /**
     * A doctor counts as active only when App holds one and its state is exactly 1. A null doctor
     * or any other state gives false.
     */
    public static boolean isDoctorActive() {
        Doctor doctor = App.getInstance().getDoctor();
        return (doctor != null && doctor.getState() == 1);
    }

    // Decodes the payload following the "UPU" prefix; returns null on failure.
    public static String decodeUpuCode(String upuCode) {
        String content = null;
        try {
            // Input that is null, empty or lacks the prefix skips decoding, so null is returned.
            // For "UPUabc", substring(3) passes "abc" to the codec. Any exception from the codec
            // is swallowed and leaves content null.
            if (!TextUtils.isEmpty(upuCode) && upuCode.startsWith("UPU")) {
                content = SecretCodec.decodeWithKey(upuCode
                        .substring(3, upuCode.length()));
            }
        } catch (Exception ignore) {
        }
        return content;
    }

    /**
     * The match is case-sensitive and expects no leading dot. "png" gives true, while "PNG",
     * ".png" and "gif" give false, and null or empty gives false.
     */
    public static boolean isImageExtension(String extension) {
        return !TextUtils.isEmpty(extension)
                && (extension.equals("jpg")
                || extension.equals("png")
                || extension.equals("jpeg")
                || extension.equals("bmp"));
    }

    /**
     * Builds medicalRecord/<doctorId>/ under the app files directory. mkdirs() returns false when
     * the directory already exists, so the second test accepts an existing directory. The result
     * is null when the files directory is missing, when the path is an ordinary file, or when
     * creation fails.
     */
    public static File getMedicalRecordDir(Context context) {
        File directory = null;
        File filesDirectory = FileUtils.getFilesDirectory(context);
        if (filesDirectory != null) {
            File tempFile = new File(filesDirectory, "/medicalRecord/" + App.getInstance().getDoctor().getId() + "/");
            if (tempFile.mkdirs() || (tempFile.exists() && tempFile.isDirectory())) {
                directory = tempFile;
            }
        }
        return directory;
    }

    /**
     * Uses the same create-or-accept pattern as getMedicalRecordDir, but under
     * remote_workstation/system_report/<doctorId>/ and with App itself as the Context.
     */
    public static File getSystemReportDir() {
        File directory = null;
        File filesDirectory = FileUtils.getFilesDirectory(App.getInstance());
        if (filesDirectory != null) {
            File tempFile = new File(filesDirectory, "/remote_workstation/system_report/" + App.getInstance().getDoctor().getId() + "/");
            if (tempFile.mkdirs() || (tempFile.exists() && tempFile.isDirectory())) {
                directory = tempFile;
            }
        }
        return directory;
    }

    /**
     * Only builds the path under the files directory with a fixed file name. The file is not
     * created and its existence is not checked.
     */
    public static File getApkFile(Context context) {
        File filesDirectory = FileUtils.getFilesDirectory(context);
        if (filesDirectory != null) {
            return new File(filesDirectory, "\u7a0b\u533b\u6a59\u5fc3\u533b\u751f\u7aef.apk");
        }
        return null;
    }

    /**
     * Unlike the other directory helpers, this one lives under the external files directory and
     * has no doctor id in its path, so every account shares it.
     */
    public static File getDoctorSignDir(Context context) {
        File directory = null;
        File extFilesDirectory = FileUtils.getExternalFilesDirectory(context);
        if (extFilesDirectory != null) {
            File tempFile = new File(extFilesDirectory, "/doctor_sign/");
            if (tempFile.mkdirs() || (tempFile.exists() && tempFile.isDirectory())) {
                directory = tempFile;
            }
        }
        return directory;
    }

    /**
     * Null and "" count as equal. ("", null) gives true, ("a", null) gives false through equals,
     * and (null, "a") gives false.
     */
    public static boolean isSameOrBothEmpty(String first, String second) {
        boolean b = true;
        if (TextUtils.isEmpty(first)) {
            if (!TextUtils.isEmpty(second)) b = false;
        } else {
            b = first.equals(second);
        }
        return b;
    }

    public static void showNotification(Context context, Intent intent,
                                        String title, String content, int id) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setSmallIcon(R.drawable.icon_logo)
                .setContentTitle(title)
                .setContentText(content);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call whose intent matches an
        // earlier one reuses that PendingIntent and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // This is an assignment, so it replaces any flags the builder set; the notification is
        // then dismissed when tapped. Calling notify with an id already in use replaces the
        // notification shown under that id.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }

    public static Uri getFileUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(App.getInstance(),
                    App.getInstance().getPackageName() + ".FileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
