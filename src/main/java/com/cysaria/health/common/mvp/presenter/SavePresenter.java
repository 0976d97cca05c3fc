/*
 * Saves a data string through a SaveModel built by reflection and shows the view's loading state
 * meanwhile. Success shows a toast and, when the view is a BaseActivity, goes back. Failure shows
 * a retry toast.
 */
package com.cysaria.health.common.mvp.presenter;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.mvp.model.SaveModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;

public class SavePresenter<M extends SaveModel> extends BasePresenter<BaseView, M> {
    private Class<M> modelClass;

    public SavePresenter(Class<M> modelClass) {
        this.modelClass = modelClass;
        // During the superclass constructor modelClass was still null, so newInstance threw a
        // NullPointerException, which was caught and gave a null model. The model is built here
        // instead.
        if (model == null && modelClass != null) {
            model = createModelInstance();
            model.initDisposables();
        }
    }

    protected M createModelInstance() {
        M model;
        try {
            model = modelClass.newInstance();
        } catch (Exception e) {
            model = null;
            e.printStackTrace();
        }
        return model;
    }

    @Override
    protected M createModel() {
        return createModelInstance();
    }

    public void save(String data) {
        // Call only while a view is attached. view is used here and in both callbacks without a
        // null check.
        view.showLoading();
        model.saveData(data, new ResultObserver<Boolean>() {
            @Override
            public void onResultNext(Boolean result) {
                super.onResultNext(result);
                view.hideLoading();
                ToastUtils.showMessage("保存成功");
                if (view instanceof BaseActivity) {
                    ((BaseActivity) view).onBackPressed();
                }
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                view.hideLoading();
                ToastUtils.showMessage("保存失败,请稍后重试");
            }
        });
    }
}
