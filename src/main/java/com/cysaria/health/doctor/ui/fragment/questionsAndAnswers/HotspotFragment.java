/*
 * Lists hot news entries on top of BaseSingleListFragment, supplying it with an
 * AdvertiseListPresenter, an AdvertiseAdapter tagged "hot_news" for rows, and a requestPage that
 * passes the page number to loadAdvertises.
 */
package com.cysaria.health.doctor.ui.fragment.questionsAndAnswers;

import android.support.annotation.NonNull;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseSingleListFragment;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.adapter.AdvertiseAdapter;
import com.cysaria.health.doctor.mvp.presenter.AdvertiseListPresenter;

import java.util.List;

/**
 * 热门资讯
 **/
public class HotspotFragment extends BaseSingleListFragment {
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected AdvertiseListPresenter createPresenter() {
        return new AdvertiseListPresenter();
    }

    @NonNull
    @Override
    protected BaseRefreshRecyclerViewAdapter createAdapter(List items) {
        return new AdvertiseAdapter(items, "hot_news");
    }

    /**
     * Casts the inherited presenter to AdvertiseListPresenter, the type that createPresenter
     * returns.
     */
    @Override
    protected void requestPage(int page) {
        ((AdvertiseListPresenter) presenter).loadAdvertises(page);
    }
}
