/*
 * Lists answers page by page, with a total count line, pull-to-refresh and loading of more rows
 * when scrolled to the end. onCreate starts loadData(false) for page 1 through the
 * AnswerListPresenter. Results return through onProgress, showAnswerCount and showAnswers.
 * showLoadingIndicator and hideLoadingIndicator toggle the SwipeRefreshLayout spinner. The loading
 * flag set by loadData decides whether rows are appended or replaced, and whether errors and empty
 * results change the LoadDataLayout status. A RESULT_OK return for request code 201 reloads from
 * page 1.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.MyAnswerListAdapter;
import com.cysaria.health.doctor.presenter4.AnswerListPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeListView;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回答列表界面
 */
public class MyAnswersActivity extends BaseActivity implements KnowledgeListView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private MyAnswerListAdapter adapter;
    /**
     * Page count as last set by onProgress. It stays 0 until then, which keeps load-more closed.
     */
    private int totalPages;
    /**
     * True when the pending request is a load-more. showAnswers, showLoadError and showEmpty read
     * it to decide what to change.
     */
    private boolean loading;
    private TextView answerCountView;
    /**
     * Same list instance the adapter was built with, so it is changed in place and never
     * reassigned.
     */
    private List<KnowledgeAnswerVO> answers = new ArrayList<>();
    private int currentPage = 1;

    @Override
    protected BasePresenter createPresenter() {
        return createAnswerPresenter();
    }

    protected AnswerListPresenter createAnswerPresenter() {
        return new AnswerListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answers);
        initViews();
        initListeners();
        loadData(false);
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // The reload button is hidden because the error text points to pull-to-refresh for retry.
        // The layout starts in SUCCESS, so no placeholder shows before the first result.
        loadDataLayout
                .setReloadBtnVisible(false)
                .setEmptyText("你还没有回答过问题哦,快去问答模块看看吧")
                .setErrorText("加载失败,下拉刷新重试")
                .setStatus(LoadDataLayout.SUCCESS);
        answerCountView = (TextView) findViewById(R.id.tv_total_answer_count);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        adapter = new MyAnswerListAdapter(answers);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh is ignored while the adapter is flagged as loading more. This
                // keeps a page-1 replace from overlapping an append.
                if (!adapter.isLoadingMore()) {
                    loadData(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads more only after page 1 is known, while pages remain, and when neither a
                // load-more nor a pull-to-refresh is running.
                if (currentPage >= 1 && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing() && currentPage < totalPages) {
                    adapter.showLoadingFooter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });
    }

    /**
     * Load-more requests currentPage + 1 and appends. Otherwise page 1 is requested, the list is
     * replaced, and the refresh spinner is shown through showLoadingIndicator.
     */
    private void loadData(boolean isLoadMore) {
        loading = isLoadMore;
        int pageNum = 1;
        if (isLoadMore) {
            pageNum = currentPage + 1;
            setAdapterLoading(true);
        } else {
            pageNum = 1;
            currentPage = pageNum;
            setAdapterLoading(false);
            showLoadingIndicator();
        }
        ((AnswerListPresenter) presenter).loadAnswers(pageNum);
    }

    private void setAdapterLoading(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoadingMore(isLoading);
        }
    }

    @Override
    public void showLoadingIndicator() {
        // swipeRefreshLayout is null before initViews runs, so a callback that early does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showAnswerCount(int totalElements) {
        // Shown from the first answer on; every load writes its total, so the count follows the list.
        if (answerCountView.getVisibility() == View.GONE) {
            answerCountView.setVisibility(View.VISIBLE);
        }
        answerCountView.setText("总共有" + totalElements + "个回答");
    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        // Both values feed the load-more guard and the footer choice in showAnswers.
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void showAnswers(List<KnowledgeAnswerVO> list) {
        // A null list on a load-more takes the replace branch. That branch clears the rows and
        // shows EMPTY.
        if (loading && list != null) {
            answers.addAll(list);
        } else {
            answers.clear();
            if (list == null || list.size() == 0) {
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            } else {
                answers.addAll(list);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            }
        }
        if (currentPage < totalPages) {
            adapter.showLoadMoreFooter();
        } else {
            adapter.showNoMoreFooter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed load-more keeps the rows and only clears the adapter's loading flag. A failed first
     * page shows ERROR.
     */
    @Override
    public void showLoadError() {
        setAdapterLoading(false);
        if (!loading) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showEmpty() {
        // Only a first-page load can turn the list into the EMPTY state. Rows already loaded
        // survive an empty load-more.
        if (!loading) {
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return for request code 201 reloads from page 1 with the spinner on. Other
        // codes and results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    showLoadingIndicator();
                    loadData(false);
                    break;
            }
        }
    }
}
