package com.cysaria.health.common.callback;

import com.cysaria.health.common.presenter.BaseView;

/**
 * Function: 页面加载监听器(用于监听数据的显示)<br>
 */
public interface PageLoadListener extends BaseView {

}
