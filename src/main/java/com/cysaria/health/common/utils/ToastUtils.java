/*
 * Shows short toasts, either through one shared Toast built from the Application or through a new
 * Toast for each call. The shared toast must be created by initToast first; until then,
 * showMessage, cancelToast and showMessageOrFallback do nothing.
 */
package com.cysaria.health.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 吐司助手类
 */
public class ToastUtils {
    /**
     * Reused for every showMessage call, so each message overwrites the text of the previous one.
     */
    private static Toast toast;

    @SuppressLint("ShowToast")
    public static void initToast(Application application) {
        if (null == toast) {
            // Built with an empty text; showMessage sets the real text before each show.
            toast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
        }
    }

    public static void showMessage(String msg) {
        if (null != toast) {
            toast.setText(msg);
            toast.show();
        }
    }

    public static void cancelToast() {
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * Toast弹出消息
     */
    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示消息，限中文简短消息，英文或数字以下非返回msg
     *
     * @param msg  消息
     * @param desc 未返回匹配消息时显示内容
     */
    public static void showMessageOrFallback(String msg, String desc) {

        try {
            if (!TextUtils.isEmpty(msg)) {
                // Matches only text made entirely of CJK ideographs, punctuation and whitespace.
                // For example, "保存失败" is shown as is, while "error 500" shows desc instead. An
                // empty msg shows nothing.
                boolean b = Pattern.matches("[\\u4e00-\\u9fa5\\p{P}\\s]+", msg);

                if (b) {
                    showMessage(msg);
                } else {
                    showMessage(desc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
