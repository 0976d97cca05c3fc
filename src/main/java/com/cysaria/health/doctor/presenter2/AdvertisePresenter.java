/*
 * Loads advertising content for one page and hands each section to an AdvertisePageView.
 * createModel supplies an AdvertiseService through the overridable createAdvertiseService, and
 * loadAdvertise casts model and view to those types on every call. Offline, the view gets a
 * placeholder and an error, and no request is made. Otherwise the response's six sections go to
 * the view, and a failed request shows the placeholder and reports the failure.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.advertise.AdvertisePage;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.presenter.AdvertiseService;
import com.cysaria.health.doctor.view.AdvertisePageView;
import com.cysaria.health.doctor.retrofit.response.AdvertiseResponse;

public class AdvertisePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createAdvertiseService();
    }

    /**
     * A subclass can override this to supply a different AdvertiseService without touching
     * createModel.
     */
    protected AdvertiseService createAdvertiseService() {
        return new AdvertiseService();
    }

    public void loadAdvertise() {
        // The early return means showContent and the section calls run only when a response
        // arrives.
        if (!isNetworkAvailable()) {
            ((AdvertisePageView) view).showPlaceholder();
            ((AdvertisePageView) view).showError();
            return;
        }
        ((AdvertiseService) model).getAdvertiseData(new ResultObserver<AdvertiseResponse>() {
            @Override
            public void onResultNext(AdvertiseResponse advertiseData) {
                super.onResultNext(advertiseData);

                ((AdvertisePageView) AdvertisePresenter.this.view).showContent();

                AdvertisePage caruosel = advertiseData.getCarousel();
                AdvertisePage hotNews = advertiseData.getHotNews();
                AdvertisePage activity = advertiseData.getActivity();
                AdvertisePage specialMedical = advertiseData.getSpecialMedical();
                AdvertisePage recommend = advertiseData.getRecommend();
                AdvertisePage course = advertiseData.getCourse();

                ((AdvertisePageView) AdvertisePresenter.this.view).addPage(caruosel);
                ((AdvertisePageView) AdvertisePresenter.this.view).showPage(hotNews);
                ((AdvertisePageView) AdvertisePresenter.this.view).showActivityBanner(activity);
                ((AdvertisePageView) AdvertisePresenter.this.view).updatePage(course);
                ((AdvertisePageView) AdvertisePresenter.this.view).showPagePair(specialMedical, recommend);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((AdvertisePageView) AdvertisePresenter.this.view).showPlaceholder();
                ((AdvertisePageView) AdvertisePresenter.this.view).onAdvertisesLoadFailed();
            }
        });
    }
}
