/*
 * Shows the doctor's running consultations as a vertical list loaded by
 * ConsultationFirstPagePresenter, and sends taps to the search, detail and other consultation list
 * screens. onViewCreated binds views, builds the adapter over the shared consultations list, wires
 * listeners, requests page 1 and registers a local broadcast receiver that reloads on update or
 * re-login actions. The ConsultationListView callbacks refill the list and switch loadDataLayout
 * between loading, success, empty, error and no-network states. When the fragment is shown and a
 * stored flag is unset, a two-step guide highlights the waiting-consultation area and then the
 * title bar's right layout.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.Guide;
import com.cysaria.health.GuideBuilder;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.widget.bar.SearchTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.RunningConsultationItemAdapter;
import com.cysaria.health.doctor.consultation.presenter.ConsultationFirstPagePresenter;
import com.cysaria.health.doctor.view2.ConsultationListView;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.activity.consultation.CompleteConsultationListActivity;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationDetailActivity;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationListActivity;
import com.cysaria.health.doctor.ui.activity.consultation.SearchConsultationActivity;
import com.cysaria.health.doctor.ui.activity.consultation.WaitingConsultationListActivity;
import com.cysaria.health.doctor.widget.guide.CircleShape;
import com.cysaria.health.doctor.widget.guide.RoundRectShape;
import com.cysaria.health.doctor.widget.textview.BadgeView;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

public class RunningConsultationListFragment extends BaseFragment
        implements View.OnClickListener, ConsultationListView {

    /**
     * Badge提醒数字
     */
    private BadgeView badgeView;

    private SearchTitleBar searchTitleBar;
    private RecyclerView recyclerView;
    private LoadDataLayout loadDataLayout;
    /**
     * Created in initRecyclerView over the consultations list; setListeners needs it to exist
     * before it attaches the item listener.
     */
    private RunningConsultationItemAdapter adapter;

    /**
     * waitingIntroView is both the badge target and the view the first guide highlights;
     * rightLayoutView is the title bar's right layout, which the second guide highlights.
     */
    private View waitingIntroView;
    private View rightLayoutView;

    /**
     * 医生主页面管理
     */
    private MainActivity mainActivity;
    /**
     * 分页数据
     */
    private List<Consultation> consultations = new ArrayList<>();
    private List<ConsultationMessage> messages = new ArrayList<>();
    /**
     * 进行中会诊主页请求参数
     */
    private ConsultationQuery consultationQuery;

    /**
     * 接收刷新标识符
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions trigger the same first-page reload; any other action is ignored.
            switch (action) {
                case "doctor_update_consultation":
                case "doctor_re_login_success":
                    loadConsultations();
                    break;
            }
        }
    };

    /**
     * Delegates to createPresenter, so a subclass overriding createPresenter also changes what
     * this returns.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onViewCreated through the same local broadcast
        // manager.
        if (receiver != null) {
            getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }

    /**
     * 注册接收者
     */
    private void registerUpdateReceiver() {
        // The filter carries exactly the two actions the receiver's switch handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doctor_update_consultation");
        intentFilter.addAction("doctor_re_login_success");
        getLocalBroadcastManager().registerReceiver(receiver, intentFilter);
    }

    /**
     * Builds a new presenter on each call; being protected, it can be overridden to supply a
     * different ConsultationFirstPagePresenter.
     */
    protected ConsultationFirstPagePresenter createPresenter() {
        return new ConsultationFirstPagePresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible and the guide flag is still unset; the flag
        // is written only after the second guide step is tapped, so leaving midway shows the guide
        // again next time.
        if (!hidden && !DoctorPreferences.getFlag(getContext(), Constants.KEY_RUNNING_CONSULTATION_GUIDE)) {
            if (waitingIntroView != null) {
                // Delays the guide by 50 ms on the target view's queue; the null check covers
                // calls made before onViewCreated has bound the view.
                waitingIntroView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWaitingGuide();
                    }
                }, 50);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_running_consultation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initRecyclerView needs the views from bindViews, and setListeners
        // attaches to the adapter that initRecyclerView creates.
        bindViews(view);
        initRecyclerView();
        setListeners(view);

        // Requests page 1 at once; the receiver is registered only afterwards, so broadcasts sent
        // before this point are not received.
        loadConsultations();

        registerUpdateReceiver();

        mainActivity = (MainActivity) getActivity();
    }

    /**
     * 加载第一页数据
     */
    private void loadConsultations() {
        // The query is built once with fixed filter values and reused for every reload, whether it
        // comes from the reload button or a broadcast.
        if (consultationQuery == null) {
            consultationQuery = new ConsultationQuery();
            consultationQuery.setAbolish(0);
            consultationQuery.setUnread(0);
            consultationQuery.setCheckFlag(1);
            consultationQuery.setDefaultChoose(1);
        }
        // Shows the loading state before the request; the view callbacks below replace it with
        // success, empty, error or no-network.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        ((ConsultationFirstPagePresenter) presenter).loadFirstPage(1, consultationQuery);
    }

    /**
     * 绑定
     *
     * @param view 根容器视图
     */
    private void bindViews(View view) {
        waitingIntroView = view.findViewById(R.id.layout_waiting_consultation_introduce);
        searchTitleBar = (SearchTitleBar) view.findViewById(R.id.titleBar);
        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // Requires the titleBar view to exist; the second guide step highlights this right layout.
        rightLayoutView = searchTitleBar.getRightLayout();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        badgeView = new BadgeView(getContext());
        // Attaches the badge to the waiting-consultation area.
        badgeView.setTargetView(waitingIntroView);
        // The adapter receives the same consultations list instance that showConsultations refills
        // in place.
        adapter = new RunningConsultationItemAdapter(getContext(), consultations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 绑定全局事件
     */
    private void setListeners(View view) {
        // 搜索组件事件处理
        searchTitleBar.setOnSearchActionListener(new SearchTitleBar.OnSearchTitleActionListener() {
            @Override
            public void onSearchHintClick() {
                startActivity(new Intent(getContext(), SearchConsultationActivity.class));
            }

            @Override
            public void onBack() {
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(getContext(), ConsultationListActivity.class));
            }
        });

        // 进行中会诊项点击事件
        adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object object) {
                // The adapter hands back the picked item as Object; it is cast to Consultation and
                // passed to the detail screen under the key "Consultation".
                Consultation consultation = (Consultation) object;
                Intent intent = new Intent(getContext(), ConsultationDetailActivity.class);
                intent.putExtra("Consultation", consultation);
                startActivity(intent);
            }
        });

        // 加载重新刷新监听事件
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int code) {
                loadConsultations();
            }
        });

        // 等待中会诊区图片,已完成会诊
        view.findViewById(R.id.layout_waiting_consultation).setOnClickListener(this);
        view.findViewById(R.id.layout_complete_consultation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the waiting and completed consultation areas are registered with this listener; any
        // other id falls through with no action.
        switch (v.getId()) {
            case R.id.layout_waiting_consultation:
                startActivity(new Intent(getContext(), WaitingConsultationListActivity.class));
                break;
            case R.id.layout_complete_consultation:
                startActivity(new Intent(getContext(), CompleteConsultationListActivity.class));
                break;
        }
    }

    /**
     * 会诊数据显示
     */
    @Override
    public void showConsultations(List<Consultation> consultationList) {
        // Clears and refills the existing list rather than reassigning it, keeping the instance
        // the adapter was built with; an empty result still shows SUCCESS with no rows.
        consultations.clear();
        consultations.addAll(consultationList);
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        // The error and no-network states show the reload button, whose listener calls
        // loadConsultations again; the empty state in onDismiss2 hides it.
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onDismiss2() {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void showError() {
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.NO_NETWORK);
    }

    /**
     * Progress and loading-indicator callbacks do nothing; loading feedback comes only from
     * loadDataLayout.
     */
    @Override
    public void onProgress(int type, int total) {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {
    }

    /**
     * 等待中会诊引导用户
     */
    private void showWaitingGuide() {
        // First guide step: highlights waitingIntroView with a circle shape; tapping the shape
        // closes this guide and opens the second step.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(waitingIntroView).setAlpha(150).setHighlightCorner(20).setHighlightPadding(10)
                .setOverlayTarget(false).setOutsideTouchable(false);
        final CircleShape circleShape = new CircleShape(100, 10);
        builder.addComponent(circleShape);
        final Guide guide = builder.createGuide();
        guide.setCheckLocationInWindow(false);
        guide.show(getActivity());
        circleShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
                showRightGuide();
            }
        });
    }

    /**
     * 右上角选项引导
     */
    private void showRightGuide() {
        // Second guide step: highlights the right layout; only tapping its shape records the flag
        // that stops onHiddenChanged from showing the guide again.
        GuideBuilder builder2 = new GuideBuilder();
        builder2.setTargetView(rightLayoutView).setAlpha(150).setHighlightCorner(20)
                .setOverlayTarget(false).setOutsideTouchable(false);
        final RoundRectShape roundRectShape = new RoundRectShape(-20, 10);
        builder2.addComponent(roundRectShape);
        final Guide guide2 = builder2.createGuide();
        guide2.setCheckLocationInWindow(false);
        guide2.show(getActivity());
        roundRectShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide2.dismiss();
                DoctorPreferences.setFlag(getContext(), Constants.KEY_RUNNING_CONSULTATION_GUIDE);
            }
        });
    }
}
