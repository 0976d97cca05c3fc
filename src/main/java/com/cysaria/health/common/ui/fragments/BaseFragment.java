/*
 * Base Fragment that creates an optional MVP presenter in onCreate, attaches this fragment to it
 * as its view and mirrors resume, stop and destroy onto it. It also offers runtime permission
 * checks through a PermissionHelper, which showLoading2 must create before checkPermissions does
 * anything. A lazily created LocalBroadcastManager and a network-error toast complete it.
 */
package com.cysaria.health.common.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;

import com.cysaria.health.common.R;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.permission.PermissionHelper;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * File descripition: Fragment基类
 */

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {


    private InputMethodManager imm;

    /**
     * MVP presenter
     */
    protected P presenter;
    private LocalBroadcastManager localBroadcastManager;

    private PermissionHelper loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity() in onCreate, where the fragment is already attached.
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        presenter = (P) isNetworkAvailable();
        // The cast requires any subclass that returns a presenter to implement BaseView; otherwise
        // it throws ClassCastException.
        if (presenter != null) presenter.attachView((BaseView) this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter's onStart is paired with the fragment's onResume, not its onStart, while
        // onStop pairs directly.
        if (presenter != null) presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) presenter.onStop();
    }

    /**
     * 初始化权限请求
     */
    public void showLoading2() {
        // Each call replaces the helper; until the first call, checkPermissions silently skips.
        loadingDialog = new PermissionHelper(getActivity());
        loadingDialog.setLogging(true);
    }


    /**
     * 检查权限
     *
     * @param requester   扩展
     * @param message     错误提示
     * @param permissions 权限
     */
    public void checkPermissions(final PermissionRequester requester, final String message, String... permissions) {
        // With loadingDialog null, no request is made and neither requester callback runs.
        if (loadingDialog != null)
            loadingDialog.request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        requester.onPermissionsGranted();
                    } else {
                        // On denial, the fragment's current context is passed to showMessage.
                        requester.showMessage(BaseFragment.this.getContext(), message);
                    }
                }
            });
    }


    public LocalBroadcastManager getLocalBroadcastManager() {
        // Created on first use and then reused.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        }
        return localBroadcastManager;
    }

    public void showError() {
        ToastUtils.showMessage(getString(R.string.network_error));
    }


    /**
     * The presenter factory, under the name most subclasses override; it defaults to
     * createPresenter, the name the others override. Null means no presenter.
     */
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected P createPresenter() {
        return null;
    }
}
