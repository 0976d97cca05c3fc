/*
 * Shows the paper report images of one medical record instance in a two-column grid. onCreate
 * reads an EmrInstanceBO2 from the intent, builds the views, then asks the PatientTagPresenter to
 * load strings for the instance id. The presenter answers through the StringListView callbacks:
 * the loading callbacks toggle the empty view, a result list goes to the adapter as image paths,
 * and the error and empty states offer a refresh.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.GridItemDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.remoteworkstation.PaperyReportGridAdapter;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.PatientTagPresenter;
import com.cysaria.health.doctor.diagnosis.StringListView;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import java.util.List;

public class PaperyReportGridActivity extends BaseActivity implements StringListView {

    private EmrInstanceBO2         emrInstance;
    private QMUIEmptyView          emptyView;
    private PaperyReportGridAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from applyStatusBar. loadReports casts the inherited presenter to
        // PatientTagPresenter, so an override of applyStatusBar must keep returning one.
        return applyStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papery_report_grid);
        // Only an EmrInstanceBO2 stored under "emr_instance" lets the screen start. Otherwise it
        // shows a toast and finishes, so every later method can rely on emrInstance being set.
        // initViews runs before loadReports because the presenter callbacks use emptyView and
        // adapter.
        if (getIntent() != null && getIntent().getSerializableExtra("emr_instance") != null
                && getIntent().getSerializableExtra("emr_instance") instanceof EmrInstanceBO2) {
            emrInstance = (EmrInstanceBO2) getIntent().getSerializableExtra("emr_instance");
            initViews();
            initListeners();
            loadReports();
        } else {
            ToastUtils.showMessage("获取病历信息失败,请稍后再试");
            finish();
        }
    }

    public void initViews() {
        // If the formatted creation date comes back empty, the title bar keeps whatever title the
        // layout gives it.
        String proCreateTime = DateFormatter.format(emrInstance.getProcessCreateTime(), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(proCreateTime)) {
            NormalTitleBar titleBar = findViewById(R.id.titleBar);
            titleBar.setTitle(proCreateTime);
        }
        emptyView       = findViewById(R.id.emptyView);
        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new PaperyReportGridAdapter();
        rv.setAdapter(adapter);
        rv.addItemDecoration(new GridItemDividerDecoration(this));
        rv.setNestedScrollingEnabled(false);
    }

    public void initListeners() {

    }

    /**
     * The request is keyed on the instance id. The refresh buttons call this again with the same
     * id.
     */
    public void loadReports() {
        ((PatientTagPresenter) presenter).loadTags(emrInstance.getId());
    }

    @Override
    public void showLoading() {
        // emptyView is still unassigned when onCreate took the finish branch, so this check and
        // the one in hideLoading make those calls harmless then.
        if (null != emptyView) {
            emptyView.show(true);
        }
    }

    @Override
    public void hideLoading() {
        if (null != emptyView) {
            emptyView.hide();
        }
    }

    @Override
    public void showStrings(List<String> result) {
        // Each string is treated as one image path for a grid cell.
        adapter.setImagePaths(result);
    }

    @Override
    public void showLoadError() {
        // Both this state and the one in showEmpty offer a refresh button that calls
        // loadReports again for the same instance id.
        emptyView.show(false, R.drawable.ic_network_error_common, "加载纸质报告单失败", "请刷新重试", "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReports();
            }
        });
    }

    @Override
    public void showEmpty() {
        // The empty state has a blank detail line, unlike the error state.
        emptyView.show(false, R.drawable.ic_empty_common, "没有纸质病历上传记录", "", "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadReports();
            }
        });
    }

    protected PatientTagPresenter applyStatusBar() {
        return new PatientTagPresenter();
    }

}
