/*
 * Screen shown after a crash. On create it reports crash info built from the launching intent
 * through a CrashPresenter, then counts down and restarts the app. The countdown runs on a static
 * Handler that holds the activity only weakly. Each message shows the remaining seconds and posts
 * the next message one second later; when the count reaches zero, restartApp relaunches with the
 * intent unwrapped from this activity's intent. onResume starts a message chain and onStop removes
 * every pending message.
 */
package com.cysaria.health.common.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.manager.CrashManager;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.presenter.CrashPresenter;
import com.cysaria.health.common.callback.PageLoadListener;

import java.lang.ref.WeakReference;

/**
 * 错误提示页
 */
public class CrashErrorActivity extends BaseActivity implements PageLoadListener {

    /**
     * 自动重启倒计时
     */
    private TextView tvAutoRestart;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter must be a CrashPresenter, because onCreate casts it to report the crash.
        return createCrashPresenter();
    }

    protected CrashPresenter createCrashPresenter() {
        return new CrashPresenter();
    }


    /**
     * 负责自动重启倒计时的消息传递
     */
    private Handler countdownHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_error);
        /**
         * 上报错误信息
         */
        ((CrashPresenter) presenter).reportCrash(CrashManager.buildCrashInfo(this, this.getIntent()));

        //自动重启APP
        countdownHandler = new CountdownHandler(this);
        // Looked up in onCreate, so the view exists by the time onResume sends the first message.
        tvAutoRestart = (TextView) findViewById(R.id.tv_auto_restart_app);


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (countdownHandler != null) {
            // Returning to the screen restarts the message chain but not the count:
            // remainingSeconds lives in the handler and continues from its last value.
            countdownHandler.sendMessage(Message.obtain());
        }
    }

    private void showCountdown(String countdownText) {
        // Guards against a message arriving before the view has been looked up.
        if (tvAutoRestart != null) {
            tvAutoRestart.setText(countdownText);

        }
    }

    private void restartApp() {
        // Relaunches with the intent recovered from the one that opened this screen.
        CrashManager.restartApp(this, CrashManager.unwrapIntent(getIntent()));
    }

    /**
     * Empty because this screen has no loading state.
     */
    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void hideLoadingIndicator() {
    }

    @Override
    protected void onStop() {
        super.onStop();

        /**
         * 移除所有的Callback和所有的Message
         * 当处理某些耗时操作的时候，如果销毁页面可以避免其引用
         */
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * handleMessage 产生内存泄露的原因是，java对于内部非静态类的引用，采用的是强引用的方式。
     * 这样就会导致 Activity和Handler 组成一个引用环。
     *
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<CrashErrorActivity> activityRef;
        /**
         * Example: the messages show 5, 4, 3, 2, 1 one second apart, and the sixth message, about
         * five seconds after the first, calls restartApp.
         */
        private int remainingSeconds = 5;

        public CountdownHandler(CrashErrorActivity activity) {
            //Java的四种引用级别(强引用、软引用、弱引用、虚引用)只有强引用才会阻止 GC，其它三种应用都会被被回收
            activityRef = new WeakReference<>(activity);

        }


        /**
         * 接收消息，处理收到的消息
         */
        @Override
        public void handleMessage(Message msg) {
            /**
             * 不断去发送消息。然后更改倒计时
             */
            CrashErrorActivity activity = activityRef.get();
            // If the activity has been collected, neither branch runs and no new message is
            // posted, so the chain stops.
            if (activity != null && remainingSeconds > 0) {
                String countdownText = "(程序意外崩溃) 自动重启程序将在" + remainingSeconds + "秒后...";
                activity.showCountdown(countdownText);
                --remainingSeconds;
                // Each message schedules exactly one successor, so a single chain runs until the
                // count ends or onStop clears it.
                sendMessageDelayed(Message.obtain(), 1000);

            } else if (activity != null && remainingSeconds <= 0) {
                //倒计时到了
                activity.restartApp();
            }
        }
    }
}
