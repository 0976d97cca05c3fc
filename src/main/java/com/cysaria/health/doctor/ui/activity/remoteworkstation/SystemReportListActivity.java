/*
 * Shows a refreshable, pageable list of snapshot reports of one diagnosis project type, built on
 * the generic list activity with SnapshotPageLoader as the model and SystemReportFormAdapter as
 * the adapter. The project type and the EmrInstanceBO2 come from intent extras and are passed to
 * the loader through getQueryParams. A missing or mistyped project type ends the screen with a
 * toast.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.activities.BaseRefreshAndLoadMoreListActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.adapter.remoteworkstation.SystemReportFormAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.SystemReportFormViewHolder;
import com.cysaria.health.doctor.emr.SnapshotPageLoader;
import com.cysaria.health.doctor.entity.remoteworkstation.DiagnoseProjectType;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.SnapshotInfo;

import java.util.HashMap;
import java.util.Map;

public class SystemReportListActivity
        extends BaseRefreshAndLoadMoreListActivity<SnapshotInfo, SystemReportFormViewHolder, SnapshotPageLoader> {

    private DiagnoseProjectType projectType;

    @Override
    protected Class<SnapshotPageLoader> getModelClass() {
        return SnapshotPageLoader.class;
    }

    @NonNull @Override
    protected BaseNormalListAdapter<SnapshotInfo, SystemReportFormViewHolder> createAdapter() {
        return new SystemReportFormAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The project type is read before super.onCreate so that base-class hooks running during
        // that call already see it.
        if (getIntent().getSerializableExtra("project_type") != null &&
                getIntent().getSerializableExtra("project_type") instanceof DiagnoseProjectType) {
            projectType = (DiagnoseProjectType) getIntent().getSerializableExtra("project_type");
        }
        super.onCreate(savedInstanceState);
        // The check comes after super.onCreate, so the base setup has already run. setupTitleBar
        // and getQueryParams therefore still have to cope with a null projectType.
        if (projectType == null) {
            ToastUtils.showMessage("报告单类型有误");
            finish();
        }
    }

    @Override
    protected void setupTitleBar(NormalTitleBar titleBar) {
        // With no project type, the title falls back to a fixed label instead of failing on null.
        titleBar.setTitle(projectType != null ? projectType.getTypeNameCN() : "项目类型");
    }

    @Override
    protected Map<String, Object> getQueryParams() {
        // When both extras are valid, the loader receives a two-entry map keyed "project_type" and
        // "emr_instance". Without a valid instance, the base class's parameters are used instead.
        if (null != getIntent() && getIntent().getSerializableExtra("emr_instance") != null &&
                getIntent().getSerializableExtra("emr_instance") instanceof EmrInstanceBO2){
            Map<String, Object> params = new HashMap<>();
            params.put("project_type", projectType);
            params.put("emr_instance",
                    getIntent().getSerializableExtra("emr_instance"));
            return params;
        } else {
            return super.getQueryParams();
        }
    }
}
