/*
 * Shows one patient's consultation records as a paged list with pull-to-refresh. The patient id
 * from the fragment arguments goes into a ConsultationQuery that is built once and reused.
 * loadData asks the presenter for page 1 on a refresh or for the next page on a load-more, and
 * results come back through the ConsultationView methods below. The loadingMore flag, set before
 * each request, tells those methods whether to append to the list or replace it. showConsultations
 * reads currentPage and maxPage, so onProgress must update them before the list is redrawn. A
 * local broadcast "doctor_update_consultation" and an OK result from the detail screen both start
 * a fresh page-1 load.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.ConsultationItemAdapter;
import com.cysaria.health.doctor.presenter.patient.ConsultationPresenter;
import com.cysaria.health.doctor.view.patient.ConsultationView;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationDetailActivity;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者问诊记录分页加载
 */
public class PatientConsultationListFragment extends BaseFragment implements ConsultationView {
    /**
     * Read from the "patientID" argument in onCreate; when it is null or empty, loadData only sets
     * the ERROR status and sends no request.
     */
    private String patientId;

    private LoadDataLayout loadDataLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ConsultationItemAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initAdapter and is only cleared and
     * refilled afterwards, never reassigned.
     */
    private List<Consultation> consultations = new ArrayList<>();
    /**
     * Starts at 1 and is reset to 1 on each refresh; otherwise only onProgress changes it.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first onProgress call, so the load-more check currentPage < maxPage fails
     * before any page has arrived.
     */
    private int maxPage;

    /**
     * Created lazily on the first load and reused for every page, because patientId does not
     * change after onCreate.
     */
    private ConsultationQuery query;
    /**
     * Records whether the request in flight is a load-more; the result and error callbacks read it
     * to decide between appending and resetting the screen.
     */
    private boolean loadingMore;

    /**
     * Reloads page 1 when another screen broadcasts that consultation data changed; registered in
     * registerUpdateReceiver and removed in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_update_consultation":
                    loadData(false);
                    break;
            }
        }
    };

    /**
     * Delegates to createPresenter; loadData casts the inherited presenter to
     * ConsultationPresenter, so an override of createPresenter must still return that type.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected ConsultationPresenter createPresenter() {
        return new ConsultationPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }

    /**
     * 注册数据更新接收器
     */
    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("doctor_update_consultation");
        getLocalBroadcastManager().registerReceiver(receiver, filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            patientId = extras.getString("patientID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_patient_consultation_list, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: loadData and the listeners use the views and the adapter, so the views
        // are bound and the adapter is built before any load starts.
        bindViews(view);
        initAdapter();
        initListeners();
        registerUpdateReceiver();
        loadData(false);
    }

    /**
     * Builds the page request: a refresh asks for page 1 and shows the refresh spinner, and a
     * load-more asks for currentPage + 1, e.g. page 3 when currentPage is 2.
     */
    private void loadData(boolean isLoadingMore) {
        if (TextUtils.isEmpty(patientId)) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            // Set before the request so that whichever callback answers knows which kind of load
            // it belongs to.
            this.loadingMore = isLoadingMore;

            if (query == null) {
                query = new ConsultationQuery();
                query.setPatientId(patientId);
            }

            int pageNumber = 1;

            if (isLoadingMore) {
                pageNumber = currentPage + 1;
                setLoadingState(true);
            } else {
                currentPage = 1;
                setLoadingState(false);
                // The spinner is turned off again by showConsultations,
                // showConsultationsLoadError, onDismiss2 or showError, and only on the refresh
                // path.
                refreshLayout.setRefreshing(true);
            }

            ((ConsultationPresenter) presenter).loadConsultations(pageNumber, query);
        }
    }

    private void setLoadingState(boolean status) {
        // Null-checked because the adapter does not exist until initAdapter has run.
        if (adapter != null) {
            adapter.setLoadingMore(status);
        }
    }

    private void bindViews(View view) {
        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void initAdapter() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        adapter = new ConsultationItemAdapter(getContext(), consultations, false);
        adapter.setHideState(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));

        //条目点击事件
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                Consultation consultation = (Consultation) o;
                Intent intent = new Intent(getContext(), ConsultationDetailActivity.class);
                intent.putExtra("Consultation", consultation);
                intent.putExtra("patientInfoDetailBtnVisible", false);
                // Request code 45 is matched in onActivityResult, where an OK result reloads the
                // list.
                startActivityForResult(intent, 45);
            }
        });
    }

    private void initListeners() {
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View notUsed, int status) {
                loadData(false);
            }
        });
        initRefreshListener();
        initScrollListener();
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a load-more is ignored and its spinner is stopped at once, so the
                // two loads never overlap.
                if (!adapter.isLoadingMore()) {
                    loadData(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only after a first page has arrived, while pages remain, and
                // with no other load running; e.g. currentPage 2 and maxPage 3 loads page 3, then
                // 3 < 3 stops further loads.
                if (currentPage >= 1 && currentPage < maxPage && !adapter.isLoadingMore()
                        && !refreshLayout.isRefreshing()) {
                    adapter.showLoadingFooter();
                    // Scrolls to the last row, which is the footer just switched to its loading
                    // state.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    /**
     * Left empty because this screen shows progress through the SwipeRefreshLayout spinner
     * instead.
     */
    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showConsultations(List<Consultation> data) {
        // A load-more appends the page; a refresh replaces the list and sets SUCCESS, or EMPTY
        // without a reload button when the page holds no items.
        if (loadingMore) {
            consultations.addAll(data);
        } else {
            refreshLayout.setRefreshing(false);
            consultations.clear();
            if (data.size() != 0) {
                consultations.addAll(data);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }

        // Chooses the footer from the counters set by onProgress: more pages give the load-more
        // footer, the last page gives the no-more footer.
        if (currentPage < maxPage) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showConsultationsLoadError() {
        // A failed load-more leaves the list and the status untouched; only a failed refresh shows
        // ERROR with a retry button.
        if (!loadingMore) {
            refreshLayout.setRefreshing(false);
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void onDismiss2() {
        if (!loadingMore) {
            refreshLayout.setRefreshing(false);
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void onProgress(int currentPage, int maxPage) {
        // The parameters shadow the fields, so this. is needed to store them.
        this.currentPage = currentPage;
        this.maxPage = maxPage;
    }

    @Override
    public void showError() {
        // On a refresh, shows the NO_NETWORK status, whose reload goes through the
        // OnReloadListener back to loadData(false).
        if (!loadingMore) {
            refreshLayout.setRefreshing(false);
            loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only an OK result from the detail screen started with code 45 triggers a reload; any
        // other result keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 45:
                    loadData(false);
                    break;
            }
        }
    }
}
