/*
 * Shows a patient's medical reports in two lists: a horizontal list of record types and a
 * vertical, paged, pull-to-refresh list of records for the selected type. The patient is taken
 * from whichever of three parcelable arguments is present and turned into a HumanInfo. Loading
 * runs in two stages: onViewCreated asks for the types, showRecordTypes selects the first type and
 * loads its first page, and tapping another type reloads page 1 for it. Each stage has its own
 * LoadDataLayout, and the typesLoaded flag decides which stage a retry repeats. Tapping a record
 * either opens its local PDF file or, after a confirm dialog and a storage-permission check,
 * downloads it and opens the downloaded file.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.content.Intent;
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
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.PatientMedicalRecordListAdapter;
import com.cysaria.health.doctor.adapter.PatientMedicalRecordTypeListAdapter;
import com.cysaria.health.doctor.presenter.patient.MedicalRecordPresenter;
import com.cysaria.health.doctor.view.patient.MedicalRecordView;
import com.cysaria.health.doctor.entity.MedicalRecord;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.health.doctor.ui.activity.ShowPdfViewActivity;
import com.cysaria.ksoap.client.health.entity.HumanInfo;
import com.cysaria.ksoap.client.health.entity.SnapshotType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看患者检查报告信息
 */
public class PatientMedicalRecordListFragment extends BaseFragment implements MedicalRecordView{
    /**
     * Status of the type stage; set by showRecordTypes, showRetry and showError.
     */
    private LoadDataLayout typeLoadDataLayout;
    /**
     * Status of the record stage; set by loadData, showRecords, showRecordsLoadError,
     * showNoNetwork and onDismiss2.
     */
    private LoadDataLayout recordLoadDataLayout;
    private RecyclerView typeRecyclerView;
    private RecyclerView recordRecyclerView;
    private SwipeRefreshLayout refreshLayout;

    private PatientMedicalRecordTypeListAdapter typeAdapter;
    private PatientMedicalRecordListAdapter recordAdapter;

    /**
     * Patient identity sent with every record request; stays null when none of the three patient
     * arguments is present.
     */
    private HumanInfo humanInfo;

    /**
     * Backs typeAdapter; a type tap uses its index to look up the type string here.
     */
    private List<SnapshotType> recordTypes = new ArrayList<>();
    private List<MedicalRecord> records = new ArrayList<>();

    /**
     * Starts at 1, reset to 1 on each page-1 load; otherwise only onProgress changes it.
     */
    private int currentPage = 1;
    private boolean loadingMore;
    /**
     * Stays 0 until the first onProgress call, which keeps load-more from starting before a page
     * has arrived.
     */
    private int maxPage;

    /**
     * Type whose records are shown; set to the first type by showRecordTypes and replaced on each
     * type tap.
     */
    private String recordType;
    /**
     * Blocks a second download while one is running. It is cleared in both onRecordDownloaded and
     * showDownloadFailure.
     */
    private boolean downloading = false;
    /**
     * Record picked for download; the dialog is built once, so its confirm handler reads this
     * field at click time rather than capturing a record.
     */
    private MedicalRecord selectedRecord;

    private LoadingDialog loadingDialog;
    /**
     * Built on the first download request and reused for every later one.
     */
    private NotifyDialog notifyDialog;
    /**
     * Set by showRecordTypes and cleared by showRetry; the record retry button reads it to decide
     * whether to reload the types or only the records.
     */
    private boolean typesLoaded = false;

