/*
 * Builds a doctor's home screen from advertisement data: an auto-scrolling carousel, one activity
 * banner, a news list and a horizontal course list, all filled by the AdvertisePageView callbacks
 * after loadData asks the AdvertisePresenter to load. onViewCreated binds views first, because
 * every later init step and listener uses those fields, then loads data and registers for re-login
 * broadcasts. loadData also runs on pull-to-refresh, on a re-login broadcast and on automatic
 * retries after a failure. The title bar's right button opens a QR scanner, and the scanned
 * patient code is routed to a detail or save-patient screen depending on what PatientCache holds.
 * The left and right advertisements are passed on to any DrugStoreFragment in the same fragment
 * manager.
 */
package com.cysaria.health.doctor.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rd.pageindicatorview.PageIndicatorView;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.entity.advertise.AdvertisePage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.permission.PermissionRequester;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.autoScrollViewPager.AutoScrollViewPager;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.imageview.HomeBannerImage;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AdvertiseNewsListAdapter;
import com.cysaria.health.doctor.adapter.CourseListAdapter;
import com.cysaria.health.doctor.adapter.HomeCarouselViewPagerAdapter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.presenter2.AdvertisePresenter;
import com.cysaria.health.doctor.ui.activity.AdvertiseListActivity;
import com.cysaria.health.doctor.ui.activity.ScanQRCodeActivity;
import com.cysaria.health.doctor.ui.activity.patient.CommonPatientInfoDetailActivity;
import com.cysaria.health.doctor.ui.activity.patient.SavePatientActivity;
import com.cysaria.health.doctor.view.AdvertisePageView;
import com.cysaria.health.drug.drug160.ui.fragment.DrugStoreFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AdvertisePageView {
    private NormalTitleBar titleBar;

    private AutoScrollViewPager viewPager;
    private HomeBannerImage bannerImage;
    private PageIndicatorView pageIndicator;
    private HomeCarouselViewPagerAdapter carouselAdapter;
    private AdvertiseNewsListAdapter newsAdapter;
    private RecyclerView newsRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These are the same list objects given to the carousel and news adapters at init; showPage
     * and addPage refill them in place and then notify the adapter, so they are never reassigned.
     */
    private List<Advertise> carouselData = new ArrayList<>();
    private List<Advertise> newsData = new ArrayList<>();

    /**
     * Stays null until showActivityBanner gets a non-empty page, and onClick ignores banner taps
     * while it is null.
     */
    private Advertise bannerAdvertise;
    /**
     * Keep the last non-empty value; a later empty page does not clear them, so DrugStoreFragment
     * is sent the previous advertisements again.
     */
    private Advertise leftAdvertise;
    private Advertise rightAdvertise;

    private RecyclerView courseRecyclerView;
    private CourseListAdapter courseAdapter;

    /**
     * Counts consecutive load failures for onAdvertisesLoadFailed; showPage, addPage and
     * showActivityBanner reset it to 0.
     */
    private int refreshRetryCount;
    private View placeholderView;
    private View contentLayout;
    private View newsMoreView;
    private View courseMoreView;

    /**
     * Reloads the home advertisements when a "doctor_re_login_success" local broadcast arrives;
     * registered in onViewCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("doctor_re_login_success")) {
                loadData();
            }
        }
    };

    /**
     * Returns the presenter from createPresenter, an AdvertisePresenter, which is the type
     * loadData casts the inherited presenter field to.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loginReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(loginReceiver);
        }
    }

    private void registerLoginReceiver() {
        getLocalBroadcastManager().registerReceiver(loginReceiver, new IntentFilter("doctor_re_login_success"));
    }

    protected AdvertisePresenter createPresenter() {
        return new AdvertisePresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 34 is the one the title bar's scan button passes to startActivityForResult.
        // Result type 1 carries the scanned text, type 2 shows a parse-failure toast, and any
        // other type, or a result without extras, is ignored.
        switch (requestCode) {
            case 34:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    switch (bundle.getInt("result_type")) {
                        case 2:
                            ToastUtils.showToast(getContext(), "解析二维码失败");
                            break;
                        case 1:
                            final String result = bundle.getString("result_string");
                            handleScanResult(result);
                            break;
                    }
                }
                break;
        }
    }

    private void handleScanResult(final String resultStr) {
        // An empty id means the code is not a patient code, and only a toast is shown.
        final String patientId = DoctorHelper.decodeUpuCode(resultStr);
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.showToast(getContext(), "当前只支持扫描就诊人");
        } else {
            PatientCache cache = App.getInstance().getChatManager();
            // Lookup order matters: regular patients first, passed under "patient"; then home
            // patients, passed under "HomePatient". An unknown id goes to SavePatientActivity,
            // which gets the raw id string under the same "patient" key.
            if (cache.containsPatient(patientId)) {
                Intent intent = new Intent(getContext(), CommonPatientInfoDetailActivity.class);
                intent.putExtra("patient", cache.getPatient(patientId));
                startActivity(intent);
            } else if (cache.containsHomePatient(patientId)) {
                Intent intent = new Intent(getContext(), CommonPatientInfoDetailActivity.class);
                HomePatient patient = cache.getHomePatients().get(patientId);
                // If the home-patient map holds no entry for the id even though the cache reports
                // it, nothing is opened.
                if (patient != null) {
                    intent.putExtra("HomePatient", patient);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getContext(), SavePatientActivity.class);
                intent.putExtra("patient", patientId);
                startActivity(intent);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the inherited loading state before views are bound and the first load starts.
        showLoading2();

        bindViews(view);
        initViews();
        initListeners(view);
        loadData();
        registerLoginReceiver();
    }

    /**
     * Starts a load; results come back through showPage, addPage, showActivityBanner,
     * showPagePair, updatePage or onAdvertisesLoadFailed.
     */
    private void loadData() {
        ((AdvertisePresenter) presenter).loadAdvertise();
    }

    /**
     * Looks up every view field used later; it must run before initViews and initListeners, which
     * dereference these fields.
     */
    protected void bindViews(View view) {
        placeholderView = view.findViewById(R.id.iv_placeholder);
        // The placeholder image is set here, so showPlaceholder only has to toggle visibility.
        ImageLoader.getInstance().displayResource(getContext(), (ImageView) placeholderView, R.drawable.ic_layout_placeholder);
        contentLayout = view.findViewById(R.id.layout_content);
        bannerImage = (HomeBannerImage) view.findViewById(R.id.img_banner);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        titleBar = (NormalTitleBar) view.findViewById(R.id.titleBar);
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewPager);
        pageIndicator = (PageIndicatorView) view.findViewById(R.id.pageIndicatorView);
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        courseRecyclerView = (RecyclerView) view.findViewById(R.id.horizontal_recyclerView);
        newsMoreView = view.findViewById(R.id.tv_news_more);
        courseMoreView = view.findViewById(R.id.tv_course_more);
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        initCarousel();
        initNewsList();
        initCourseList();
    }

    /**
     * The adapter must be set on the pager before the indicator is attached to it. Auto-scroll
     * starts at once, while carouselData is still empty, and scrolls whatever addPage later fills
     * in.
     */
    private void initCarousel() {
        carouselAdapter = new HomeCarouselViewPagerAdapter(getContext(), carouselData);
        viewPager.setAdapter(carouselAdapter);
        pageIndicator.setViewPager(viewPager);
        viewPager.setInterval(6000);
        viewPager.setScrollDurationFactor(3);
        viewPager.startAutoScroll();
    }

    private void initNewsList() {
        newsAdapter = new AdvertiseNewsListAdapter(getContext(), newsData);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        newsRecyclerView.setAdapter(newsAdapter);
        newsRecyclerView.addItemDecoration(new NormalDividerDecoration(getContext()));
        // Nested scrolling is turned off so this list does not handle nested scroll events on its
        // own.
        newsRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initCourseList() {
        // Unlike the news adapter, this one starts with no list; updatePage hands it data through
        // setAdvertises.
        courseAdapter = new CourseListAdapter();
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        courseRecyclerView.setAdapter(courseAdapter);
        courseRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initListeners(View view) {
        setRefreshListener();
        bannerImage.setOnClickListener(this);

        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning is offered only to an active doctor. The camera permission is checked
                // first, and the scanner opens with request code 34 only once it is granted.
                if (DoctorHelper.isDoctorActive()) {
                    checkPermissions(new PermissionRequester() {
                        @Override
                        public boolean onPermissionsGranted() {
                            startActivityForResult(new Intent(getContext(), ScanQRCodeActivity.class), 34);
                            return false;
                        }
                    }, getString(R.string.no_camera_permission), Manifest.permission.CAMERA);
                } else {
                    ToastUtils.showToast(getContext(), "身份认证未通过");
                }
            }
        });

        courseMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "AdvertiseListActivity" extra selects the list kind: "course" here,
                // "hot_news" for the news link.
                startActivity(new Intent(getActivity(), AdvertiseListActivity.class).putExtra("AdvertiseListActivity", "course"));
            }
        });
        newsMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AdvertiseListActivity.class).putExtra("AdvertiseListActivity", "hot_news"));
            }
        });

    }


    private void setRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped straight away instead of waiting for the callbacks, and
                // the reload then runs in the background.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                loadData();
            }
        });
    }


    /**
     * Only the banner is routed here. Its URL gets a query built from the doctor's id and a token.
     * For example, id "42" gives "accId=42&tokenKey=42&tokenValue=" followed by the MD5 hex of
     * "42" joined with the doctor's secret password.
     */
    @Override
    public void onClick(View v) {
        String url;
        String shareParams;
        String title;
        String description;
        String thumb;
        String uuid;
        switch (v.getId()) {
            case R.id.img_banner:
                if (bannerAdvertise != null) {
                    MobclickAgent.onEvent(getContext(), "index_coupon_banner");
                    Doctor doctor = App.getInstance().getDoctor();
                    String id = doctor.getId();
                    shareParams = "accId=" + id + "&tokenKey=" + id + "&tokenValue=" + SecretCodec.md5Hex(id + doctor.getSecretPassword());

                    url = bannerAdvertise.getContentURL() + "?" + shareParams;
                    uuid = bannerAdvertise.getId();
                    title = bannerAdvertise.getTitle();
                    thumb = bannerAdvertise.getImgURL();
                    description = bannerAdvertise.getDescription();

                    // The advertisement's id, title, image URL and description go to
                    // WebViewActivity along with the signed URL.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("id", uuid);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("thumb", thumb);
                    intent.putExtra("description", description);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void showPage(AdvertisePage page) {
        if (page != null && page.getUnderly() != null && page.getUnderly().size() > 0) {
            newsData.clear();
            newsData.addAll(page.getUnderly());
            newsAdapter.notifyDataSetChanged();
            if (page.getPageCount() > 1) {
                newsMoreView.setVisibility(View.VISIBLE);
            } else {
                newsMoreView.setVisibility(View.GONE);
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        refreshRetryCount = 0;
    }

    @Override
    public void addPage(AdvertisePage page) {
        if (page != null && page.getUnderly() != null && page.getUnderly().size() > 0) {
            carouselData.clear();
            carouselData.addAll(page.getUnderly());
            carouselAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
        refreshRetryCount = 0;
    }

    @Override
    public void showActivityBanner(AdvertisePage page) {
        if (page != null && page.getUnderly() != null && page.getUnderly().size() > 0) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerAdvertise = page.getUnderly().get(0);
            ImageLoader.getInstance().display(getContext(), bannerImage, bannerAdvertise.getImgURL());
        } else {
            bannerImage.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setRefreshing(false);
        refreshRetryCount = 0;
    }

    @Override
    public void showPagePair(AdvertisePage leftPage, AdvertisePage rightPage) {
        if (leftPage != null && leftPage.getUnderly() != null && leftPage.getUnderly().size() > 0) {
            leftAdvertise = leftPage.getUnderly().get(0);
        }
        if (rightPage != null && rightPage.getUnderly() != null && rightPage.getUnderly().size() > 0) {
            rightAdvertise = rightPage.getUnderly().get(0);
        }
        List<Fragment> fragmentList = getFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DrugStoreFragment) {
                    ((DrugStoreFragment) fragment).showAdvertises(leftAdvertise, rightAdvertise);
                }
            }
        }

    }

    @Override
    public void updatePage(AdvertisePage page) {
        // For an inactive doctor the course section is always hidden, whatever the page holds.
        if (!DoctorHelper.isDoctorActive()) {
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.horizontal_recyclerView).setVisibility(View.GONE);
                view.findViewById(R.id.ll_course).setVisibility(View.GONE);
            }
            return;
        }

        // getView can be null once the view is gone; the visibility change is then skipped, but
        // the adapter still gets the new items.
        if (page != null && page.getUnderly() != null && page.getUnderly().size() > 0) {
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.horizontal_recyclerView).setVisibility(View.VISIBLE);
                view.findViewById(R.id.ll_course).setVisibility(View.VISIBLE);
            }
            courseAdapter.setAdvertises(page.getUnderly());
        } else {
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.horizontal_recyclerView).setVisibility(View.GONE);
                view.findViewById(R.id.ll_course).setVisibility(View.GONE);
            }
        }
    }

    /**
     * With the limit of 3: the first failure makes the count 1 and reloads, the second makes it 2
     * and reloads, and the third makes it 3 and shows the toast. A later success resets the count.
     */
    @Override
    public void onAdvertisesLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        // Retry loading a few times before telling the user
        refreshRetryCount++;
        if (refreshRetryCount < 3) {
            loadData();
        } else {
            ToastUtils.showMessage("获取数据失败,请刷新重试");
        }
    }

    @Override
    public void showPlaceholder() {
        // The null check covers calls made before bindViews has run. INVISIBLE keeps the hidden
        // view's layout space, so switching states does not shift the layout.
        if (placeholderView != null && contentLayout != null) {
            placeholderView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showContent() {
        if (placeholderView != null && contentLayout != null) {
            placeholderView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
