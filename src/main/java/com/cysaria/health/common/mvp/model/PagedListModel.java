/*
 * Base for models that fetch a list one page at a time and report through a ListObserver. The
 * parameters may be null.
 */
package com.cysaria.health.common.mvp.model;

import android.support.annotation.Nullable;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;

import java.util.Map;

public abstract class PagedListModel<D> extends BaseModel {

    public abstract void loadPage(int pageIndex, @Nullable Map<String, Object> parameters, ListObserver<D> resultObserver);
}
