/*
 * Shows the consultations currently being diagnosed, using the refresh-and-load-more list base
 * with RunningEmrLoader as its model, EmrListAdapter for rows and pull-to-refresh turned off. Each
 * loaded count goes to a hosting RemoteWorkstationActivity as the count for tab index 1. When the
 * fragment becomes visible and the running-process flag is not yet stored, a sample patient row is
 * appended to rootLayout. After a short delay a guide overlay is shown over that row, and
 * dismissing the guide stores the flag and removes the row.
 */
package com.cysaria.health.doctor.ui.fragment.remoteworkstation;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.Guide;
import com.cysaria.health.GuideBuilder;
import com.cysaria.health.common.adapter.BaseNormalListAdapter;
import com.cysaria.health.common.ui.fragments.BaseRefreshAndLoadMoreListFragment;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListAdapter;
import com.cysaria.health.doctor.adapter.remoteworkstation.EmrListViewHolder;
import com.cysaria.health.doctor.auth.DiagnosisConfig;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.emr.RunningEmrLoader;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.RemoteWorkstationActivity;
import com.cysaria.health.doctor.widget.guide.GuideOffset;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

/**
 * <P>正在诊断的会诊列表</P>
 */
public class RunningDiagnoseFragment extends BaseRefreshAndLoadMoreListFragment<EmrInstanceBO2, EmrListViewHolder,
        RunningEmrLoader> {

    /**
     * Sample row added for the first-use guide, kept so that onDismiss removes the same view from
     * rootLayout.
     */
    private View emrItemView;

    @Override
    protected Class<RunningEmrLoader> getModelClass() {
        return RunningEmrLoader.class;
    }

    @NonNull
    @Override
    protected BaseNormalListAdapter<EmrInstanceBO2, EmrListViewHolder> createAdapter() {
        return new EmrListAdapter();
    }

    @Override
    public void onCountLoaded(int count) {
        super.onCountLoaded(count);
        // Only a RemoteWorkstationActivity host receives the count; any other host gets just the
        // base behaviour.
        if (getActivity() != null && getActivity() instanceof RemoteWorkstationActivity) {
            ((RemoteWorkstationActivity) getActivity()).updateTabCount(1, count);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 第一次访问显示病例流程引导
            boolean isFirstAccessPatientProcessPage = DoctorPreferences.getFlag(getContext(), DiagnosisConfig
                    .runningProcessKey);
            // The flag stays false until the guide has been dismissed once, so the sample row and
            // guide are set up on each visible transition until then.
            if (!isFirstAccessPatientProcessPage) {
                // 向列表中插入伪患者信息作为示例供新用户引导使用
                emrItemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_emr, null);
                // Appended as the last child with MATCH_PARENT width and WRAP_CONTENT height (-1,
                // -2), because the inflate call passed no parent to supply layout params.
                rootLayout.addView(emrItemView, rootLayout.getChildCount(), new ViewGroup.LayoutParams(-1, -2));
                ((TextView) emrItemView.findViewById(R.id.tv_patient_name)).setText("演示患者");
                ((TextView) emrItemView.findViewById(R.id.tv_patient_sex)).setText("男");
                ((TextView) emrItemView.findViewById(R.id.tv_patient_age)).setText("50");
                ((TextView) emrItemView.findViewById(R.id.tv_time)).setText("2018-11-02 08:42:00");

                // Delayed by 300 ms so the newly added row has been laid out before the guide
                // targets it.
                emrItemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViews(emrItemView);
                    }
                }, 300);
            }
        }
    }

    private void initViews(View anchor) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(anchor)
                .setDuration(150)
                .setOutsideTouchable(false)
                .setCancelable(false);
        builder.setOffset(new GuideOffset(10, -10));// 校正位置偏移量
        builder.setAnimated(true);
        builder.setAnimatorCallback(new GuideBuilder.AnimatorCallback() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Because the flag is stored only here, the guide stops appearing only after it
                // has been dismissed.
                DoctorPreferences.setFlag(getContext(), DiagnosisConfig.runningProcessKey);
                rootLayout.removeView(emrItemView);
            }
        });

        Guide guide = builder.createGuide();
        guide.setForceShow(false);
        guide.show(getActivity());
    }

}
