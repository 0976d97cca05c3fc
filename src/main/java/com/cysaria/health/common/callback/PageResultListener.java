/*
 * Callback for paged loading that receives the total count, each page's items, completion or an
 * error, plus progress updates.
 */
package com.cysaria.health.common.callback;

import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

/**
 * Function: 分页查询结果监听器<br>
 * Module 所属模块: 分页查询<br>
 */
public interface PageResultListener<D> extends BaseView, ProgressListener {
    void onCountLoaded(int count);
    void onPageLoaded(List<D> pageData);
    void onFinished();
    void onError(Throwable e);
}
