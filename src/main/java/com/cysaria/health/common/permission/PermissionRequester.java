/*
 * Contract for code that needs permissions: implementers supply the action to run once permissions
 * are granted, and refusals are shown as a toast unless showMessage is overridden.
 */
package com.cysaria.health.common.permission;

import android.content.Context;

import com.cysaria.health.common.utils.ToastUtils;

/**
 * What to do once requested permissions are granted, and how a refusal is told.
 */
public interface PermissionRequester {

    /**
     * Runs when every requested permission is granted. The return value is not used.
     */
    boolean onPermissionsGranted();

    /**
     * Runs when a permission is refused: shows the message as a toast.
     */
    default void showMessage(Context context, String message) {
        ToastUtils.showToast(context, message);
    }
}
