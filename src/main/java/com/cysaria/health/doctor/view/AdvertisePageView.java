package com.cysaria.health.doctor.view;

import com.cysaria.health.common.entity.advertise.AdvertisePage;
import com.cysaria.health.common.presenter.BaseView;

/**
 * showPagePair takes two pages in one call. addPage, showActivityBanner and updatePage each change a
 * single entry.
 */
public interface AdvertisePageView extends BaseView {

    void showPage(AdvertisePage advertisePage);

    void showPagePair(AdvertisePage advertisePage, AdvertisePage advertisePage2);

    void addPage(AdvertisePage advertisePage);

    void showActivityBanner(AdvertisePage advertisePage);

    void onAdvertisesLoadFailed();

    void updatePage(AdvertisePage advertisePage);

    void showPlaceholder();

    void showContent();
}
