/*
 * Detects the soft keyboard by listening to global layout changes of the Activity's root view and
 * comparing the view's height with the visible display frame. The constructor registers the
 * listener at once and throws unless the window uses adjustResize. Callers set a KeyboardListener
 * afterwards and call unregister when done. The Activity, the root view and the listener are all
 * held weakly. keyboardShown makes sure each show or hide is reported once per transition.
 */
package com.cysaria.health.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Watches window changes to check if keyboard is shown and keyboard height. <br> In order to make
 * it work Activity should use "adjustResize" windowSoftInputMode.
 * <p>
 * Usage:
 * <p>
 * 1. Create an instance and pass it Activity instance. <br> 2. set a keyboard listener to be
 * notified about keyboards state
 */
public class KeyboardWatcher {
    /**
     * Listens to keyboard state changes
     */
    public interface KeyboardListener {
        /**
         * Called when keyboard is shown.
         *
         * @param keyboardHeight - height of the shown keyboard
         */
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private boolean keyboardShown;
    /**
     * -1 means not yet measured. The first layout pass records the height already hidden before
     * any keyboard appears.
     */
    private int baseOffset = -1;
    private WeakReference<View> rootView;
    private WeakReference<Activity> activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Held weakly, so the caller must keep its own reference; once the listener is collected,
     * callbacks stop.
     */
    private WeakReference<KeyboardListener> listener;

    public KeyboardWatcher(Activity activity) {
        this.activity = new WeakReference<>(activity);
        register();
    }

    /**
     * Specifies listener to watch keyboard state
     *
     * @param listener - listener to watch keyboard state changes
     */
    public void setListener(KeyboardListener listener) {
        // Replaces any earlier listener.
        this.listener = new WeakReference<>(listener);
    }

    public void unregister() {
        if (rootView.get() != null) {
            // removeOnGlobalLayoutListener exists from API 16 onward; older versions offer only
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.get().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                rootView.get().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    private void register() {
        // Checked before attaching anything, so a window without adjustResize fails fast with
        // IllegalArgumentException.
        if (!checkAdjustResize()) {
            throw new IllegalArgumentException(
                    String.format("Activity %s should have windowSoftInputMode=\"adjustResize\"" +
                            "to make KeyboardWatcher working. You can set it in AndroidManifest.xml", activity.get()
                            .getClass()
                            .getSimpleName()));
        }

        layoutListener = new GlobalLayoutListener();
        // Attached to the topmost view of the window, so the listener sees every layout pass of
        // the hierarchy.
        rootView = new WeakReference<>(activity.get().getWindow().getDecorView().getRootView());
        rootView.get().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.get().getWindowVisibleDisplayFrame(r);

            //r旨在计算未被键盘或水平分割器遮盖的view的高度
            int screenHeight = rootView.get().getHeight();

            //若接收到键盘弹出事件前未发生分割器变化 则将
            //baseOffset置为默认值
            if (baseOffset == -1) {
                // For example, screenHeight 1920 with r.bottom 1800 before the keyboard gives a
                // baseOffset of 120.
                baseOffset = screenHeight - r.bottom;
            }
            //如果被遮盖的高度大于baseOffset 则判断为键盘弹出或是分割器变化
            int heightDifference = screenHeight - (r.bottom + baseOffset);

            // Continuing the example, a keyboard that moves r.bottom to 1000 gives 1920 - (1000 +
            // 120) = 800, which is reported as the keyboard height.
            if (heightDifference > 0) {
                // The shown state is set only when a listener exists, so a keyboard that appears
                // before the listener is set is reported on a later layout pass.
                if (listener.get() != null && !keyboardShown) {
                    keyboardShown = true;
                    listener.get().onKeyboardShown(heightDifference);
                }
            } else {
                if (keyboardShown) {
                    keyboardShown = false;

                    // Hidden is delivered through post, after the current layout pass, while shown
                    // is delivered immediately.
                    rootView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener.get() != null) {
                                listener.get().onKeyboardHidden();
                            }
                        }
                    });
                }
            }
        }
    }

    private boolean checkAdjustResize() {
        int softInputMode = activity.get().getWindow().getAttributes().softInputMode;
        return (softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) != 0;
    }
}
