/*
 * Lists EMR instances through BaseRefreshAndLoadMoreListFragment, with DoneEmrLoader as its model
 * class, EmrListAdapter for rows and refresh disabled. getParams supplies the initial request
 * filter, today's date as both date_start and date_end, which FinishedDiagnoseFragment copies when
 * it has no range of its own.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.support.annotation.NonNull;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.fragments.BaseRefreshAndLoadMoreListFragment;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListViewHolder;
import com.cysaria.health.doctor.emr.DoneEmrLoader;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 远程工作站病历列表
 */
public class EmrListFragment extends BaseRefreshAndLoadMoreListFragment<EmrInstanceBO2, EmrListViewHolder, DoneEmrLoader> {

    @Override
    protected Class<DoneEmrLoader> getModelClass() {
        return DoneEmrLoader.class;
    }

    @NonNull
    @Override
    protected BaseNormalListAdapter<EmrInstanceBO2, EmrListViewHolder> createAdapter() {
        return new EmrListAdapter();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onFinished() {
        super.onFinished();
    }

    /**
     * 设置首次加载请求参数
     */
    @Override
    protected Map<String, Object> getParams() {
        // Formats today as zero-padded yyyy/MM/dd, the same slash form FinishedDiagnoseFragment
        // builds from the date picker, so both filters reach the loader in one shape.
        String defaultDate = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date());
        HashMap<String, Object> params = new HashMap<>();
        params.put("date_start", defaultDate);
        params.put("date_end", defaultDate);
        return params;
    }
}
