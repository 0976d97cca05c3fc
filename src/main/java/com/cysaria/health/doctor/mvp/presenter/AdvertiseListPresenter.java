/*
 * Loads one page of advertisements through HotNewsService and passes the list, progress and errors
 * to the view, cast to PageResultListener. createModel delegates to createHotNewsService, so a
 * subclass can supply its own HotNewsService. loadAdvertises casts model back to that type.
 */
package com.cysaria.health.doctor.mvp.presenter;

import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.callback.PageResultListener;
import com.cysaria.health.doctor.presenter.HotNewsService;

import java.util.List;

/**
 * The view is driven through PageResultListener, so it must implement that interface.
 */
public class AdvertiseListPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createHotNewsService();
    }

    /**
     * The factory can be overridden, but the returned object must remain a HotNewsService because
     * loadAdvertises casts model to it.
     */
    protected HotNewsService createHotNewsService() {
        return new HotNewsService();
    }

    public void loadAdvertises(int page) {
        // Negative pages are clamped, so -1 fetches page 0.
        if (page < 0) {
            page = 0;
        }
        ((HotNewsService) model).fetchHotNews(page, new ListObserver<Advertise>() {
            // Progress is forwarded unchanged.
            @Override
            public void onProgressUpdate(int current, int total) {
                ((PageResultListener) AdvertiseListPresenter.this.view).onProgress(current, total);
            }

            @Override
            public void onListNext(List<Advertise> list) {
                // ListObserver's own handling runs before the view receives the page, and the list
                // is passed on without any check.
                super.onListNext(list);
                ((PageResultListener) AdvertiseListPresenter.this.view).onPageLoaded(list);
            }

            // Progress is hidden first. The listener then gets the same Throwable the service
            // reported.
            @Override
            public void onListError(Throwable th) {
                super.onListError(th);
                ((PageResultListener) AdvertiseListPresenter.this.view).onError(th);
            }

            @Override
            public void onListComplete() {

            }
        });
    }
}
