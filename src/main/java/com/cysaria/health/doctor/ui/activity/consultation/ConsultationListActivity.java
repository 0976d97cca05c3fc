/*
 * Shows the doctor's consultations as a paged list, filtered through a two-column drop-down menu
 * whose choices set fields on one shared ConsultationQuery. Every load goes through loadData,
 * which picks page 1 or the next page and asks the presenter for it. The presenter reports back
 * through onProgress with page numbers and through showConsultations, showLoadError, showError or
 * onDismiss2 with the outcome. The loading flag that loadData sets tells those callbacks whether
 * to append a further page or to replace the list and update the empty view. Pull-to-refresh,
 * scrolling to the end, an OK result from the detail screen and local broadcasts all lead into
 * loadData.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.ConsultationFilterAdapter;
import com.cysaria.health.doctor.adapter.ConsultationItemAdapter;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.consultation.presenter.ConsultationListPresenter;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.health.doctor.widget.dropdown.DropDownMenu;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

public class ConsultationListActivity extends BaseActivity implements ConsultationListView {

    /**
     * True while the request in flight is for a further page; the result callbacks read it to
     * choose between appending rows and replacing the list, and it stays set until the next
     * loadData call.
     */
    private boolean loading;
    private QMUIEmptyView emptyView;
    private DropDownMenu dropDownMenu;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<Consultation> consultations = new ArrayList<>();
    private ConsultationItemAdapter adapter;

    /**
     * One query shared by both filter columns: the type callback touches only the type code and
     * the progress callbacks only the four progress flags, so the two filters combine.
     */
    private ConsultationQuery query = new ConsultationQuery();

    /**
     * Starts at 1 and loadData(false) resets it to 1; onProgress then overwrites both page numbers
     * with the values the presenter reports.
     */
    private int currentPage = 1;
    private int totalPages = 1;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Declared with the narrower type that loadData casts presenter to.
     */
    protected ConsultationListPresenter newPresenter() {
        return new ConsultationListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_list);

        // initViews must run first, because initRecyclerView and initListeners use the views it
        // looks up; loadData at the end needs both emptyView and adapter.
        initViews();
        initRecyclerView();
        initListeners();

        registerConsultationReceiver();

        // The first request is for page 1 with an empty query, so no type or progress restriction
        // applies.
        loadData(false);
    }

    private void initViews() {
        emptyView = findViewById(R.id.emptyView);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        dropDownMenu = findViewById(R.id.dropDownMenu);
        View contentView = findViewById(R.id.layout_container);
        dropDownMenu.setContentContainer(contentView, 0);
    }

    /**
     * Example: with currentPage 2, loadData(true) asks for page 3 and leaves currentPage at 2
     * until onProgress reports the new value. loadData(false) always asks for page 1 and shows the
     * empty view in its loading state.
     */
    private void loadData(boolean loadMore) {
        loading = loadMore;
        int pageIndex;
        if (loadMore) {
            pageIndex = currentPage + 1;
            setAdapterLoading(true);
        } else {
            currentPage = 1;
            pageIndex = 1;
            setAdapterLoading(false);
            emptyView.show(true);
        }

        ((ConsultationListPresenter) presenter).loadConsultations(pageIndex, query);
    }

    /**
     * Does nothing while adapter is still unset.
     */
    private void setAdapterLoading(boolean loading){
        if(adapter != null){
            adapter.setLoadingMore(loading);
        }
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The adapter holds the same list that showConsultations clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new ConsultationItemAdapter(this, consultations, true);

        RecyclerView.LayoutManager lm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        // A tapped row opens the detail screen with request code 45; onActivityResult reloads page
        // 1 when that screen returns RESULT_OK.
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                Consultation consultation = (Consultation) o;
                Intent intent = new Intent(ConsultationListActivity.this, ConsultationDetailActivity.class);
                intent.putExtra("Consultation", consultation);
                startActivityForResult(intent, 45);
            }
        });

        initDropDownMenu();
    }

    /**
     * One title per menu column, progress first and type second. This local adapter hides the
     * adapter field inside this method.
     */
    private void initDropDownMenu() {
        String[] titles = {getString(R.string.consultation_all), getString(R.string.type_all)};
        ConsultationFilterAdapter adapter = new ConsultationFilterAdapter(this, titles);
        dropDownMenu.setMenuAdapter(adapter);
        adapter.setListener(new ConsultationFilterAdapter.ConsultationFilterListener() {
            @Override
            public void onFilterChanged() {
                dropDownMenu.closeMenu();
            }

            @Override
            public void onConsultationTypeSelected(ConsultationType type) {
                dropDownMenu.setCurrentIndicatorText(type.getName());

                currentPage = 1;
                // Choosing ALL clears the type code, so the query carries no type restriction.
                if (type.getType() == ConsultationType.Type.ALL) {
                    query.setTypeCode(null);
                } else {
                    query.setTypeCode(type.getCode());
                }
                loadData(false);
            }

            @Override
            public void onProcessOne() {
                // Clearing all four flags removes the progress restriction entirely.
                dropDownMenu.setCurrentIndicatorText(getString(R.string.type_all));

                currentPage = 1;
                query.setRefused(null);
                query.setCompleted(null);
                query.setAccepted(null);
                query.setSubmitted(null);
                loadData(false);
            }

            // Options Two to Five set the four flags as a ladder: Two sets everything except
            // refused, Three also clears completed, Four also clears accepted, and Five keeps only
            // submitted and sets refused.
            @Override
            public void onProcessTwo() {
                dropDownMenu.setCurrentIndicatorText(getString(R.string.consultation_process_complete));

                currentPage = 1;
                query.setRefused(0);
                query.setCompleted(1);
                query.setAccepted(1);
                query.setSubmitted(1);
                loadData(false);
            }

            @Override
            public void onProcessThree() {
                dropDownMenu.setCurrentIndicatorText(getString(R.string.consultation_process_running));

                currentPage = 1;
                query.setRefused(0);
                query.setCompleted(0);
                query.setAccepted(1);
                query.setSubmitted(1);
                loadData(false);
            }

            @Override
            public void onProcessFour() {
                dropDownMenu.setCurrentIndicatorText(getString(R.string.consultation_process_waiting));

                currentPage = 1;
                query.setRefused(0);
                query.setCompleted(0);
                query.setAccepted(0);
                query.setSubmitted(1);
                loadData(false);
            }

            @Override
            public void onProcessFive() {
                dropDownMenu.setCurrentIndicatorText(getString(R.string.consultation_process_refused));

                currentPage = 1;
                query.setRefused(1);
                query.setCompleted(0);
                query.setAccepted(0);
                query.setSubmitted(1);
                loadData(false);
            }
        });
    }

    private void initListeners() {
        setRefreshListener();
        setScrollListener();
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh is refused while a further page is loading; the spinner is switched
                // off right away so it does not keep spinning.
                if (!adapter.isLoadingMore()) {
                    refreshLayout.setRefreshing(true);
                    loadData(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: with currentPage 2 and totalPages 3, page 3 is requested; at 3 of 3
                // nothing happens. A request also starts only if no page load and no refresh is
                // already running.
                if (currentPage >= 1 && currentPage < totalPages) {
                    if (!adapter.isLoadingMore() && !refreshLayout.isRefreshing()) {
                        adapter.showLoadingFooter();
                        // Brings the last row into view after showLoadingFooter.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        loadData(true);
                    }
                }
            }
        });
    }

    @Override
    public void showConsultations(List<Consultation> consultations) {
        // A further page is appended to the rows already shown. A page-1 result replaces all rows,
        // stops the refresh spinner, and shows the empty message when nothing came back.
        if (loading) {
            this.consultations.addAll(consultations);
        } else {
            refreshLayout.setRefreshing(false);
            this.consultations.clear();
            if (consultations.size() != 0) {
                this.consultations.addAll(consultations);
                emptyView.hide();
            } else {
                emptyView.show("暂无咨询记录",
                        "", R.drawable.ic_empty_common);
            }
        }
        // Reads the page numbers last set by onProgress to choose between the load-more and
        // no-more footers.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * After a failed further page the rows stay and only the adapter's loading state is cleared; a
     * failed page-1 request shows an error view whose retry button reloads page 1.
     */
    @Override
    public void showLoadError() {
        refreshLayout.setRefreshing(false);
        setAdapterLoading(false);
        if (!loading) {
            emptyView.show(false,
                    R.drawable.ic_network_error_common, "加载失败", "", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(false);
                        }
                    });
        }
    }

    /**
     * Shows the empty message only when the request was for page 1.
     */
    @Override
    public void onDismiss2() {
        if (!loading) {
            emptyView.show("暂无咨询记录",
                    "", R.drawable.ic_empty_common);
        }
    }

    /**
     * Stores the page numbers that showConsultations and the scroll listener compare.
     */
    @Override
    public void onProgress(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    /**
     * Left empty because loading is shown by the empty view and the refresh spinner.
     */
    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    /**
     * Handled the same way as showLoadError.
     */
    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        setAdapterLoading(false);
        if (!loading) {
            emptyView.show(false, R.drawable.ic_network_error_common, "加载失败", "", "点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(false);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 45:
                    loadData(false);
                    break;
            }
        }
    }

    /**
     * A re-login and a consultation update both reload from page 1 with the current filters kept
     * in query. An update that comes while a further page loads is skipped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "doctor_re_login_success":
                    loadData(false);
                    break;
                case "doctor_update_consultation":
                    if (!adapter.isLoadingMore()) loadData(false);
                    break;
            }
        }
    };

    /**
     * Registered on the local broadcast manager in onCreate and removed in onDestroy, so it
     * receives only broadcasts sent inside the app while this screen exists.
     */
    private void registerConsultationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_consultation");
        intentFilter.addAction("doctor_re_login_success");
        getLocalBroadcastManager().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }
}
