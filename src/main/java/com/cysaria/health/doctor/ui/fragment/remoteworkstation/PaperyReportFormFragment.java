/*
 * Lists EmrInstanceBO2 records for one case, using the shared refresh-and-load-more list base with
 * EmrListLoader as its model and PaperyReportFormAdapter for rows. The case to query is read from
 * the fragment arguments under "emr_instance" and handed to the loader through getParams.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.support.annotation.NonNull;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.fragments.BaseRefreshAndLoadMoreListFragment;
import com.cysaria.health.doctor.adapter.remoteworkstation.PaperyReportFormAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.PaperyReportFormViewHolder;
import com.cysaria.health.doctor.emr.EmrListLoader;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.util.HashMap;
import java.util.Map;

public class PaperyReportFormFragment extends BaseRefreshAndLoadMoreListFragment<EmrInstanceBO2, PaperyReportFormViewHolder, EmrListLoader> {

    @Override
    protected Class<EmrListLoader> getModelClass() {
        return EmrListLoader.class;
    }

    @NonNull
    @Override
    protected BaseNormalListAdapter<EmrInstanceBO2, PaperyReportFormViewHolder> createAdapter() {
        return new PaperyReportFormAdapter();
    }

    /**
     * Builds a new map holding only the EmrInstanceBO2 found in the arguments under
     * "emr_instance". When the arguments are absent, or that entry is missing or of another type,
     * the base class's parameters are returned instead.
     */
    @Override
    protected Map<String, Object> getParams() {
        if (getArguments() != null
                && getArguments().getSerializable("emr_instance") != null
                && getArguments().getSerializable("emr_instance") instanceof EmrInstanceBO2) {
            EmrInstanceBO2 emrInstance = (EmrInstanceBO2) getArguments().getSerializable("emr_instance");
            Map<String, Object> params = new HashMap<>();
            params.put("emr_instance", emrInstance);
            return params;
        }
        return super.getParams();
    }
}