    /**
     * Delegates to createPresenter; every presenter call in this class casts the inherited
     * presenter to MedicalRecordPresenter, so an override must keep returning that type.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    protected MedicalRecordPresenter createPresenter() {
        return new MedicalRecordPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLoading2();

        Bundle extras = getArguments();
        if (extras != null) {
            // The arguments are checked in a fixed order and each match replaces humanInfo, so
            // when several are present the last one wins; e.g. a Patient and a HomePatient
            // together give the HomePatient's id and identity card.
            Patient patient = extras.getParcelable("patient");
            AssociatedHospitalPatient associatedHospitalPatient = extras.getParcelable("AssociatedHospitalPatient");
            HomePatient homePatient = extras.getParcelable("HomePatient");
            if(patient != null) {
                humanInfo = new HumanInfo();
                humanInfo.setId(patient.getId());
                humanInfo.setIdentityCard(patient.getIdentityCard());
            }
            if (associatedHospitalPatient != null) {
                humanInfo = new HumanInfo();
                humanInfo.setId(associatedHospitalPatient.getId());
                humanInfo.setIdentityCard(associatedHospitalPatient.getHumanIdentityCard());
            }
            if (homePatient != null) {
                humanInfo = new HumanInfo();
                humanInfo.setId(homePatient.getId());
                humanInfo.setIdentityCard(homePatient.getIdentityCard());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_patient_medical_record_list, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records are not requested here. Types load first, and showRecordTypes starts the first
        // record load once a type is chosen.
        bindViews(view);
        // initListeners attaches listeners to both adapters, so the adapters must exist before it
        // runs.
        initAdapters();
        initListeners();

        ((MedicalRecordPresenter) presenter).loadRecordTypes();
    }

    /**
     * ERROR is shown only when there is neither a patient nor a type; if either is set, the
     * request is sent.
     */
    private void loadData(boolean isLoadingMore) {
        if (humanInfo == null && TextUtils.isEmpty(recordType)) {
            recordLoadDataLayout.setStatus(LoadDataLayout.ERROR);
        } else {
            this.loadingMore = isLoadingMore;

            int pageNumber = 1;

            if (isLoadingMore) {
                pageNumber = currentPage + 1;
                setLoadingState(true);
            } else {
                currentPage = 1;
                setLoadingState(false);
                // A page-1 load covers the record list with the LOADING status, while a load-more
                // only changes the adapter's footer.
                recordLoadDataLayout.setStatus(LoadDataLayout.LOADING);
            }

            ((MedicalRecordPresenter) presenter).loadRecords(humanInfo, recordType, pageNumber);
        }
    }

    private void setLoadingState(boolean status) {
        // Null-checked because the adapter does not exist until initAdapters has run.
        if (recordAdapter != null) {
            recordAdapter.setLoadingMore(status);
        }
    }

