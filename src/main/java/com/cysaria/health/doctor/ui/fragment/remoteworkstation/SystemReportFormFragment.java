/*
 * Presents a fixed menu of four system report categories for one case and opens the report list
 * for the chosen one. onViewCreated wires things in order: initViews, then the click listeners,
 * then hiding the fetal heart card for male patients. Each card click builds a DiagnoseProjectType
 * from its own code and hands it to openReportList. openReportList forwards that type and the
 * EmrInstanceBO2 from the arguments under "emr_instance" to SystemReportListActivity, or shows a
 * toast when the case is missing. The HistoryView loading callbacks do nothing here.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.remoteworkstation.DiagnoseProjectType;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.ConsultationPresenter;
import com.cysaria.health.doctor.diagnosis.HistoryView;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.SystemReportListActivity;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

/**
 * <p>系统报告单页面</p>
 */
public class SystemReportFormFragment extends BaseFragment implements HistoryView {

    /**
     * Returns a new ConsultationPresenter from createPresenter on each call; a subclass can
     * override createPresenter to supply another presenter.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return this.createPresenter();
    }

    protected ConsultationPresenter createPresenter() {
        return new ConsultationPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_report_form, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindClickListeners(view);
        hideFetalHeartForMale(view);
    }

    /**
     * Empty here, but onViewCreated calls it before the listeners are bound, so a subclass can
     * prepare views in it.
     */
    public void initViews(View view) {
    }

    /**
     * Each card passes a different project type code. openReportList is what checks that a case is
     * available, so these listeners are attached even when the fragment has no arguments.
     */
    public void bindClickListeners(View view) {
        view.findViewById(R.id.cv_item_static_ecg_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseProjectType type = new DiagnoseProjectType(1101);
                openReportList(type);
            }
        });
        view.findViewById(R.id.cv_item_radiology_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseProjectType type = new DiagnoseProjectType(1103);
                openReportList(type);
            }
        });
        view.findViewById(R.id.cv_item_blood_pressure_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseProjectType type = new DiagnoseProjectType(1104);
                openReportList(type);
            }
        });
        view.findViewById(R.id.cv_item_fetal_heart_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiagnoseProjectType type = new DiagnoseProjectType(1105);
                openReportList(type);
            }
        });
    }

    public void hideFetalHeartForMale(View view) {
        // 男患者不显示胎心项目
        Bundle arg = getArguments();
        // The card stays visible when there are no arguments, no valid case or an empty sex. Only
        // an exact match with "男" hides it.
        if (arg != null
                && arg.getSerializable("emr_instance") != null
                && arg.getSerializable("emr_instance") instanceof EmrInstanceBO2) {
            EmrInstanceBO2 emrInstance = (EmrInstanceBO2) arg.getSerializable("emr_instance");
            assert emrInstance != null;
            String sex = emrInstance.getHumanSex();
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("男")) {
                    view.findViewById(R.id.cv_item_fetal_heart_report).setVisibility(View.GONE);
                }
            }
        }
    }


    // 获取对应类型项目报告列表
    private void openReportList(DiagnoseProjectType type) {
        // Uses the same argument check as hideFetalHeartForMale. The case is read again from the
        // arguments and sent under "emr_instance", with the type under "project_type".
        if (getArguments() != null
                && getArguments().getSerializable("emr_instance") != null
                && getArguments().getSerializable("emr_instance") instanceof EmrInstanceBO2) {
            Intent i = new Intent(getActivity(), SystemReportListActivity.class);
            i.putExtra("project_type", type);
            i.putExtra("emr_instance", getArguments().getSerializable("emr_instance"));
            startActivity(i);
        } else {
            ToastUtils.showMessage("获取病历信息失败,请稍后再试");
        }
    }

    @Override
    public void showLoadingIndicator() {
    }

    @Override
    public void hideLoadingIndicator() {
    }

}
