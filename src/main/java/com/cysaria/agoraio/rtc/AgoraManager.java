/*
 * Wraps an Agora signalling client and RTC engine in one process-wide object that logs a chat
 * account in, relays signalling and engine events to registered listeners, and opens the call
 * screen for outgoing and incoming calls. init must run first, since it creates both clients and
 * installs the two handlers built in the constructor; login, logout, the call method and the send
 * methods then use them. Login state lives in chatAccount, pendingAccount, loggedIn and loggingIn,
 * which the login callbacks and the retry loop update. Some failed or dropped logins re-enter
 * loginWithRetry, which fetches credentials from the API client and waits ten seconds before each
 * attempt until a login succeeds or logout cancels the pending work.
 */
package com.cysaria.agoraio.rtc;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cysaria.agoraio.constants.CallType;
import com.cysaria.agoraio.ui.activities.CallActivity;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.R;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.callback.RetryListener;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.NetworkUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.ksoap.client.health.entity.AccountInfo;
import com.cysaria.ksoap.client.health.entity.MessageContent;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Access goes through getInstance; the private constructor only builds the two event handlers, and
 * nothing talks to Agora until init has run.
 */
public class AgoraManager {
    /**
     * Built once by getInstance, which checks it again inside the class lock so that two racing
     * first calls still create a single object.
     */
    private static AgoraManager instance;

    /**
     * Passed to the signalling instance and the RTC engine in init and again to every login2 call,
     * so signalling and media share one app id.
     */
    private final String appId = "YOUR_AGORA_APP_ID";

    /**
     * Holds the real name passed to the latest callUser call that passed its checks.
     */
    private String receiverName;
    private final IRtcEngineEventHandler engineEventHandler;
    /**
     * Installed on the signal in init; each override relays its event to the entries in callbacks,
     * and the login, logout, error and incoming-invite handlers also update this manager's state
     * or the UI.
     */
    private NativeAgoraAPI.CallBack signalCallback;
    private AgoraAPIOnlySignal signal;

    /**
     * Created in init with engineEventHandler as its event sink; stays null if init was never
     * called or threw before this assignment.
     */
    private RtcEngine rtcEngine;
    /**
     * The account currently logged in: null before the first login and empty after a failure or
     * logout, and the call and send paths treat both as not logged in through TextUtils.isEmpty.
     */
    private String chatAccount;
    /**
     * Account of the login2 call in flight; copied into chatAccount only when onLoginSuccess
     * arrives, so a failed attempt never shows up as the current account.
     */
    private String pendingAccount;
    private boolean loggedIn;
    /**
     * True while loginWithRetry is waiting; cleared by logout or a successful login, and the retry
     * observer ignores its result once this is false, which is how logout stops a pending attempt.
     */
    private boolean loggingIn;

    /**
     * Role passed to init; "health_user" decides whether a failed login retries on its own and
     * whether outgoing messages go to the doctor or the patient id, and the role is also sent with
     * the credential fetch.
     */
    private String userRole;

    /**
     * Weak so the long-lived manager does not keep a finished activity alive; setActivity must run
     * before any path that calls activityRef.get(), namely an incoming invite, callUser and logout
     * code 103.
     */
    private WeakReference<RetryListener> activityRef;

    /**
     * Copy-on-write so a listener can add or remove itself while an event is being relayed without
     * breaking the loop; addCallback keeps entries unique and non-null.
     */
    private List<NativeAgoraAPI.CallBack> callbacks = new CopyOnWriteArrayList<>();

    /**
     * A single RTC listener, unlike the list of signalling callbacks; setting a new one replaces
     * the previous one.
     */
    private EngineListener engineListener;

    /**
     * Bound to the main looper so every posted relay, and the state changes made inside those
     * relays, run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static but created together with the instance in getInstance; holds the pending retry
     * subscriptions so logout can cancel them with clear, which, unlike dispose, still accepts
     * later additions.
     */
    private static io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Reads the caller from an invite's extra text and writes consultation and invite messages as
     * JSON.
     */
    private Gson gson = new Gson();

