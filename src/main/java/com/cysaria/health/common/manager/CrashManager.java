/*
 * Static helpers for the crash screen. buildCrashInfo turns the current user and the stack trace
 * from the opening intent into a CrashInfo, and unwrapIntent pulls out the restart intent.
 * restartApp starts that intent, or the launcher screen, and finishes the crash screen.
 */
package com.cysaria.health.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.CrashInfo;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.utils.AppVersion;

/**
 * Reads the crash that opened the crash screen and restarts the app. The intent that opens the
 * crash screen carries the stack trace (EXTRA_STACK_TRACE) and the intent to restart with
 * (EXTRA_RESTART_INTENT); both are optional.
 */
public class CrashManager {

    public static final String EXTRA_STACK_TRACE = "crash_stack_trace";
    public static final String EXTRA_RESTART_INTENT = "crash_restart_intent";

    /**
     * The report of the crash: the current user, the app version, the time in milliseconds, the
     * device model and the stack trace.
     */
    public static CrashInfo buildCrashInfo(Activity activity, Intent intent) {
        String userId = "";
        String userName = "";
        User user = CommonApplication.getInstance().getCurrentUser();
        // With no signed-in user, the id and name stay empty strings.
        if (user != null) {
            userId = user.getId();
            userName = user.getNickName();
        }
        // Null when there is no intent or the intent carries no stack trace.
        String stackTrace = intent == null ? null : intent.getStringExtra(EXTRA_STACK_TRACE);
        return new CrashInfo(userId, userName, "", AppVersion.getVersionName(), "",
                String.valueOf(System.currentTimeMillis()), Build.MODEL, stackTrace, "");
    }

    /**
     * The intent to restart with, or null when the crash screen was opened without one.
     */
    public static Intent unwrapIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcelable restart = intent.getParcelableExtra(EXTRA_RESTART_INTENT);
        // Anything other than an Intent stored under the key is treated as absent.
        return restart instanceof Intent ? (Intent) restart : null;
    }

    /**
     * Starts the given intent, or the app's launcher screen when it is null, as a new task, and
     * closes the crash screen.
     */
    public static void restartApp(Activity activity, Intent intent) {
        Intent restart = intent;
        if (restart == null) {
            // Falls back to the launcher screen. That lookup can itself give null, and then
            // nothing is started.
            restart = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        }
        if (restart != null) {
            // The flags are added to the passed intent object itself. CLEAR_TASK together with
            // NEW_TASK drops the existing task, so the app starts over on a fresh stack.
            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(restart);
        }
        // Runs whether or not anything was started.
        activity.finish();
    }
}