    private void bindViews(View view) {
        typeLoadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout_medical_record_type);
        recordLoadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);
        recordRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        typeRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_medical_record_type);
    }

    private void initAdapters() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        typeAdapter = new PatientMedicalRecordTypeListAdapter(getContext(), recordTypes);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        typeRecyclerView.setAdapter(typeAdapter);

        recordAdapter = new PatientMedicalRecordListAdapter(getContext(), records);
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recordRecyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        recordRecyclerView.setAdapter(recordAdapter);
    }

    private void initListeners() {
        typeAdapter.setItemPickerListener(new Processor() {
            @Override
            public void handleInt(int index) {
                // Choosing a type replaces recordType and starts again from page 1 for that type.
                recordType = recordTypes.get(index).getType();
                loadData(false);
            }
        });

        // Retry on the type stage only reloads the types; the records follow from showRecordTypes.
        typeLoadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View notUsed, int status) {
                ((MedicalRecordPresenter) presenter).loadRecordTypes();
            }
        });

        recordLoadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View notUsed, int status) {
                // If the types never loaded, retry reloads them, and the records follow from
                // showRecordTypes. Otherwise only the records are reloaded.
                if (!typesLoaded) {
                    ((MedicalRecordPresenter) presenter).loadRecordTypes();
                } else {
                    loadData(false);
                }
            }
        });

        initRecordListener();
        initScrollListener();
        initRefreshListener();
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!recordAdapter.isLoadingMore()) {
                    // A swipe during a load-more is ignored and its spinner stopped, so the two
                    // loads never overlap.
                    refreshLayout.setRefreshing(true);
                    loadData(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void initScrollListener() {
        recordRecyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only after a first page has arrived, while pages remain, and
                // with no other load running; e.g. currentPage 1 and maxPage 4 loads page 2.
                if (currentPage >= 1 && currentPage < maxPage && !recordAdapter.isLoadingMore()
                        && !refreshLayout.isRefreshing()) {
                    recordAdapter.showLoadingFooter();
                    // Scrolls to the last row, which is the footer just switched to its loading
                    // state.
                    recordRecyclerView.scrollToPosition(recordAdapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    private void initRecordListener() {
        recordAdapter.setRecordClickListener(new PatientMedicalRecordListAdapter.OnRecordClickListener() {
            @Override
            public void onRecordOpen(MedicalRecord medicalRecord) {
                // Opens the file at the record's stored local path; openPdf does nothing when that
                // path is empty or the file is missing.
                openPdf(medicalRecord.getLocalFilePath());
            }

            @Override
            public void onRecordDownload(int position, MedicalRecord medicalRecord) {
                // Only stores the record and asks for confirmation; the download itself starts
                // from the dialog's confirm handler.
                selectedRecord = medicalRecord;
                showDownloadDialog();
            }
        });
    }

    /**
     * Opens the PDF viewer only for a non-empty path naming a file that exists; otherwise the tap
     * has no visible effect.
     */
    private void openPdf(String path) {
        //打开文件
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Intent intent = new Intent(getContext(), ShowPdfViewActivity.class);
            intent.putExtra("PDFFilePath", path);
            startActivity(intent);
        }
    }

    @Override
    public void showLoadingIndicator() {
        // One loading dialog is reused across calls, and hideLoadingIndicator dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext(), getString(R.string.loading), false);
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
    public void showRecordTypes(List<SnapshotType> data) {
        // Marks the type stage done so that a later record retry reloads only the records.
        typesLoaded = true;
        typeLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        //新增类型数据
        recordTypes.clear();
        recordTypes.addAll(data);
        typeAdapter.notifyDataSetChanged();

        // Selects the first type and loads its records, so data must hold at least one entry.
        recordType = data.get(0).getType();
        loadData(false);
    }

    @Override
    public void onDismiss2() {
        refreshLayout.setRefreshing(false);
        recordLoadDataLayout.setReloadBtnVisible(false);
        recordLoadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void showNoNetwork() {
        refreshLayout.setRefreshing(false);
        recordLoadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    @Override
    public void showRecords(List<MedicalRecord> data) {
        // A page-1 load replaces the list and a load-more appends to it; an empty first page still
        // ends with SUCCESS and an empty list.
        if (!loadingMore) {
            refreshLayout.setRefreshing(false);
            records.clear();
        }
        records.addAll(data);

        // Chooses the footer from the counters set by onProgress: more pages give the load-more
        // footer, the last page gives the no-more footer.
        if (currentPage < maxPage) {
            recordAdapter.showLoadMoreFooter();
        } else {
            recordAdapter.showNoMoreFooter();
        }
        recordAdapter.notifyDataSetChanged();

        recordLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showRetry() {
        typesLoaded = false;
        typeLoadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onProgress(int currentPage, int maxPage) {
        // The parameters shadow the fields, so this. is needed to store them.
        this.currentPage = currentPage;
        this.maxPage = maxPage;
    }

    @Override
    public void showRecordsLoadError() {
        refreshLayout.setRefreshing(false);
        recordLoadDataLayout.setReloadBtnVisible(true);
        recordLoadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        typeLoadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    @Override
    public void onRecordDownloaded(String path) {
        downloading = false;
        openPdf(path);
    }

    @Override
    public void showDownloadFailure() {
        downloading = false;
        ToastUtils.showToast(getContext(), getString(R.string.download_failure));
    }

    /**
     * Confirming asks for write-storage permission; once it is granted a download starts unless
     * one is already running, and the result comes back through onRecordDownloaded or
     * showDownloadFailure.
     */
    private void showDownloadDialog() {
        if (notifyDialog == null) {
            notifyDialog = new NotifyDialog(getContext(), true, getString(R.string.download_pdf_file), getString(R.string.continue_download));
            notifyDialog.setOnDialogActionListener(new DialogActionListener() {
                @Override
                public void onConfirm() {
                    checkPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            if (!downloading) {
                                downloading = true;
                                ((MedicalRecordPresenter) presenter).downloadRecord(selectedRecord);
                            }
                            return false;
                        }
                    }, getString(R.string.no_storage_permission), "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            });
        }
        notifyDialog.show();
    }
}
