/*
 * Evaluation report list that is also a DismissListener and ProgressListener, receiving a List of
 * UserEvaluationVO items or a load error.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.DismissListener;
import com.cysaria.health.common.callback.ProgressListener;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.ksoap.client.health.entity.UserEvaluationVO;

import java.util.List;

public interface ReportListView extends BaseView, DismissListener, ProgressListener {

    void showReports(List<UserEvaluationVO> evaluations);

    void showLoadError();

    void showProgress();
}
