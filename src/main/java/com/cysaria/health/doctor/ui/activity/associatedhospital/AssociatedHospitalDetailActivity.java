/*
 * Shows the patients of one associated hospital, filtered by laboratory, by start and end date,
 * and by a name/age/sex search. onCreate reads the hospital from the intent, fills patientQuery
 * with defaults and asks the LaboratoryPresenter for the laboratories. It then wires up the list,
 * the two dropdown menus and the refresh, scroll and reload listeners. Every filter change edits
 * the shared patientQuery and calls loadPatients, but no patient request is sent until a
 * laboratory has been picked. The presenter answers through the view callbacks: onProgress stores
 * page and pageCount, and the loadingMore field decides whether a result replaces the list or is
 * appended to it.
 */
package com.cysaria.health.doctor.ui.activity.associatedhospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.entity.TimeInfo;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AssociatedHospitalPatientListAdapter;
import com.cysaria.health.doctor.adapter.LaboratoryDropdownAdapter;
import com.cysaria.health.doctor.adapter.TimeFilterAdapter;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospital;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalLaboratory;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.health.doctor.presenter3.LaboratoryPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedHospitalDetailView;
import com.cysaria.health.doctor.widget.dropdown.DropDownMenu;
import com.cysaria.ksoap.client.health.emr.ConditionEmrInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 简述:关联医院详情&病例列表
 * 功能:创建界面,加载数据,并进行UI展示
 */

public class AssociatedHospitalDetailActivity extends BaseActivity implements AssociatedHospitalDetailView {

    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DropDownMenu laboratoryDropDownMenu;
    private DropDownMenu timeDropDownMenu;

    private AssociatedHospitalPatientListAdapter patientAdapter;
    private LoadingDialog loadingDialog;
    private LaboratoryDropdownAdapter laboratoryMenuAdapter;
    private TimeFilterAdapter dateMenuAdapter;

    private List<AssociatedHospitalPatient> patients = new ArrayList<>();
    private List<AssociatedHospitalLaboratory> laboratories = new ArrayList<>();

    /**
     * page starts at 1 and pageCount at 0, and only onProgress raises pageCount. Until the first
     * onProgress call, the scroll listener's check page >= pageCount (1 >= 0) blocks load-more.
     */
    private int page = 1, pageCount;
    private boolean loadingMore;
    /**
     * 关联医院对象
     */
    private AssociatedHospital hospital;
    /**
     * 关联检验室,没有选择默认为null
     */
    private AssociatedHospitalLaboratory selectedLaboratory;

    /**
     * One query object holds every filter. A later filter change keeps the earlier values, so a
     * search name stays set when the laboratory is changed.
     */
    private ConditionEmrInstance patientQuery = new ConditionEmrInstance();

    @Override
    protected BasePresenter createPresenter() {
        return createLaboratoryPresenter();
    }

    protected LaboratoryPresenter createLaboratoryPresenter() {
        return new LaboratoryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associated_hospital_detail);

        initViews();

        if (!loadHospital()) {
            return;
        }

