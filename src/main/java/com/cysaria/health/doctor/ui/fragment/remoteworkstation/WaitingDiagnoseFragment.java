/*
 * Shows the consultations available for diagnosis, using the refresh-and-load-more list base with
 * EmrInstanceLoader as its model, EmrListAdapter for rows and pull-to-refresh turned off.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.support.annotation.NonNull;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.fragments.BaseRefreshAndLoadMoreListFragment;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListViewHolder;
import com.cysaria.health.doctor.emr.EmrInstanceLoader;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.RemoteWorkstationActivity;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

/**
 * <p>可诊断的会诊列表</p>
 */
public class WaitingDiagnoseFragment extends BaseRefreshAndLoadMoreListFragment<EmrInstanceBO2, EmrListViewHolder,
        EmrInstanceLoader> {

    @Override
    protected Class<EmrInstanceLoader> getModelClass() {
        return EmrInstanceLoader.class;
    }

    @NonNull
    @Override
    protected BaseNormalListAdapter<EmrInstanceBO2, EmrListViewHolder> createAdapter() {
        return new EmrListAdapter();
    }

    @Override
    public void onCountLoaded(int count) {
        super.onCountLoaded(count);
        // Reports the loaded count to a hosting RemoteWorkstationActivity as the count for tab
        // index 0, where RunningDiagnoseFragment uses index 1. Other hosts get only the base
        // behaviour.
        if (getActivity() != null && getActivity() instanceof RemoteWorkstationActivity) {
            ((RemoteWorkstationActivity) getActivity()).updateTabCount(0, count);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

}
