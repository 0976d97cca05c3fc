/*
 * Holds app-wide state for subclasses: a static singleton set in onCreate, the current User read
 * through UserPreferences, a lazily built web service client and a lazily fetched
 * LocalBroadcastManager. getCurrentUser and setUser reload from preferences whenever no usable
 * user is held. The two broadcast senders share lastBroadcastTime to throttle re-login and
 * update-version intents.
 */
package com.cysaria.health.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.UserPreferences;
import com.cysaria.ksoap.client.health.service.HealthCommonServiceFactory;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;

public abstract class CommonApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null until the Application has been created.
     */
    private static CommonApplication instance;
    private HealthCommonWebService apiClient;
    private User user;
    private LocalBroadcastManager broadcastManager;
    private long lastBroadcastTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before loadUser, so code reached during startup can already call getInstance.
        instance = this;
        ToastUtils.initToast(this);
        loadUser(this);
    }

    public static CommonApplication getInstance() {
        return instance;
    }

    private void loadUser(Context context) {
        this.user = UserPreferences.loadCurrentUser(context);
    }

    public void initApiClient() {
        apiClient = HealthCommonServiceFactory.create(Constants.WEB_SERVICE_URL);
    }

    public User getCurrentUser() {
        // A user with an empty id counts as absent, so preferences are read again on every call
        // until a user with an id is stored.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            loadUser(this);
        }
        return user;
    }

    protected void setUser(User user) {
        // A null argument reloads the stored user instead of clearing the field.
        if (user == null) {
            loadUser(this);
        } else {
            this.user = user;
        }
    }

    public HealthCommonWebService getApiClient() {
        if (apiClient == null) {
            initApiClient();
        }
        return apiClient;
    }

    public LocalBroadcastManager getBroadcastManager() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
        }
        return broadcastManager;
    }

    public void resetBroadcastTimer() {
        // With the stamp at 0, now minus 0 is the full epoch time, so the next send of either kind
        // passes its window check.
        this.lastBroadcastTime = 0;
    }

    // Both broadcasts share one timestamp, so repeated requests within the window are dropped.
    public void sendReLoginBroadcast() {
        long now = System.currentTimeMillis();
        // The stamp moves even when the send is skipped, so steady calls keep extending the
        // silence: sent at t, dropped at t+2000, and dropped again at t+4000 because only 2000 ms
        // passed since the last call.
        if (now - lastBroadcastTime > 3000) {
            getBroadcastManager().sendBroadcast(new Intent("doctor_re_login"));
        }
        lastBroadcastTime = now;
    }

    public void sendUpdateVersionBroadcast() {
        long now = System.currentTimeMillis();
        // Because the stamp is shared, a re-login request in the previous 20 s also suppresses
        // this broadcast.
        if (now - lastBroadcastTime > 20000) {
            getBroadcastManager().sendBroadcast(new Intent("doctor_update_version"));
        }
        lastBroadcastTime = now;
    }
}
