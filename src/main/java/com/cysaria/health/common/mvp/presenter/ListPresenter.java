/*
 * Presenter for a paged list. It builds its model by reflection from a given class. loadList
 * forwards each ListObserver callback to the attached view, cast to PageResultListener. Callbacks
 * that arrive after detachView find view null and are dropped.
 */
package com.cysaria.health.common.mvp.presenter;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.health.common.mvp.model.PagedListModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.callback.PageResultListener;

import java.util.List;
import java.util.Map;

public class ListPresenter<D, M extends PagedListModel<D>> extends BasePresenter<BaseView, M> {
    private Class<M> modelClass;

    public ListPresenter(Class<M> modelClass) {
        this.modelClass = modelClass;
        // The superclass constructor called createModel while modelClass was still null, so model
        // came back null. This builds it again now that the class is set. If newInstance fails,
        // model stays null and initDisposables throws.
        if (model == null) {
            model = createModelInstance();
            model.initDisposables();
        }
    }

    @Override
    protected M createModel() {
        return createModelInstance();
    }

    protected M createModelInstance() {
        M model;
        try {
            model = null;
            // A null modelClass gives a null model rather than an exception.
            if (modelClass != null) {
                model = modelClass.newInstance();
            }
        } catch (Exception e) {
            model = null;
            e.printStackTrace();
        }
        return model;
    }

    public void loadList(int pageIndex, Map<String, Object> params) {
        // The view must implement PageResultListener, or each cast below throws
        // ClassCastException. onProgress(current) maps to onCountLoaded and onProgressUpdate maps
        // to onProgress, so the names on the two sides differ.
        model.loadPage(pageIndex, params, new ListObserver<D>() {
            @Override
            public void onListNext(List<D> dList) {
                super.onListNext(dList);
                if (view != null) {
                    ((PageResultListener) view).onPageLoaded(dList);
                }
            }

            @Override
            public void onListError(Throwable e) {
                super.onListError(e);
                if (view != null) {
                    ((PageResultListener) view).onError(e);
                }
            }

            @Override
            public void onProgressUpdate(int current, int total) {
                if (view != null) {
                    ((PageResultListener) view).onProgress(current, total);
                }
            }

            @Override
            public void onProgress(int current) {
                if (view != null) {
                    ((PageResultListener) view).onCountLoaded(current);
                }
            }

            @Override
            public void onListComplete() {
                if (view != null) {
                    ((PageResultListener) view).onFinished();
                }
            }
        });
    }


}
