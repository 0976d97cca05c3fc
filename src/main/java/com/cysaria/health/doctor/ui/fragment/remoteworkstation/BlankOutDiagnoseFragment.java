/*
 * Lists EMR instances through BaseRefreshAndLoadMoreListFragment, with ErrorEmrLoader as its model
 * class, EmrListAdapter for rows and isRefreshEnabled returning false.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.support.annotation.NonNull;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.fragments.BaseRefreshAndLoadMoreListFragment;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListViewHolder;
import com.cysaria.health.doctor.emr.ErrorEmrLoader;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

public class BlankOutDiagnoseFragment extends BaseRefreshAndLoadMoreListFragment<EmrInstanceBO2, EmrListViewHolder, ErrorEmrLoader> {
    @Override
    protected Class<ErrorEmrLoader> getModelClass() {
        return ErrorEmrLoader.class;
    }

    @NonNull
    @Override
    protected BaseNormalListAdapter<EmrInstanceBO2, EmrListViewHolder> createAdapter() {
        return new EmrListAdapter();
    }

    /**
     * Matches EmrListFragment's setup except for the loader class and the absence of date
     * parameters.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }
}
