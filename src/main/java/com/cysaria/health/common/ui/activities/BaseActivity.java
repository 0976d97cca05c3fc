/*
 * Base activity that hides the window title and ties an optional presenter to the lifecycle. The
 * presenter is built by createPresenter and attached in onCreate, gets onStart on resume and
 * onStop on stop, and is detached on destroy. Each layout-id setContentView also applies the
 * status bar colour. It also offers a permission helper that must be initialised on demand, a
 * lazily created LocalBroadcastManager, and keyboard helpers that closeActivity uses before
 * finishing. A subclass that returns a non-null presenter must implement BaseView, since onCreate
 * casts this to it.
 */
package com.cysaria.health.common.ui.activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.R;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.permission.PermissionHelper;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.statusbar.StatusBarUtils;

import io.reactivex.functions.Consumer;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    public P presenter;
    protected PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and every setContentView call.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        super.onCreate(savedInstanceState);

        /**
         * windowSoft
         */
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);




        // createPresenter runs inside super.onCreate of subclasses, so it can only use fields the
        // subclass set before calling super. Null means no presenter, and every lifecycle hook
        // below checks for it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((BaseView) this);
        }


    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-id overload applies the status bar; the View-based setContentView
        // overloads keep the default behaviour.
        applyStatusBar();
    }

    private void applyStatusBar() {
        StatusBarUtils.setStatusBarColor(this, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onStart();
        }
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * 从V层取得实例的Presenter
     *
     * @return Presenter
     */
    protected abstract P createPresenter();

    /**
     * Must run before requestPermissions, which does nothing while permissionHelper is still null.
     */
    public void initPermissionHelper() {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.setLogging(true);
    }

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Created on first use and cached, so every caller shares one instance per activity.
     */
    public LocalBroadcastManager getLocalBroadcastManager() {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        return localBroadcastManager;
    }


    /**
     * On grant this calls onPermissionsGranted and ignores its return value. On denial the
     * requester shows the message.
     */
    public void requestPermissions(@NonNull final PermissionRequester requester, final String message, String... permissions) {
        // Without initPermissionHelper neither the grant callback nor the message is triggered.
        if (permissionHelper != null) {
            permissionHelper.request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    // Each emitted Boolean picks one path: true runs the grant callback, false
                    // shows the message on this activity.
                    if (granted) {
                        requester.onPermissionsGranted();
                    } else {
                        requester.showMessage(BaseActivity.this, message);
                    }
                }
            });
        }

    }

    /**
     * 关闭界面
     */
    public void closeActivity() {
        // The keyboard is hidden first, while the window and its focused view still exist.
        onCancel();
        finish();
    }


    /**
     * Set in onCreate; onCancel fetches it again if it is still null.
     */
    private InputMethodManager inputMethodManager;

    /**
     * 当前是否打开了键盘，然后进行切换
     */
    public void toggleKeyboard() {

        if (inputMethodManager != null) {
            // Shows the keyboard if hidden and hides it if shown. It does nothing before onCreate
            // has set the manager.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 隐藏软键盘
     */
    public void onCancel() {
        // Skipped only when the mode equals SOFT_INPUT_STATE_HIDDEN exactly. A mode that combines
        // that state with an adjust flag does not match, so it still goes on to hide.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            }

            // A focused view is needed because hideSoftInputFromWindow takes that view's window
            // token.
            if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                try {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示网络错误
     */
    public void showError() {
        // Shows the network_error string resource as a toast.
        ToastUtils.showMessage(getString(R.string.network_error));
    }
}
