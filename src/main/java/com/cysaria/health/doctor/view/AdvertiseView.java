/*
 * Paged advertise list: a presenter reports the current page and page count, delivers a batch of
 * Advertise items, or signals a load error.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.presenter.BaseView;

import java.util.List;

public interface AdvertiseView extends BaseView {

    void showPageRange(int currentPage, int pageCount);

    void showAdvertises(List<Advertise> advertises);

    void showLoadError();
}
