package com.cysaria.health.doctor.mvp.presenter;

import com.cysaria.health.doctor.presenter2.AdvertiseListPresenter2;

/**
 * The hot news list presenter of the Q&A hot spot tab: pages through the "hot_news"
 * advertisements and reports to a PageResultListener view, as AdvertiseListPresenter2 does.
 */
public class AdvertiseListPresenter extends AdvertiseListPresenter2 {
}