    private AgoraManager() {
        // Most handlers post their work to mainHandler so listeners and state fields are touched
        // on the main thread; the two message-send handlers relay on the calling thread instead.
        signalCallback = new NativeAgoraAPI.CallBack() {
            @Override
            public void onLoginSuccess(final int uid, final int fd) {
                super.onLoginSuccess(uid, fd);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Listeners hear of success before the flags below change, so a listener
                        // calling isLoggedIn from here still gets false.
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onLoginSuccess(uid, fd);
                            }
                        }
                        // Clearing loggingIn and setting loggedIn both make a retry result that is
                        // still waiting be ignored by handleAccount.
                        loggingIn = false;
                        loggedIn = true;
                        // The account recorded by login becomes the current account only at this
                        // point.
                        chatAccount = pendingAccount;
                        Log.d("PrivateTag", "onLoginSuccess account == " + chatAccount);
                    }
                });
            }

            @Override
            public void onLoginFailed(final int ecode) {
                super.onLoginFailed(ecode);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("PrivateTag", "onLoginFailed");
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onLoginFailed(ecode);
                            }
                        }
                        // A failed login leaves no current account, so callUser and the send
                        // methods refuse until a later login succeeds.
                        chatAccount = "";
                        loggedIn = false;
                        // Only the "health_user" role retries on its own; for any other role the
                        // account stays logged out until login is called again.
                        if (userRole.equals("health_user")) {
                            loginWithRetry();
                        }

                    }
                });
            }

            @Override
            public void onLogout(final int ecode) {
                super.onLogout(ecode);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("PrivateTag", "onlogout == " + ecode);
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onLogout(ecode);
                            }
                        }
                        // Every logout code clears the account; only 103 and 102 lead to further
                        // work below.
                        chatAccount = "";
                        loggedIn = false;

                        // For 103, logout cancels any pending retry and logs the signal out, then
                        // onRetry on the registered activity decides what comes next; for 102 a
                        // toast is shown and the retry loop starts.
                        if (ecode == 103) {
                            logout();
                            RetryListener activity = activityRef.get();
                            if (activity != null) {
                                activity.onRetry();
                            }
                        } else if (ecode == 102) {
                            Log.d("PrivateTag", "onlogout ECODE_LOGOUT_E_NET");
                            ToastUtils.showMessage("网络连接中断");
                            loginWithRetry();
                        }
                    }
                });
            }

            @Override
            public void onMessageSendSuccess(String messageID) {
                super.onMessageSendSuccess(messageID);
                for (NativeAgoraAPI.CallBack callback : callbacks) {
                    if (callback != null) {
                        callback.onMessageSendSuccess(messageID);
                    }
                }
            }

            @Override
            public void onMessageSendError(String messageID, int ecode) {
                super.onMessageSendError(messageID, ecode);
                for (NativeAgoraAPI.CallBack callback : callbacks) {
                    if (callback != null) {
                        callback.onMessageSendError(messageID, ecode);
                    }
                }
            }

            @Override
            public void onMessageInstantReceive(final String account, final int uid, final String msg) {
                super.onMessageInstantReceive(account, uid, msg);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onMessageInstantReceive(account, uid, msg);
                            }
                        }
                    }
                });
            }

            @Override
            public void onQueryUserStatusResult(final String name, final String status) {
                super.onQueryUserStatusResult(name, status);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onQueryUserStatusResult(name, status);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteReceivedByPeer(final String channelID, final String account, final int uid) {
                super.onInviteReceivedByPeer(channelID, account, uid);
                Log.d("PrivateTag", "onInviteReceivedByPeer");


                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteReceivedByPeer(channelID, account, uid);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteFailed(final String channelID, final String account, final int uid, final int ecode, final String extra) {
                super.onInviteFailed(channelID, account, uid, ecode, extra);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteFailed(channelID, account, uid, ecode, extra);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteReceived(final String channelID, final String account, final int uid, final String extra) {
                super.onInviteReceived(channelID, account, uid, extra);
                Log.d("PrivateTag", "onInviteReceived");

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteReceived(channelID, account, uid, extra);
                            }
                        }

                        // After the listeners, an incoming invite opens the answer screen itself,
                        // but only when the registered activity is still alive and no CallActivity
                        // is running; otherwise only the listeners see the invite.
                        RetryListener activity = activityRef.get();
                        if (activity != null && !CallActivity.isRunning) {
                            User caller = null;
                            // extra is parsed as User JSON; malformed text is caught and leaves
                            // caller null, and Gson also returns null for null or empty text, so
                            // in both cases the screen still opens with an empty caller name.
                            try {
                                String realName = "";
                                String avatar = "";
                                caller = gson.fromJson(extra, User.class);
                                if (caller != null) {
                                    realName = caller.getRealName();
                                    avatar = caller.getAvatarId();
                                }
                                // realName and avatar are only logged; the intent below reads the
                                // name from caller again.
                                Log.d("PrivateTag", "realName == " + realName);
                                Log.d("PrivateTag", "avatar == " + avatar);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            // The registered RetryListener is cast to BaseActivity, so setActivity
                            // must be given a BaseActivity for this and startCallActivity to work.
                            Intent intent = new Intent((BaseActivity) activity, CallActivity.class);
                            // On this side the local account is the receiver and the inviting
                            // account the caller, the reverse of startCallActivity's extras, and
                            // the type is CALL_ACCEPT rather than CALL_OUT.
                            intent.putExtra("receiver_id", chatAccount);
                            intent.putExtra("caller_id", account);
                            intent.putExtra("caller_name", caller != null ? caller.getRealName() : "");
                            intent.putExtra("channel_id", channelID);
                            intent.putExtra("type", CallType.CALL_ACCEPT);
                            ((BaseActivity) activity).startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onInviteAcceptedByPeer(final String channelID, final String account, final int uid, final String extra) {
                super.onInviteAcceptedByPeer(channelID, account, uid, extra);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteAcceptedByPeer(channelID, account, uid, extra);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteRefusedByPeer(final String channelID, final String account, final int uid, final String extra) {
                super.onInviteRefusedByPeer(channelID, account, uid, extra);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteRefusedByPeer(channelID, account, uid, extra);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteEndByPeer(final String channelID, final String account, final int uid, final String extra) {
                super.onInviteEndByPeer(channelID, account, uid, extra);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteEndByPeer(channelID, account, uid, extra);
                            }
                        }
                    }
                });
            }

            @Override
            public void onInviteEndByMyself(final String channelID, final String account, final int uid) {
                super.onInviteEndByMyself(channelID, account, uid);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onInviteEndByMyself(channelID, account, uid);
                            }
                        }
                    }
                });
            }

            @Override
            public void onChannelUserLeaved(final String account, final int uid) {
                super.onChannelUserLeaved(account, uid);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onChannelUserLeaved(account, uid);
                            }
                        }
                    }
                });
            }

            @Override
            public void onChannelLeaved(final String channelID, final int ecode) {
                super.onChannelLeaved(channelID, ecode);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onChannelLeaved(channelID, ecode);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final String name, final int ecode, final String desc) {
                super.onError(name, ecode, desc);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("PrivateTag", "onError == " + ecode + " desc == " + desc);
                        for (NativeAgoraAPI.CallBack callback : callbacks) {
                            if (callback != null) {
                                callback.onError(name, ecode, desc);
                            }
                        }
                        // Only code 1003 adds a toast; other codes are just logged and relayed.
                        switch (ecode) {
                            case 1003:
                                ToastUtils.showMessage("视频通讯模块初始化失败");
                                break;
                        }
                    }
                });
            }
        };

        // Engine events go to the single engineListener rather than the callback list, each under
        // a method of the same name with a 2 suffix.
        engineEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // engineListener is read when the posted runnable runs, not when the event
                        // arrives, so a listener set in between receives the event.
                        if (engineListener != null) {
                            engineListener.onFirstRemoteVideoDecoded2(uid, width, height, elapsed);
                        }
                    }
                });
            }

            @Override
            public void onUserJoined(final int uid, final int elapsed) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engineListener != null) {
                            engineListener.onUserJoined2(uid, elapsed);
                        }
                    }
                });
            }

            @Override
            public void onUserOffline(final int uid, final int reason) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engineListener != null) {
                            engineListener.onUserOffline2(uid, reason);
                        }
                    }
                });
            }

            @Override
            public void onUserMuteVideo(final int uid, final boolean muted) {
                // This relay calls the listener directly instead of through mainHandler, so it
                // runs on the thread the engine calls back on.
                if (engineListener != null) {
                    engineListener.onUserMuteVideo2(uid, muted);
                }
            }

            @Override
            public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engineListener != null) {
                            engineListener.onJoinChannelSuccess2(channel, uid, elapsed);
                        }
                    }
                });
            }

            @Override
            public void onTokenPrivilegeWillExpire(String token) {
                super.onTokenPrivilegeWillExpire(token);
                Log.d("PrivateTag", "onTokenPrivilegeWillExpire");
            }

            @Override
            public void onRequestToken() {
                super.onRequestToken();
                Log.d("PrivateTag", "onRequestToken");
            }

            // The two quality handlers call engineListener without checking it: CallActivity sets
            // the listener before it starts the lastmile test or joins a channel. onError, like the
            // others, drops the event while no engine listener is set, as the engine can report an
            // error before the first call.
            @Override
            public void onLastmileQuality(final int quality) {
                super.onLastmileQuality(quality);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        engineListener.onLastmileQuality2(quality);
                    }
                });
            }

            @Override
            public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
                super.onNetworkQuality(uid, txQuality, rxQuality);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        engineListener.onNetworkQuality2(uid, txQuality, rxQuality);
                    }
                });
            }

            @Override
            public void onError(final int err) {
                super.onError(err);
                Log.d("PrivateTag", "IRtcEngineEventHandler onError err == " + err);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engineListener != null) {
                            engineListener.onError2(err);
                        }
                    }
                });
            }

            @Override
            public void onWarning(final int warn) {
                super.onWarning(warn);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (engineListener != null) {
                            engineListener.onWarning2(warn);
                        }
                    }
                });
            }
        };


    }

    /**
     * The first call also creates the static disposables, so any instance that exists already has
     * the container loginWithRetry adds to.
     */
    public static AgoraManager getInstance() {
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                    disposables = new io.reactivex.disposables.CompositeDisposable();
                }
            }
        }

        return instance;
    }

    /**
     * Null before init, or if init failed before creating the signal.
     */
    public AgoraAPIOnlySignal getSignal() {
        return signal;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * userRole is stored first, so it is set even when creating a client throws; the exception is
     * only shown as a toast and can leave signal or rtcEngine null for later calls.
     */
    public void init(Application application, String role) {
        try {
            userRole = role;
            signal = AgoraAPIOnlySignal.getInstance(application, appId);
            rtcEngine = RtcEngine.create(application.getBaseContext(), appId, engineEventHandler);
            rtcEngine.setChannelProfile(0);
            signal.callbackSet(signalCallback);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage("通讯模块初始化失败");
        }
    }

    /**
     * Call screens open from whichever listener was registered last; each call replaces the
     * previous reference.
     */
    public void setActivity(RetryListener retryListener) {
        activityRef = new WeakReference<>(retryListener);
    }

    /**
     * Logs the signal out first so the new login replaces any existing session, then records the
     * account as pending; the outcome arrives through onLoginSuccess or onLoginFailed, and only
     * success moves it into chatAccount.
     */
    public void login(String account, String token) {
        Log.d("PrivateTag", "account == " + account);
        signal.logout();
        pendingAccount = account;
        signal.login2(appId, account, token, 0, "", 5, 1);
    }

    // Fetches the chat account for the current role and logs in, retrying until login succeeds or is cancelled.
    private void loginWithRetry() {
        Log.d("PrivateTag", "loginDelayUntilSuccess");
        loggingIn = true;
        // Each attempt runs the API fetch on the io scheduler, holds a successful result for ten
        // seconds, then handles it on the main thread; the subscription goes into disposables so
        // logout can cancel it.
        disposables.add(
                Observable.create(
                        new RxSingle<AccountInfo>() {
                            @Override
                            public void emit(ObservableEmitter<AccountInfo> emitter) throws Exception {
                                MessageContent content = CommonApplication.getInstance().getApiClient().getDoctorPage(userRole, 3);
                                if (content == null || content.getInfo() == null) {
                                    // A ":Failure" account tells the subscriber to retry
                                    AccountInfo info = new AccountInfo();
                                    info.setAccid(":Failure");
                                    emitter.onNext(info);
                                } else {
                                    emitter.onNext(content.getInfo());
                                }
                            }
                        }
                )
                        .delay(10, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleAccount((AccountInfo) o);
                            }

                            public void handleAccount(AccountInfo info) {
                                // Acts only while still waiting: a logout in the meantime clears
                                // loggingIn and a success sets loggedIn, and either drops this
                                // result.
                                if (!loggedIn && loggingIn) {
                                    Log.d("PrivateTag", "info.getAccid() == " + info.getAccid());
                                    // A ":Failure" marker from the fetch starts another round, so
                                    // while no account info is available the fetch repeats at
                                    // least ten seconds apart.
                                    if (info.getAccid().equals(":Failure")) {
                                        loginWithRetry();
                                    } else {
                                        // A real account goes to login, and loggingIn stays true
                                        // until onLoginSuccess, so for the health_user role a
                                        // failed login starts the loop again.
                                        login(info.getAccid(), info.getToken());
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null) {
                                    e.printStackTrace();
                                }
                                // Errors from the fetch restart the loop rather than ending it.
                                loginWithRetry();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Resets the login state and clears disposables, so a retry still in its delay is disposed and
     * never reaches handleAccount, then logs the signal out.
     */
    public void logout() {
        chatAccount = "";
        loggedIn = false;
        loggingIn = false;
        disposables.clear();
        signal.logout();
    }

    /**
     * Returns true when an account is logged in and the network is up; the screen opens only if
     * the registered activity is still alive and no CallActivity is running, so true does not
     * promise a visible call screen. Example: logged in as "p1", network up, activity already
     * collected gives true and no screen.
     */
    public boolean callUser(String receiverChatId, String receiverRealName) {
        boolean called = false;

        if (TextUtils.isEmpty(chatAccount)) {

            ToastUtils.showMessage("视讯账号未登录, 请稍后再试");

        } else if (!NetworkUtils.isNetworkConnected()) {

            ToastUtils.showMessage(CommonApplication.getInstance().getResources().getString(R.string.network_unconnected));

        } else {

            Log.d("PrivateTag", "call receiverChatId == " + receiverChatId);
            receiverName = receiverRealName;
            startCallActivity(receiverChatId, receiverRealName);
            called = true;

        }

        return called;
    }

    /**
     * Here the local account is the caller and the target the receiver, with type CALL_OUT.
     */
    private void startCallActivity(String receiverChatId, String receiverRealName) {
        RetryListener activity = activityRef.get();
        if (activity != null && !CallActivity.isRunning) {
            Intent intent = new Intent((BaseActivity) activity, CallActivity.class);
            intent.putExtra("caller_id", chatAccount);
            intent.putExtra("receiver_id", receiverChatId);
            intent.putExtra("receiver_name", receiverRealName);
            intent.putExtra("type", CallType.CALL_OUT);
            ((BaseActivity) activity).startActivity(intent);
        }
    }

    /**
     * Private, so instant messages leave only through the two typed senders below, which have
     * already made the same account check.
     */
    private void sendInstantMessage(String receiveUserChatId, String msg) {
        if (TextUtils.isEmpty(chatAccount)) {
            ToastUtils.showMessage("通讯账号未登录, 请稍后再试");
        } else {
            signal.messageInstantSend(receiveUserChatId, 0, msg, "");
        }

    }

    /**
     * Sends "ConsultationMessage:" followed by the JSON of consultation; the "health_user" role
     * sends to the doctor id and every other role to the patient id. Example: role "health_user"
     * and doctorChatID "d7" send the text to "d7". The prefix is the class's simple name, so
     * renaming the class changes what is sent.
     */
    public void sendConsultationMessage(ConsultationMessage consultation) {
        if (TextUtils.isEmpty(chatAccount)) {
            ToastUtils.showMessage("通讯账号未登录, 发起咨询失败");
        } else if (consultation == null || TextUtils.isEmpty(consultation.getDoctorChatID())) {
            ToastUtils.showMessage("咨询消息发送失败, 请稍后重试");
        } else {
            String consultationStr = gson.toJson(consultation);
            String fullConsultationStr = ConsultationMessage.class.getSimpleName() + ":" + consultationStr;
            String receiverUserId = userRole.equals("health_user") ?
                    consultation.getDoctorChatID() : consultation.getPatientChatID();

            AgoraManager.getInstance().sendInstantMessage(receiverUserId, fullConsultationStr);
        }
    }

    /**
     * Same format and routing as sendConsultationMessage with an "InviteMessage:" prefix; a null
     * invite or an empty doctor id only shows a toast.
     */
    public void sendInviteMessage(InviteMessage invite) {
        if (TextUtils.isEmpty(chatAccount)) {
            ToastUtils.showMessage("通讯账号未登录, 发起申请失败");
        } else if (invite == null || TextUtils.isEmpty(invite.getDoctorChatID())) {
            ToastUtils.showMessage("申请消息发送失败, 请稍后重试");
        } else {
            String inviteStr = gson.toJson(invite);
            String fullInviteStr = InviteMessage.class.getSimpleName() + ":" + inviteStr;
            String receiveUserId = userRole.equals("health_user") ? invite.getDoctorChatID() : invite.getPatientChatID();
            Log.d("PrivateTag", "receiveUserChatId == " + receiveUserId);
            AgoraManager.getInstance().sendInstantMessage(receiveUserId, fullInviteStr);
        }
    }

    /**
     * Requires the flag and a non-empty account, so the state before any login, with chatAccount
     * still null, also counts as logged out.
     */
    public boolean isLoggedIn() {
        return loggedIn && !TextUtils.isEmpty(chatAccount);
    }

    /**
     * Ignores null and an instance already registered, so one listener never gets the same event
     * twice.
     */
    public void addCallback(NativeAgoraAPI.CallBack callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removal during a relay is allowed, but the running loop iterates a snapshot, so a listener
     * removed mid-relay still receives that event.
     */
    public void removeCallback(NativeAgoraAPI.CallBack callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Replaces any earlier listener; with null, the relays that check for null drop their events.
     */
    public void setEngineListener(EngineListener listener) {
        engineListener = listener;
    }

    /**
     * Releases only the signalling instance; rtcEngine is left as it is and the singleton keeps
     * both references.
     */
    public void destroy() {
        signal.destroy();
    }

    /**
     * Receives the RTC engine's events, on the main thread except onUserMuteVideo2; one
     * implementation at a time is set through setEngineListener.
     */
    public interface EngineListener {
        void onWarning2(int warn);

        void onError2(int err);

        void onJoinChannelSuccess2(String channel, int uid, int elapsed);

        void onLastmileQuality2(int quality);

        void onNetworkQuality2(int uid, int txQuality, int rxQuality);

        void onFirstRemoteVideoDecoded2(final int uid, final int width, final int height, final int elapsed);

        void onUserJoined2(final int uid, final int elapsed);

        void onUserOffline2(final int uid, final int reason);

        void onUserMuteVideo2(int uid, boolean muted);
    }
}
