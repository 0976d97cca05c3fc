/*
 * Lists the doctor's medication guides in pages of 20, in one of two modes chosen by the "action"
 * extra: 0 manages guides (add, open, delete) and 1 picks a guide to share with the User passed
 * in. loadData asks MedicationPresenter for a page, and the answer comes back through
 * showProgress, showGuides, showEmpty or showLoadError. The loadingMore flag set by loadData
 * decides whether a response is appended or replaces the list. Pull-to-refresh and scrolling to
 * the end drive those two paths. In share mode the attach result, or the id from the signing
 * screen, is handed back to the caller through setResult before the screen closes.
 */
package com.cysaria.health.doctor.ui.activity.drug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.ActionDialog;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.MedicationGuideListAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.mvp.view.medicationguide.MedicationGuideListView;
import com.cysaria.health.doctor.presenter.medicationguide.MedicationPresenter;
import com.cysaria.health.doctor.ui.activity.PaletteActivity;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的用药指南
 *
 */
public class MedicationGuideListActivity extends BaseActivity implements MedicationGuideListView {

    private LoadDataLayout loadDataLayout;
    private NormalTitleBar titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MedicationGuideListAdapter adapter;

    /**
     * Shared with the adapter and only cleared and refilled in place, never replaced, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<MedicationGuide> guides = new ArrayList<>();
    private User user;
    /**
     * 0 is manage mode and also the default when the extra is absent; 1 is share mode, which needs
     * a User extra.
     */
    private int action;

    /**
     * Last page reported by showProgress; loadData(true) asks for currentPage + 1 without changing
     * it, and a full reload resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until showProgress runs, so the load-more check in setScrollListener cannot pass
     * before the first page is reported.
     */
    private int totalPages;

    /**
     * Set by every loadData call; tells showGuides, showEmpty and showLoadError whether a response
     * belongs to an appended page or a full reload.
     */
    private boolean loadingMore;

    private LoadingDialog loadingDialog;
    private ActionDialog actionDialog;

    /**
     * Built on the first load and reused unchanged for every later page request.
     */
    private UserGoodsTemplate listRequest;

    /**
     * Row index and guide recorded on long press, read later by the delete dialog and by
     * showDeleteSuccess.
     */
    private int selectedPosition;

