/*
 * Helpers for attachment uploads. They build the upload URLs, wrap a file as a WsFile with Base64
 * content, and read server replies that carry a "success:" prefix. parseSuccessMessage,
 * containsSuccess and stripSuccessPrefix all rely on that same prefix.
 */
package com.cysaria.health.common.utils;

import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.health.util.FileBase64Encoder;

import java.io.File;

public class AttachmentUtils {

    public static String parseSuccessMessage(String result) {

        if (!TextUtils.isEmpty(result) && result.contains("success:")) {
            // Drops the first eight characters, the length of "success:", so "success:abc" returns
            // "abc". The prefix is expected at the start of the reply.
            return result.substring("success:".length());
        }
        return null;
    }

    public static String getImageUploadUrl() {
        return Constants.BASE_URL + "health/attachment/image/";
    }

    public static String getHeaderUploadUrl() {
        // Requires a current user; the user's id is placed between the auth path and "/header/".
        return Constants.HOST + "/auth/user/attachment/"
                + CommonApplication.getInstance().getCurrentUser().getId() + "/header/";
    }

    /**
     * 构建上传文件实体
     */
    public static WsFile buildUploadEntity(File file) {

        String base64String = FileBase64Encoder.encode(file);
        WsFile wsFile = new WsFile();
        // Count is the length of the Base64 text, not the file's size in bytes.
        wsFile.setCount(base64String.length());
        wsFile.setData(base64String);
        wsFile.setName(file.getName());
        // The suffix is everything after the last dot in the full path. With no dot, lastIndexOf
        // gives -1 and the whole path is used.
        wsFile.setSuffix(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1));
        wsFile.setOffset(0L);
        return wsFile;
    }


    /**
     * 是否是success:101状态码
     */
    public static boolean isSuccessCode(String code) {
        return !TextUtils.isEmpty(code) && code.equals("success:101");
    }

    /**
     * 返回值是否包含有success
     */
    public static boolean containsSuccess(String result) {
        return !TextUtils.isEmpty(result) && result.contains("success:");
    }


    public static String stripSuccessPrefix(String result) {
        // Precondition: result is non-null and starts with "success:", as tested by
        // containsSuccess.
        return result.substring("success:".length(), result.length());
    }
}
