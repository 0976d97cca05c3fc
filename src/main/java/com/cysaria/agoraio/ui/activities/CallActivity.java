/*
 * Runs one Agora video call screen, either an incoming or an outgoing call, as chosen by the
 * intent's "type" extra. onCreate asks for microphone, camera and storage permission in turn. Once
 * all three are held, startCallFlow takes the shared signal client and RTC engine from
 * AgoraManager, sets this activity as engine listener and handles the intent. An outgoing call
 * queries the callee's status, invites them on a signal channel and, once accepted, fetches a
 * token over the API client and joins the RTC channel; an incoming call waits for the pick-up or
 * hang-up button. Signal events arrive through callBack, registered in onResume, and RTC events
 * through the methods ending in 2; both share callAccepted, channelId and the disposables that
 * hold the timers and the token fetch.
 */
package com.cysaria.agoraio.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cysaria.agoraio.R;
import com.cysaria.agoraio.config.CallConstants;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.MessageContent;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Implements AgoraManager.EngineListener so the RTC callbacks ending in 2 reach this activity
 * after startCallFlow registers it.
 */
public class CallActivity extends AppCompatActivity implements AgoraManager.EngineListener {

    /**视频通话时长*/
    @SuppressLint("SetTextI18n")
    private void startCallTimer() {
        /**设置显示时间的TextView的初始值*/
        timerText.setText("00:00");
        // 每秒执行一次
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long value) {
                        // observeOn delivers each tick on the main thread, so timerText can be
                        // touched here. Because interval starts with no delay, the first tick
                        // fires at once and turns the seeded "00:00" into "00:01".
                        updateTimer(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Advances the clock by reading the current "mm:ss" text back, not from the
                    // tick count, so the text is the only timer state. For example "05:08" becomes
                    // "05:09" and "05:59" becomes "06:00". The emitted value is passed in but not
                    // used.
                    public void updateTimer(Long value) {
                        // The split expects the text seeded by startCallTimer: one colon with a
                        // numeric part on each side.
                        CharSequence previousTime = timerText.getText();
                        if (previousTime != null) {
                            //读取时间
                            String[] previousTimeArray = previousTime.toString().split(":");
                            String minutesStr = previousTimeArray[0];
                            String secondsStr = previousTimeArray[1];
                            //曾经走过的
                            int minutesNow = Integer.parseInt(minutesStr);
                            int secondsNow = Integer.parseInt(secondsStr);

                            // At 59 seconds the minute rolls over and the seconds reset to 00.
                            // Minutes are not capped, so after "59:59" comes "60:00".
                            if (secondsNow == 59) {
                                //再走一分钟
                                minutesNow++;
                                String nextMinutes = String.valueOf(minutesNow);
                                // Pads single-digit minutes to two digits. The seconds branch
                                // below does the same for seconds.
                                if (minutesNow < 10) {
                                    nextMinutes = "0" + nextMinutes;
                                }
                                timerText.setText(nextMinutes + ":" + "00");
                            } else {
                                //再走一秒
                                secondsNow++;
                                String nextSeconds = String.valueOf(secondsNow);
                                if (secondsNow < 10) {
                                    nextSeconds = "0" + nextSeconds;
                                }
                                // The minutes are reused exactly as read, so any leading zero is
                                // kept.
                                timerText.setText(minutesStr + ":" + nextSeconds);
                            }
                        }
                    }
                }));
    }

    /**超时显示*/
    private void startVideoTimeout() {
        //初始化超时
        firstFrameReceived = false;
        //倒数30秒
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {

                    @Override
                    public void onNext(Long value) {
                        onTick(value);
                    }

                    // Left empty on purpose; the timeout decision is made only in onComplete.
                    public void onTick(Long millisUntilFinished) {
                        //结合下面 onComplete
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // take(30) ends the stream after thirty ticks, about 29 seconds after
                        // start, because the first tick comes at once. If
                        // onFirstRemoteVideoDecoded2 has not set firstFrameReceived by then, a
                        // timeout toast appears; the call itself is not ended here.
                        if (!firstFrameReceived) {
                            ToastUtils.showMessage("视频画面加载超时");
                        }
                    }
                }));
    }

    /**字符串提示*/
    public final void showToast(final String text)
    {
        // Posts through runOnUiThread so a caller on any thread can show the long toast. The
        // permission result handler uses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**用户名*/
    private String callerName;
    /**
     * Display names read from the intent in handleIntent; they are used only to build the title
     * text.
     */
    private String receiverName;

    /**格式*/
    private int callType = -1;

    /**通道*/
    private String channelId = "channelid";

    /**标题*/
    private TextView titleText;
    /**挂断*/
    private ImageView hangupButton;

    /**
     * Bound in bindViews. Checking it mutes the local audio stream through muteChangeListener.
     */
    private CheckBox muteButton;

    /**通话时长*/
    private TextView timerText;

    /**语音*/
    private MediaPlayer ringPlayer;

    /**提示文字*/
    private TextView tipText;

    /**大窗口显示*/
    private FrameLayout remoteContainer;

    /**小窗口显示*/
    private FrameLayout localContainer;

    /**第一次接收到视频帧*/
    private boolean firstFrameReceived = false;

    /**通话状态栏*/
    private RelativeLayout incomingLayout;

    /**挂断窗口*/
    private QMUIDialog hangupDialog;

    /**通讯框架*/
    private AgoraAPIOnlySignal signal;

    /**视频通讯*/
    private RtcEngine rtcEngine;

    /**通话状态*/
    public static boolean isRunning;

    /**是否正在通话*/
    private boolean callAccepted;

    /**
     * Loading dialog shown by showBusyDialog during a hang-up. It is dismissed in
     * onInviteEndByMyself and torn down in onDestroy; it is created once and reused.
     */
    private QMUITipDialog processingDialog;

    /**呼叫用户ID*/
    private String callerId;

    /**接听用户ID*/
    private String receiverId;

    /**远离的ID*/
    private int remoteUid = 0;

    /**静音开关监听*/
    private CompoundButton.OnCheckedChangeListener muteChangeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // true stops sending the local microphone stream and false resumes it; the remote
            // stream is unaffected.
            rtcEngine.muteLocalAudioStream(isChecked);
        }
    };

    /**其他连接数据*/
    private int poorQualityCount = 0;
    /**
     * Counters used only by onNetworkQuality2 to show or hide the network warning after six
     * counted reports.
     */
    private int goodQualityCount = 0;

    /**管理订阅*/
    private CompositeDisposable disposables;
    /**处理数据*/
    NativeAgoraAPI.CallBack callBack = new NativeAgoraAPI.CallBack() {

        // Answers the queryUserStatus call that handleIntent makes for outgoing calls.
        @Override
        public void onQueryUserStatusResult(String account, String status) {
            super.onQueryUserStatusResult(account, status);
            // Status "1" builds a channel name by joining callerId and the queried account, so
            // caller "a12" and account "b34" give "a12b34". It then invites that account with the
            // current user's name and avatar as a JSON extra. Any other status, including empty,
            // leaves the screen.
            if (!TextUtils.isEmpty(status) && status.equals("1")) {
                String channelId = callerId + account;
                User user = CommonApplication.getInstance().getCurrentUser();
                // Stays empty when no user is signed in, so the invite then carries an empty
                // extra.
                String dataStr = "";
                if (user != null) {
                    String realName = user.getRealName();
                    String photo = user.getAvatar();
                    JsonObject data = new JsonObject();
                    data.addProperty("realName", realName);
                    data.addProperty("avatar", photo);
                    dataStr = data.toString();
                }
                // channelId here is a local. The field of the same name is set later, in
                // onInviteReceivedByPeer.
                signal.channelInviteUser2(channelId, account, dataStr);
            } else if (!TextUtils.isEmpty(status) && status.equals("0")) {
                ToastUtils.showMessage("呼叫的用户不在线");
                // CallActivity.super.onBackPressed skips this class's onBackPressed, which would
                // only open the hang-up confirmation, and closes the screen directly.
                CallActivity.super.onBackPressed();
            } else {
                ToastUtils.showMessage("呼叫的用户不在线");
                CallActivity.super.onBackPressed();
            }
        }

        @Override
        public void onLogout(int ecode) {
            // Whatever the code, the activity finishes with RESULT_OK and a "result" of "finish".
            // Code 103 also ends the current call first, and code 102 only adds its own toast.
            if (ecode == 103) {
                ToastUtils.showMessage("您的账号已在其他设备登录");
                endCurrentCall();
                finish();
            } else if (ecode == 102) {
                ToastUtils.showMessage("网络连接中断");
                finish();
            }
            Intent intent = new Intent();
            intent.putExtra("result", "finish");
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onInviteFailed(final String channelID, final String account, final int uid, final int ecode, final String extra) {
            super.onInviteFailed(channelID, account, uid, ecode, extra);
            Log.d("PrivateTag", "onInviteFailed == " + ecode);
            // Ends the call through endCurrentCall, then closes without the confirmation dialog.
            ToastUtils.showMessage("呼叫失败,请稍后重试");
            endCurrentCall();
            CallActivity.super.onBackPressed();
        }

        @Override
        public void onInviteReceived(final String channelID, final String account, final int uid, final String extra) {
            // While this screen is up, every other invite is refused with the extra {"status":1},
            // which this class's onInviteRefusedByPeer treats as busy.
            Log.d("PrivateTag", "onInviteReceived  channelID = " + channelID + "  account = " + account);
            //通话界面中忽略其他呼入请求, 回复正忙
            signal.channelInviteRefuse(channelID, account, uid, "{\"status\":1}");
        }

        @Override
        public void onInviteReceivedByPeer(final String channelID, final String account, final int uid) {
            Log.d("PrivateTag", "onInviteReceivedByPeer  channelID = " + channelID + "  account = " + account);
            // Adopts the channel name the signal layer confirmed, so later channelLeave,
            // channelInviteEnd and the token fetch all use it.
            channelId = channelID;
            hangupButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(receiverName)) {
                titleText.setText("等待" + receiverName + "接听...");
            } else {
                titleText.setText("等待对方接听...");
            }
        }

        @Override
        public void onInviteAcceptedByPeer(final String channelID, final String account, final int uid, final String s2) {
            Log.d("PrivateTag", "onInviteAcceptedByPeer");
            if (ringPlayer != null && ringPlayer.isPlaying()) {
                ringPlayer.stop();
            }
            // Set before joining so that a hang-up from now on leaves the channel instead of
            // cancelling the invite.
            callAccepted = true;
            ToastUtils.showMessage("对方已接听");
            fetchTokenAndJoin();
        }

        @Override
        public void onInviteRefusedByPeer(final String channelID, final String account, final int uid, final String extra) {
            Log.d("PrivateTag", "onInviteRefusedByPeer channelID = " + channelID + " account = " + account + " s2 = " + extra);
            if (ringPlayer != null && ringPlayer.isPlaying()) {
                ringPlayer.stop();
            }
            // Matching is by substring on the raw extra. {"status":1} gives the busy toast,
            // {"status":2} is handled as the peer ending the invite, and refuseCall's {"status":0}
            // falls through to the refusal toast. The "1" test runs first, so an extra holding
            // both digits takes the busy branch.
            if (extra.contains("status") && extra.contains("1")) {
                ToastUtils.showMessage("对方正在通话中, 请稍后再拨");
            } else if (extra.contains("status") && extra.contains("2")) {
                // Delegates so that the end-by-peer toast and its channel check apply.
                onInviteEndByPeer(channelID, account, uid, extra);
            } else {
                ToastUtils.showMessage("对方拒绝视频请求");
            }
            finishCall();
        }

        @Override
        public void onInviteEndByPeer(final String channelID, final String account, final int uid, final String extra) {
            Log.d("PrivateTag", "onInviteEndByPeer channelID = " + channelID + " account = " + account);
            // Ignores ends for any other channel, such as an invite this screen refused while
            // busy.
            if (channelID.equals(channelId)) {
                ToastUtils.showMessage("对方结束视频通话");
                finishCall();
            }
        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            Log.d("PrivateTag", "onInviteEndByMyself channelID = " + channelID + "  account = " + account);
            // Reply to the channelInviteEnd sent by hangUp: removes the busy dialog shown there
            // and closes the screen.
            dismissBusyDialog();
            finishCall();
        }

        @Override
        public void onChannelUserLeaved(String account, int uid) {
            // Any user leaving the signal channel closes the screen.
            super.onChannelUserLeaved(account, uid);
            finishCall();
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            // After acceptance, hangUp calls channelLeave, and the screen closes when the signal
            // layer reports the leave here.
            super.onChannelLeaved(channelID, ecode);
            finishCall();
        }

        @Override
        public void onError(String name, int ecode, String desc) {
            super.onError(name, ecode, desc);

            // Any signal error is shown as a failed call and closes the screen without
            // confirmation.
            ToastUtils.showMessage("呼叫失败");
            CallActivity.super.onBackPressed();
        }
    };

    /**
     * 绑定视图,初始化事件
     */
    private void bindViews() {
        // Must run after setContentView and before handleIntent, which shows, hides and retitles
        // these views.
        titleText = (TextView) findViewById(R.id.meet_title);
        muteButton = (CheckBox) findViewById(R.id.call_mute_button);
        muteButton.setOnCheckedChangeListener(muteChangeListener);
        hangupButton = (ImageView) findViewById(R.id.call_button_hangup);
        incomingLayout = (RelativeLayout) findViewById(R.id.call_layout_callin);
        remoteContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        localContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        tipText = (TextView) findViewById(R.id.tv_center_tip);
        timerText = (TextView) findViewById(R.id.tv_tictak);
    }

    @SuppressLint("SetTextI18n")
    private void handleIntent() {
        // Called from startCallFlow and again from onNewIntent. It reads the caller and receiver
        // IDs, the names and "type", then sets up the ring sound, title and local preview for that
        // direction. A type other than TYPE_CALL_IN or TYPE_CALL_OUT does nothing further.
        Intent intent = getIntent();
        callerId = intent.getStringExtra("caller_id");
        receiverId = intent.getStringExtra("receiver_id");
        if ((TextUtils.isEmpty(callerId) || TextUtils.isEmpty(receiverId)) && callType == CallConstants.TYPE_CALL_OUT) {
            ToastUtils.showMessage("呼叫失败, 请稍后重试");
            CallActivity.super.onBackPressed();
        } else {
            callerName = ValueUtils.orEmpty(intent.getStringExtra("caller_name"));
            receiverName = ValueUtils.orEmpty(intent.getStringExtra("receiver_name"));
            callType = intent.getIntExtra("type", -1);
            if (callType == CallConstants.TYPE_CALL_IN) {
                // An incoming call takes its channel name from the sender's invite, passed as
                // channel_id.
                channelId = intent.getStringExtra("channel_id");
                //意图-呼入请求处理流程
                incomingLayout.setVisibility(View.VISIBLE);
                hangupButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(callerName)) {
                    titleText.setText("来自" + callerName + "的呼叫");
                }
                try {
                    // The ring loops until pick-up, the peer's accept or refusal, or onDestroy
                    // stops it. If creating or starting the player fails, the error is only logged
                    // and the call goes on silently.
                    ringPlayer = MediaPlayer.create(this, R.raw.basic_ring);
                    ringPlayer.setLooping(true);
                    ringPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The camera preview starts before the call is answered, shown in the large
                // container.
                setupLocalPreview();
            } else if (callType == CallConstants.TYPE_CALL_OUT) {
                //意图-呼出视频请求流程
                incomingLayout.setVisibility(View.GONE);
                hangupButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(receiverName)) {
                    titleText.setText("正在呼叫" + receiverName + "...");
                } else {
                    titleText.setText("正在呼叫中...");
                }
                try {
                    ringPlayer = MediaPlayer.create(this, R.raw.basic_tones);
                    ringPlayer.setLooping(true);
                    ringPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setupLocalPreview();
                // Starts the outgoing flow. The answer arrives in
                // callBack.onQueryUserStatusResult, which sends the invite.
                signal.queryUserStatus(receiverId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent();
    }

    @Override
    public void onFirstRemoteVideoDecoded2(final int uid, int width, int height, int elapsed) {
        Log.d("PrivateTag", "onFirstRemoteVideoDecoded");
        // Only the first remote uid with a decoded frame is shown. remoteUid then stays non-zero,
        // so later users are ignored. Setting firstFrameReceived stops the timeout toast in
        // startVideoTimeout.
        if (remoteUid == 0) {
            remoteUid = uid;
            firstFrameReceived = true;
            titleText.setVisibility(View.GONE);
            setupVideoViews(uid);
        }
    }

    @Override
    public void onUserJoined2(final int uid, int elapsed) {
        Log.d("PrivateTag", "onUserJoined");
    }

    @Override
    public void onUserOffline2(final int uid, int reason) {
        Log.d("PrivateTag", "onUserOffline == " + reason);
        // Reasons 0 and 1 pick different toasts. Every reason then ends the call through
        // endCurrentCall.
        switch (reason) {
            case 0:
                ToastUtils.showMessage("对方结束通话");
                break;
            case 1:
                ToastUtils.showMessage("对方视频掉线");
                break;
            default:
                break;
        }
        endCurrentCall();
    }

    @Override
    public void onUserMuteVideo2(final int uid, final boolean muted) {
        // Switches to the main thread before touching views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRemoteVideoVisibility(uid, muted);
            }
        });
    }

    @Override
    public void onLastmileQuality2(int quality) {
        Log.d("PrivateTag", "quality == " + quality);
        // A quality of 0 is skipped and the test keeps running. Any other value ends the last-mile
        // test started in initEngine, after a toast if the value is 4 or more.
        if (rtcEngine != null && quality != 0) {
            if (quality >= 4) {
                ToastUtils.showMessage("当前网络状态不佳");
            }
            rtcEngine.disableLastmileTest();
        }
    }

    @Override
    public void onNetworkQuality2(int uid, int txQuality, int rxQuality) {
        // While the tip is INVISIBLE, each report with tx or rx at 4 or more adds to
        // poorQualityCount, and the sixth one shows the warning; good reports in that state touch
        // neither counter. Once the tip is visible, every report goes to the else branch, because
        // the first branch needs INVISIBLE. So the warning hides after six more reports.
        if ((txQuality >= 4 || rxQuality >= 4) && tipText.getVisibility() == View.INVISIBLE) {
            goodQualityCount = 0;
            poorQualityCount++;
            if (poorQualityCount >= 6) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText("当前网络质量较差, 您可以考虑稍后再进行视频");
            }
        } else if (tipText.getVisibility() == View.VISIBLE) {
            poorQualityCount = 0;
            goodQualityCount++;
            if (goodQualityCount >= 6) {
                tipText.setVisibility(View.INVISIBLE);
                tipText.setText("");
            }
        }
    }

    @Override
    public void onError2(int error) {
        Log.d("PrivateTag", "RTC onError == " + error);
        // Errors 109 and 110 close the screen without the confirmation dialog; every other error
        // is only logged.
        switch (error) {
            case 109:
            case 110:
                ToastUtils.showMessage("视频通话连接失败, 请稍后重试");
                CallActivity.super.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWarning2(int warning) {
        Log.d("PrivateTag", "RTC onWarning == " + warning);
        // Warnings 104 to 106 only show a toast, and the call continues.
        switch (warning) {
            case 104:
            case 105:
            case 106:
                ToastUtils.showMessage("连接超时, 您可以考虑稍后再进行是视频");
                break;
            default:
                break;
        }
    }

    /**
     * Click handler, dispatched by view id, for the incoming pick-up and hang-up buttons and the
     * in-call hang-up button.
     */
    public void CallClickInit(View view) {
        int viewId = view.getId();
        if (viewId == R.id.call_in_hangup) {
            refuseCall();
        } else if (viewId == R.id.call_in_pickup) {
            // callAccepted is set before the token fetch, so a hang-up while connecting leaves the
            // channel rather than ending the invite. The accept is signalled at once, but the RTC
            // join waits for the token.
            callAccepted = true;
            fetchTokenAndJoin();
            signal.channelInviteAccept(channelId, callerId, 0, null);
            incomingLayout.setVisibility(View.GONE);
            hangupButton.setVisibility(View.VISIBLE);
            if (ringPlayer != null && ringPlayer.isPlaying()) {
                ringPlayer.stop();
            }
        } else if (viewId == R.id.call_button_hangup) {
            hangUp();
        }
    }

    /**
     * 挂断两种情况，一种是接听前，一种是接听后
     */
    private void hangUp() {
        // Does nothing without a signal client. Otherwise it shows the busy dialog and clears the
        // timers. It then leaves the accepted channel or cancels the pending invite to receiverId.
        // The screen closes later, when callBack reports onChannelLeaved or onInviteEndByMyself.
        if (signal != null) {
            showBusyDialog();
            // clear disposes the call clock, the timeout and any pending token fetch; the
            // CompositeDisposable stays usable afterwards.
            disposables.clear();
            if (callAccepted) {
                signal.channelLeave(channelId);
            } else {
                signal.channelInviteEnd(channelId, receiverId, 0);
            }
        }
    }

    private void refuseCall() {
        if (signal != null) {
            // Status 0 marks a plain refusal for the caller. The screen closes right away, without
            // waiting for a signal reply.
            signal.channelInviteRefuse(channelId, callerId, 0, "{\"status\":0}");
        }
        finishCall();
    }

    @Override
    public void onJoinChannelSuccess2(final String channel, final int uid, final int elapsed) {
        Log.d("PrivateTag", "onJoinChannelSuccess channel: " + channel + " uid: " + uid);
        // Stops the network probe begun in initEngine, then starts the call clock and the
        // first-frame timeout.
        rtcEngine.disableLastmileTest();
        startCallTimer();
        startVideoTimeout();
    }

    /**
     * 注册通知
     */
    private void registerCallBack() {
        // Skipped while signal is still null, which holds until startCallFlow has run; onDestroy
        // removes the callback.
        if (signal != null) {
            AgoraManager.getInstance().addCallback(callBack);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerCallBack();
    }

    @Override
    protected void onDestroy() {
        // Releases in turn the dialogs, the ring sound, the RTC preview and channel, the callback
        // registration and the timers. isRunning false marks no call screen as open.
        super.onDestroy();
        if (hangupDialog != null && hangupDialog.isShowing()) {
            hangupDialog.dismiss();
            hangupDialog.cancel();
            hangupDialog = null;
        }
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
            processingDialog.cancel();
            processingDialog = null;
        }
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.stop();
        }
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
            rtcEngine.leaveChannel();
            rtcEngine.disableLastmileTest();
        }
        AgoraManager.getInstance().removeCallback(callBack);
        // Drops only this activity's reference; the engine is not destroyed here.
        rtcEngine = null;
        isRunning = false;
        disposables.clear();
    }

    private void showHangupConfirm() {
        // Built once and reused. "取消" just closes the dialog. "结束通话" ends the call and closes
        // through the superclass back action, since this class's onBackPressed would open the
        // dialog again.
        if (hangupDialog == null) {
            hangupDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("是否要结束通话")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, "结束通话", 2, new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            endCurrentCall();
                            CallActivity.super.onBackPressed();
                        }
                    })
                    .create();
        }
        hangupDialog.show();
    }

    private void endCurrentCall() {
        // An unanswered incoming call is refused, which closes the screen at once. Every other
        // case, an outgoing call or an answered incoming one, goes through hangUp and closes when
        // the signal layer replies.
        if (callType == CallConstants.TYPE_CALL_IN && !callAccepted) {
            refuseCall();
        } else {
            hangUp();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it asks for confirmation first.
        showHangupConfirm();
    }

    public void onSwitchCameraClicked(View view) {
        // Needs rtcEngine, which initEngine sets.
        rtcEngine.switchCamera();
    }

    public void finishCall() {
        finish();
    }

    /**
     * 初始化参数
     */
    @SuppressLint("SdCardPath")
    private void initEngine() {
        // Takes the shared signal client and RTC engine from AgoraManager. The last-mile network
        // test started here reports to onLastmileQuality2 and is stopped there or on joining a
        // channel.
        signal = AgoraManager.getInstance().getSignal();
        rtcEngine = AgoraManager.getInstance().getRtcEngine();
        if (rtcEngine != null) {
            rtcEngine.setLogFile("/sdcard/sdklog.txt");
            rtcEngine.enableLastmileTest();
        }
        configureVideoEncoder();
    }

    /**控制视频编码的分辨率和码率*/
    private void configureVideoEncoder() {
        rtcEngine.enableVideo();
        // Encodes 640x360 video at 15 fps, fixed to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void setupLocalPreview() {
        // Until a remote frame arrives, the local camera fills the large container.
        // setupVideoViews later clears it and puts a new local view in the small container.
        final SurfaceView localView = RtcEngine.CreateRendererView(getBaseContext());
        remoteContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        remoteContainer.setVisibility(View.VISIBLE);
        // Starts the camera preview before any channel is joined.
        rtcEngine.startPreview();
    }

    private void fetchTokenAndJoin() {
        titleText.setText("正在连接...");
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on an IO thread. It sends the current channelId and reads the token from
                // the response's info. A missing response, info or token is emitted as the
                // ":Failure" marker instead of an error.
                MessageContent httpResponse = CommonApplication.getInstance()
                        .getApiClient()
                        .pageDoctors(channelId, null, null, 1, 3, null);

                if (httpResponse != null && httpResponse.getInfo() != null && !TextUtils.isEmpty(httpResponse.getInfo().getToken())) {
                    String token1 = httpResponse.getInfo().getToken();
                    // One value is emitted and onComplete is never called, so the observer stays
                    // subscribed until the disposables are cleared.
                    emitter.onNext(token1);
                } else {
                    emitter.onNext(":Failure");
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onNext(String value) {
                        joinWithToken(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showMessage("连接远程服务器失败, 请稍后重试");
                        // Closes without confirmation. It is reached when the request throws and
                        // when joinWithToken gets an empty or failed token.
                        CallActivity.super.onBackPressed();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void joinWithToken(String token) {
                        if (TextUtils.isEmpty(token) || token.equals(":Failure")) {
                            onError(new Throwable());
                        } else {
                            Log.d("PrivateTag", "joinChannel channelId == " + channelId);
                            // A negative return means the join was refused at once, and the call
                            // is hung up. Success is reported later to onJoinChannelSuccess2.
                            int ecode = rtcEngine.joinChannel(token, channelId, "Extra Optional Data", 0);
                            if (ecode < 0) {
                                ToastUtils.showMessage("视频通话连接失败,请稍后重试");
                                hangUp();
                            }
                        }
                    }
                }));
    }

    /**
     * Called once, on the first decoded remote frame. It empties the large container of the
     * preview and renders a new local view in the small container, drawn on top through
     * setZOrderMediaOverlay. The remote uid is rendered in the large container.
     */
    private void setupVideoViews(final int uid) {
        if (remoteContainer.getChildCount() >= 1) {
            remoteContainer.removeAllViews();
        }
        // Render local video and add view
        final SurfaceView localView = RtcEngine.CreateRendererView(getBaseContext());
        localView.setZOrderMediaOverlay(true);
        localContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        localContainer.setVisibility(View.VISIBLE);

        // Render remote video and add view
        final SurfaceView remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteContainer.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteContainer.setVisibility(View.VISIBLE);

        // 点击小窗口时交换大小窗口的画面
        localContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap checks where the local view sits now. If it is in the small container,
                // local goes large and remote small; otherwise they swap back. The media-overlay
                // flag moves with whichever view is small, so that view stays drawn on top.
                if (localContainer.indexOfChild(localView) != -1) {
                    localContainer.removeAllViews();
                    remoteContainer.removeAllViews();
                    localView.setZOrderMediaOverlay(false);
                    remoteView.setZOrderMediaOverlay(true);
                    remoteContainer.addView(localView);
                    localContainer.addView(remoteView);
                } else {
                    localContainer.removeAllViews();
                    remoteContainer.removeAllViews();
                    localView.setZOrderMediaOverlay(true);
                    remoteView.setZOrderMediaOverlay(false);
                    remoteContainer.addView(remoteView);
                    localContainer.addView(localView);
                }
            }
        });
    }

    private void updateRemoteVideoVisibility(int uid, boolean hidden) {
        // Shows or hides the first view of the large container, and only when that view's tag
        // equals uid.
        FrameLayout container = (FrameLayout) findViewById(R.id.remote_video_view_container);
        SurfaceView surface = (SurfaceView) container.getChildAt(0);
        Object tag = surface.getTag();
        if (tag != null && (Integer) tag == uid) {
            surface.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public boolean requestPermission(String permission, int requestCode) {
        boolean isGranted = false;
        // Returns true only if the permission is already granted. Otherwise it starts the system
        // request and returns false, and the answer comes to onRequestPermissionsResult under
        // requestCode.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // 检查是否需要动态申请权限
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The codes chain the requests: 22 for microphone, then 23 for camera, then 24 for
        // storage. Each grant asks for the next, and the last one starts the call; any denial
        // shows a toast and closes. An empty grantResults counts as denied.
        switch (requestCode) {

            case 22: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.CAMERA, 23);
                } else {
                    // 用户拒绝给APP授权手机麦克风权限
                    showToast("没有授予手机麦克风权限, 无法正常视频通话");
                    finishCall();
                }
                break;
            }

            case 23: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 24);
                } else {
                    // 用户拒绝给APP授权手机相机、摄像头等权限
                    showToast("没有授予手机相机、摄像头等权限, 无法正常视频通话");
                    finishCall();
                }
                break;
            }

            case 24: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCallFlow();
                } else {
                    // 用户拒绝给APP授权手机储存空间权限
                    showToast("没有授予手机储存空间权限, 无法正常视频通话");
                    finishCall();
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * 授权成功,开始连接
     */
    private void startCallFlow() {
        // Order matters: initEngine must set signal and rtcEngine before handleIntent uses them
        // for the preview and the status query.
        initEngine();
        AgoraManager.getInstance().setEngineListener(this);
        handleIntent();
    }

    /** 显示正在处理窗口 */
    private void showBusyDialog() {
        // Created on first use and reused for later hang-ups.
        if (processingDialog == null) {
            processingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在处理中,请稍等...")
                    .create(false);
        }
        processingDialog.show();
    }

    /** 隐藏正在处理窗口 */
    private void dismissBusyDialog() {
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.dismiss();
        }
    }

    /** 执行第一步 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call);
        // Public static flag marking a call screen as open; onDestroy clears it.
        isRunning = true;

        // Must exist before anything adds timers or fetches; hangUp and onDestroy clear it.
        disposables = new CompositeDisposable();

        bindViews();

        // Nested so each request happens only once the previous permission is held. The first
        // missing permission opens a system prompt, and the chain continues in
        // onRequestPermissionsResult.
        if (requestPermission(Manifest.permission.RECORD_AUDIO, 22)) {
            if (requestPermission(Manifest.permission.CAMERA, 23)) {
                if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 24)) {
                    startCallFlow();
                }
            }
        }
    }
}