        setupListView();
        setupListeners();

    }

    private void initViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        laboratoryDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        timeDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu_select_time);
    }

    /**
     * 加载关联医院数据,如果没有数据则结束当前界面
     */
    private boolean loadHospital() {
        hospital = (AssociatedHospital) getIntent().getParcelableExtra("AssociatedHospital");
        if (hospital == null) {
            finish();
        } else {
            //默认参数
            String defaultDate = DateFormatter.format(Calendar.getInstance().getTime(), "yyyy-MM-dd");
            patientQuery.setStartTime(defaultDate);
            patientQuery.setRows(10);
            patientQuery.setLocalHospitalId(hospital.getHospitalId());

            ((LaboratoryPresenter) presenter).loadLaboratories(hospital.getHospitalUserId(), hospital.getHospitalId(), null);
        }
        // onCreate stops when this is false, so the list, menus and listeners are never set up for
        // an activity that is finishing.
        return hospital != null;

    }

    private void loadPatients(boolean loadingMore) {
        // The laboratory code is set only in onLaboratorySelected. Before that, date and search
        // changes only update patientQuery and send nothing.
        if (TextUtils.isEmpty(patientQuery.getLocalLabCode())) {
            return;
        }
        // Kept on the field because showPatients, showPatientLoadError, showNoPatients and showError read it
        // later. A load-more response is appended and leaves the full-screen status layout alone.
        this.loadingMore = loadingMore;
        // The page for a load-more is this.page + 1, but this.page itself is left for onProgress
        // to advance. For example, after onProgress(2, 5) a load-more asks for page 3, and if it
        // fails a retry asks for page 3 again. A fresh load resets to page 1.
        int page;
        if (loadingMore) {
            page = this.page + 1;
            setLoadingMore(true);
        } else {
            page = 1;
            this.page = 1;
            setLoadingMore(false);
            // Only a fresh load covers the screen with the loading status. A load-more relies on
            // the footer instead.
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        patientQuery.setPage(page);
        ((LaboratoryPresenter) presenter).loadPatients(patientQuery);
    }

    /**
     * Forwards the flag to the adapter, which is where the swipe and scroll listeners read it back
     * through isLoadingMore.
     */
    private void setLoadingMore(boolean loadingMore) {
        if (patientAdapter != null) {
            patientAdapter.setLoadingMore(loadingMore);
        }
    }


    /**
     * 设置病例列表，初始化Swipe和Recycler
     */
    private void setupListView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        patientAdapter = new AssociatedHospitalPatientListAdapter(this, patients);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(patientAdapter);

        setupMenus();
    }

    private void setupMenus() {
        timeDropDownMenu.setContentContainer(findViewById(R.id.layout_container_select_time), 1);
        // Two options, today and stop time. The adapter reports them through onStartTimeSelected
        // and onEndTimeSelected, which are wired in setupMenuCallbacks.
        dateMenuAdapter = new TimeFilterAdapter(this, new String[]{getString(R.string.today), getString(R.string.stop_time)});
        timeDropDownMenu.setMenuAdapter(dateMenuAdapter);


        laboratoryDropDownMenu.setContentContainer(findViewById(R.id.layout_container), 0);
        String[] topMenus = new String[]{getString(R.string.laboratory), getString(R.string.more)};
        laboratoryMenuAdapter = new LaboratoryDropdownAdapter(this, topMenus);
        laboratoryDropDownMenu.setMenuAdapter(laboratoryMenuAdapter);
    }

    private void setupListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int v) {
                loadPatients(false);
            }
        });

        setupSwipeRefresh();
        setupScrollListener();
        setupMenuCallbacks();

        patientAdapter.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                AssociatedHospitalPatient patient = (AssociatedHospitalPatient) o;

                startActivity(new Intent(AssociatedHospitalDetailActivity.this, AssociatedHospitalPatientDetailActivity.class).putExtra("AssociatedHospitalPatient", patient));
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh during a load-more is refused, and setRefreshing(false) hides
                // the spinner that the gesture had started. This keeps the two requests from
                // racing on the shared page and loadingMore state.
                if (!patientAdapter.isLoadingMore()) {
                    swipeRefreshLayout.setRefreshing(true);
                    loadPatients(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped when there is no valid page, when the last page is already
                // shown (for example page 3 of 3), or when a load-more or refresh is already
                // running.
                if (page < 1 || page >= pageCount || patientAdapter.isLoadingMore() || swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                patientAdapter.showLoadingFooter();
                // Scrolls to the last adapter position, counted after showLoadingFooter has run.
                recyclerView.scrollToPosition(patientAdapter.getItemCount() - 1);
                loadPatients(true);
            }
        });
    }

    private void setupMenuCallbacks() {
        timeDropDownMenu.setCallback(new DropDownMenu.MenuCallback() {
            @Override
            public void onMenuClick(int index) {
                // Opening the time menu closes the laboratory menu, so only one dropdown is open
                // at a time.
                laboratoryDropDownMenu.closeMenu();
            }
        });
        dateMenuAdapter.setListener(new TimeFilterAdapter.TimeFilterListener() {
            @Override
            public void onFilterChanged() {
                timeDropDownMenu.closeMenu();
            }

            @Override
            public void onStartTimeSelected(TimeInfo timeInfo) {
                // The chosen date is shown on the menu indicator and stored as the query's start
                // time. The end time is a separate field, so both bounds can be set together.
                String startDate = DateFormatter.format(timeInfo.transformDate(), "yyyy-MM-dd");
                timeDropDownMenu.setCurrentIndicatorText(startDate);
                patientQuery.setStartTime(startDate);
                loadPatients(false);
            }

            @Override
            public void onEndTimeSelected(TimeInfo timeInfo) {
                String endDate = DateFormatter.format(timeInfo.transformDate(), "yyyy-MM-dd");
                timeDropDownMenu.setCurrentIndicatorText(endDate);
                patientQuery.setEndTime(endDate);
                loadPatients(false);
            }
        });

        laboratoryMenuAdapter.setCallback(new LaboratoryDropdownAdapter.SelectionCallback() {
            @Override
            public void onPickCompleted() {
                laboratoryDropDownMenu.closeMenu();
            }

            @Override
            public void onLaboratorySelected(AssociatedHospitalLaboratory laboratory) {
                selectedLaboratory = laboratory;
                laboratoryDropDownMenu.setCurrentIndicatorText(laboratory.getName());
                // Setting the laboratory code is what lets loadPatients actually send requests
                // from now on.
                patientQuery.setLocalLabCode(laboratory.getCode());
                loadPatients(false);
            }

            @Override
            public void onSearchSubmitted(String name, String age, String sex) {
                // Each search replaces all three previous values, including empty ones, and the
                // list restarts from page 1.
                patientQuery.setHumanRealName(name);
                patientQuery.setHumanAge(age);
                patientQuery.setHumanSex(sex);

                loadPatients(false);
            }

        });


    }

    @Override
    public void showLaboratories(List<AssociatedHospitalLaboratory> list) {
        // The laboratories are copied into the activity's own list, and that list is what the menu
        // adapter is bound to.
        laboratories.clear();
        laboratories.addAll(list);
        laboratoryMenuAdapter.bindLaboratories(laboratories);
    }

    @Override
    public void showLaboratoryLoadError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showEmpty() {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }


    @Override
    public void showPatients(List<AssociatedHospitalPatient> list) {
        // A fresh load clears the old rows and the refresh spinner before adding the new ones. A
        // load-more keeps the existing rows and appends.
        if (!loadingMore) {
            swipeRefreshLayout.setRefreshing(false);
            patients.clear();
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }
        patients.addAll(list);
        // The footer is chosen from the pages onProgress reported. Page 2 of 5 shows the load-more
        // footer, while page 5 of 5 shows the no-more footer.
        if (page < pageCount) {
            patientAdapter.showLoadMoreFooter();
        } else {
            patientAdapter.showNoMoreFooter();
        }

        patientAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        // This is the only place that moves page forward and the only place that sets pageCount.
        // Both the scroll guard and showPatients depend on these values.
        this.page = currentPage;
        this.pageCount = totalPages;
    }

    @Override
    public void showPatientLoadError() {
        // A failed load-more leaves the rows already shown in place instead of switching to the
        // full-screen error.
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showNoPatients() {
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void showLoadingIndicator() {
        // The dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError() {
        // A network failure gets its own NO_NETWORK status with a reload button. As with the other
        // errors, this is skipped during a load-more.
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }
    }
}