    private MedicationGuide selectedGuide;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter field is cast to MedicationPresenter everywhere in this class, so this
        // must return one.
        return applyStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 3 is the detail screen used for adding and editing; an OK result
                // reloads the list from page 1.
                case 3:
                    loadData(false);
                    break;
                case 4:
                    // Request code 4 is the signing screen. The id it returns is passed straight
                    // back to this screen's caller, as returnAttachedGuide does. An empty id keeps this
                    // screen open.
                    String guideId = data.getStringExtra("MedicationGuide");
                    if (!TextUtils.isEmpty(guideId)) {
                        setResult(RESULT_OK, new Intent().putExtra("MedicationGuide", guideId));
                        finish();
                    }
                    break;
            }
        }
    }

    protected MedicationPresenter applyStatusBar() {
        return new MedicationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_guide_list);
        initViews();
        // readIntent may already have called finish; then no list, listeners or loading are set
        // up.
        if (readIntent()) {
            initRecycler();
            setListeners();
            loadData(false);
        }
    }

    private void initViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private boolean readIntent() {
        action = getIntent().getIntExtra("action", 0);
        user = getIntent().getParcelableExtra("User");
        // Share mode has no one to share with without a User, so the screen closes at once.
        if (action == 1 && user == null) {
            finish();
            return false;
        }
        return true;
    }

    private void loadData(boolean add) {
        loadingMore = add;
        if (listRequest == null) {
            listRequest = new UserGoodsTemplate();
            // The request lists the signed-in doctor's guides, using the doctor id from the App
            // instance.
            listRequest.setUserId(App.getInstance().getDoctor().getId());
            listRequest.setShareFor("SHARE_NO");
        }
        // Example: with currentPage 2 a load-more asks for page 3, while a refresh resets
        // currentPage to 1, asks for page 1 and shows the full-page loading status.
        int targetPage = 1;
        if (add) {
            targetPage = currentPage + 1;
            setAdapterLoading(true);
        } else {
            currentPage = 1;
            setAdapterLoading(false);
            loadDataLayout.setStatus(LoadDataLayout.LOADING);
        }
        ((MedicationPresenter) presenter).loadMedicationGuides(listRequest, targetPage, 20);
    }

    /**
     * The adapter exists only after initRecycler, which is skipped when readIntent fails.
     */
    private void setAdapterLoading(boolean isLoading) {
        if (adapter != null)
            adapter.setLoadingMore(isLoading);
    }

    private void initRecycler() {
        setupTitleBar();
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        adapter = new MedicationGuideListAdapter(this, guides);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        loadDataLayout.setReloadBtnVisible(false);
    }

    /**
     * Only manage mode shows the add icon; the click handler in setListeners checks the same mode,
     * so in share mode the right side of the bar does nothing.
     */
    private void setupTitleBar() {
        switch (action) {
            case 0:
                titleBar.setRightImage(ContextCompat.getDrawable(this, R.drawable.icon_add));
                break;
        }
    }

    private void setListeners() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 0) {
                    startActivityForResult(new Intent(MedicationGuideListActivity.this, MedicationGuideDetailActivity.class)
                            .putExtra("action", 0), 3);
                }
            }
        });
        // A tap opens the guide for editing in manage mode or shares it in share mode; a long
        // press in either mode offers deletion.
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object object, int which) {
                MedicationGuide guide = (MedicationGuide) object;
                switch (action) {
                    case 0:
                        openDetail(guide);
                        break;
                    case 1:
                        shareGuide(guide);
                        break;
                }
            }

            @Override
            public void onItemLongClick(Object object, int offset) {
                selectedGuide = (MedicationGuide) object;
                selectedPosition = offset;
                showActionDialog();
            }
        });
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                loadData(false);
            }
        });

        setRefreshListener();
        setScrollListener();
    }

    private void openDetail(MedicationGuide guide) {
        selectedGuide = guide;
        // action 1 opens this existing guide by id, while the add button uses action 0 with no id;
        // both use request code 3 so a saved change reloads the list.
        startActivityForResult(new Intent(this, MedicationGuideDetailActivity.class)
                .putExtra("MedicationGuideID", selectedGuide.getId())
                .putExtra("action", 1), 3);
    }

    private void shareGuide(MedicationGuide guide) {
        // A guide with no medications cannot be shared. Prescription guides first go to the
        // signing screen with request code 4, handled in onActivityResult; other guides are
        // attached directly by the presenter.
        if (guide.getMedicationList() != null && guide.getMedicationList().size() > 0) {
            if (guide.isPrescription()) {
                ToastUtils.showToast(this, "处方药必须有医生签名");
                startActivityForResult(
                        new Intent(this, PaletteActivity.class)
                                .putExtra("MedicationGuideID", guide.getId())
                                .putExtra("User", user),
                        4);
            } else {
                ((MedicationPresenter) presenter).attachGuide(user.getId(), guide);
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.cannot_shared_medication_guide_without_drug));
        }
    }

    private void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a next page is loading, because loadingMore is a
                // single flag and a second load would change how the pending response is merged.
                if (!adapter.isLoadingMore()) {
                    swipeRefreshLayout.setRefreshing(true);
                    loadData(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void setScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only when pages remain and neither a load-more nor a refresh
                // is running. Example: currentPage 2 of totalPages 3 requests page 3; at 3 of 3
                // nothing happens.
                if (currentPage >= 1 && currentPage < totalPages && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing()) {
                    adapter.showLoadingFooter();
                    // The loading footer is shown and scrolled into view before the request is
                    // sent.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    private void showActionDialog() {
        if (actionDialog == null) {
            actionDialog = new ActionDialog(this, true);
            // The dialog is created once. Its listener reads selectedGuide and selectedPosition
            // when confirmed, so they must be the values set by the most recent
            // onItemLongClick.
            actionDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    // The delete request is sent only when a guide and a position other than -1
                    // were recorded; the row itself is removed later, by showDeleteSuccess.
                    if (selectedPosition != -1 && selectedGuide != null) {
                        ((MedicationPresenter) presenter).deleteGuide(selectedGuide);
                    }
                }
            });
        }
        actionDialog.show();
    }

    @Override
    public void showGuides(List<MedicationGuide> guides) {
        // An appended page leaves the page status as it is; a full reload stops the refresh
        // spinner, replaces the rows and shows either the list or the empty view.
        if (loadingMore) {
            this.guides.addAll(guides);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            this.guides.clear();
            if (guides.size() != 0) {
                this.guides.addAll(guides);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }
        // The footer follows the page counts from showProgress: if pages remain it offers
        // load-more, otherwise it shows the no-more footer.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress(int curr, int total) {
        currentPage = curr;
        totalPages = total;
    }

    @Override
    public void showLoadError() {
        // A failed next page only clears the footer's loading state, so the rows already shown
        // stay; a failed full reload shows the error view with a reload button that calls
        // loadData(false).
        setAdapterLoading(false);
        if (!loadingMore) {
            loadDataLayout.setReloadBtnVisible(true);
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showError() {
        super.showError();
        setAdapterLoading(false);
    }

    @Override
    public void returnAttachedGuide(String body) {
        // The reply body goes to the caller under the same "MedicationGuide" key that the
        // signing-screen path uses.
        setResult(RESULT_OK, new Intent().putExtra("MedicationGuide", body));
        finish();
    }

    @Override
    public void showAttachFailure() {
        ToastUtils.showToast(this, getString(R.string.create_shared_medication_guide_failure));
    }

    @Override
    public void showEmpty() {
        setAdapterLoading(false);
        // Only a full reload changes the page status; in share mode the empty view also tells the
        // user to add guides first.
        if (!loadingMore) {
            if (action == 1)
                loadDataLayout.setEmptyText("暂无数据，请先在用药指南界面添加再分享。");
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void showDeleteSuccess() {
        // Removes the row at the index recorded by onItemLongClick.
        guides.remove(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteError() {
        ToastUtils.showToast(this, getString(R.string.delete_medication_guide_failure));
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; hideLoading dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Nothing to dismiss if showLoading never ran.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
