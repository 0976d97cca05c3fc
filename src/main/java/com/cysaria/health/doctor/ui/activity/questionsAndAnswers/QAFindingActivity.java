/*
 * Lists questions page by page, with entry points to MyAnswersActivity from the title and to
 * SearchQAActivity from the right side of the bar. loadQuestions asks KnowledgeQuestionPresenter
 * for a page and records whether it is a load-more. The presenter reports back through
 * PageResultListener: onProgress stores the paging state, and onPageLoaded appends to or replaces
 * the questions list that the adapter shares. Pull-to-refresh and scroll-to-end both lead into
 * loadQuestions, and each is refused while the other is running.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.callback.PageResultListener;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.QAFindingAdapter;
import com.cysaria.health.doctor.presenter4.KnowledgeQuestionPresenter;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.util.ArrayList;
import java.util.List;

public class QAFindingActivity extends BaseActivity implements PageResultListener<KnowledgeQuestionVO> {

    private SwipeRefreshLayout refreshLayout;
    private QAFindingAdapter adapter;
    private List<KnowledgeQuestionVO> questions = new ArrayList<>();
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    /**
     * Starts at 1, so the currentPage < 1 guard never blocks here. totalPages stays 0 until
     * onProgress runs, which keeps load-more off before the first response.
     */
    private int currentPage = 1;
    private int totalPages;
    private boolean loadingMore;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    protected KnowledgeQuestionPresenter applyStatusBar() {
        return new KnowledgeQuestionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_finding);
        initViews();
        initListeners();
        loadQuestions(false);
    }

    private void initViews() {
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitleLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QAFindingActivity.this, MyAnswersActivity.class));
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        loadDataLayout.setReloadBtnVisible(false).setEmptyText("暂时还没有人提问,过一会再来看看吧")
                .setErrorText("加载失败,下拉刷新重试").setStatus(LoadDataLayout.SUCCESS);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new QAFindingAdapter(questions);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Skips when another request is running. For example, page 1 of 3 asks for page 2,
                // and page 3 of 3 does nothing.
                if (currentPage < 1 || adapter.isLoadingMore() || refreshLayout.isRefreshing()) {
                    return;
                }
                if (currentPage < totalPages) {
                    adapter.showLoadMoreFooter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadQuestions(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored while a load-more is running, so the two never reset and
                // advance currentPage at the same time.
                if (!adapter.isLoadingMore()) {
                    loadQuestions(false);
                }
            }
        });
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QAFindingActivity.this, SearchQAActivity.class));
            }
        });
    }

    /**
     * A refresh asks for page 1 and resets currentPage first. A load-more asks for currentPage + 1
     * and leaves currentPage for onProgress to advance.
     */
    private void loadQuestions(boolean loadingMore) {
        this.loadingMore = loadingMore;
        int page;
        if (loadingMore) {
            page = currentPage + 1;
            setLoadingFooter(true);
        } else {
            page = 1;
            currentPage = 1;
            setLoadingFooter(false);
            showLoadingIndicator();
        }
        ((KnowledgeQuestionPresenter) presenter).loadQuestions(page);
    }

    private void setLoadingFooter(boolean loading) {
        if (adapter != null) {
            adapter.setLoadingMore(loading);
        }
    }

    @Override
    public void showLoadingIndicator() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onProgress(int current, int total) {
        this.currentPage = current;
        totalPages = total;
    }

    @Override
    public void onCountLoaded(int availableCount) {

    }

    @Override
    public void onPageLoaded(List<KnowledgeQuestionVO> data) {
        // Appends only a non-null load-more page. Otherwise the list is cleared and refilled, and
        // EMPTY is shown when the page is null or has no items.
        if (loadingMore && data != null) {
            questions.addAll(data);
        } else {
            questions.clear();
            if (data != null && data.size() != 0) {
                questions.addAll(data);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }
        // The footer follows onProgress. For example, page 2 of 3 shows the load-more footer and
        // page 3 of 3 shows the no-more footer.
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // A failed load-more keeps the loaded questions on screen; only a failed refresh shows the
        // error text.
        if (!loadingMore) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void onFinished() {
        // During a refresh this sets the empty state; during a load-more it leaves the layout
        // alone.
        if (!loadingMore) {
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }
}
