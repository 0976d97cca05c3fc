/*
 * Shows a pull-to-refresh, load-more list of EmrInstanceBO2 records, fetched by DoneEmrListLoader
 * and drawn by OutpatientRecordAdapter. The base list fragment runs the loading and paging, and
 * this subclass supplies the loader class, the adapter, a top padding and the request parameters.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.fragments.BaseRefreshAndLoadMoreListFragment;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.remoteworkstation.OutpatientRecordAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.OutpatientRecordViewHolder;
import com.cysaria.health.doctor.emr.DoneEmrListLoader;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.util.HashMap;
import java.util.Map;

public class OutpatientRecordFragment extends BaseRefreshAndLoadMoreListFragment<EmrInstanceBO2, OutpatientRecordViewHolder, DoneEmrListLoader> {
    @Override
    protected Class<DoneEmrListLoader> getModelClass() {
        return DoneEmrListLoader.class;
    }

    @Override
    @NonNull
    protected BaseNormalListAdapter<EmrInstanceBO2, OutpatientRecordViewHolder> createAdapter() {
        return new OutpatientRecordAdapter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied after super so that refreshLayout has already been set up; it adds the
        // margin_small dimension as top padding.
        refreshLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.margin_small), 0, 0);
    }

    @Override
    protected Map<String, Object> getParams() {
        Map<String, Object> params;
        final Bundle arguments = getArguments();
        if (arguments != null && arguments.getSerializable("emr_instance") != null) {
            params = new HashMap<>();
            params.put("emr_instance", arguments.getSerializable("emr_instance"));
        } else {
            params = super.getParams();
        }
        return params;
    }
}
