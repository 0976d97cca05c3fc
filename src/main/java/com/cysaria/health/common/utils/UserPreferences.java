/*
 * Builds a User from the private user preferences file, filling in id, chat id, nickname and
 * avatar. Missing keys become empty strings, so a User object is always returned even when nothing
 * has been saved.
 */
package com.cysaria.health.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysaria.health.common.entity.user.User;

public class UserPreferences {
    public static User loadCurrentUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.USER_PREFS_NAME,
                Context.MODE_PRIVATE);
        User user = new User();
        user.setId(sharedPreferences.getString(Constants.KEY_USER_ID, ""));
        user.setChatID(sharedPreferences.getString(Constants.KEY_CHAT_ID, ""));
        user.setNickName(sharedPreferences.getString(Constants.KEY_NICK_NAME, ""));
        user.setAvatar(sharedPreferences.getString(Constants.KEY_AVATAR, ""));
        return user;
    }
}
