/*
 * Shows the paginated comments on one answer and lets the user post and delete comments. The
 * answer comes from the launching intent, and every request goes through CommentPresenter, which
 * answers through the KnowledgeResultView callbacks. onProgress stores currentPage and totalPages,
 * and showItems then either replaces the list on a refresh or appends to it on a load-more,
 * depending on the loadingMore flag recorded when the request was made. Posting disables the send
 * button until showResult or showPostFailure runs, and a successful post is inserted at the top
 * without a reload. The comments list is shared with QACommentAdapter, so each change to it is
 * followed by notifyDataSetChanged.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.GsonBuilder;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.QACommentAdapter;
import com.cysaria.health.doctor.presenter4.CommentPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeResultView;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeCommentVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */

public class QACommentActivity extends BaseActivity implements KnowledgeResultView {
    private NormalTitleBar titleBar;
    private QACommentAdapter commentAdapter;
    private ImageView sendButton;
    private EditText commentEditText;
    /**
     * The same list instance is handed to the adapter in initViews and is changed in place, never
     * replaced, so the adapter always reads the current items.
     */
    List<KnowledgeCommentVO> comments = new ArrayList<>();
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private KnowledgeAnswerVO answer;
    /**
     * Stays 0 until the first loadComments sets it to 1, which lets the scroll listener's
     * currentPage < 1 check ignore load-more before any page was requested.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Records whether the request in flight is a load-more, so showItems knows whether to append
     * or replace.
     */
    private boolean loadingMore;
    /**
     * Assigned only in showDeletingDialog and dismissed in showMessage, so showMessage expects
     * showDeletingDialog to have run first.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        // The returned object becomes BaseActivity's presenter field, which the rest of this class
        // casts to CommentPresenter.
        return applyStatusBar();
    }

    protected CommentPresenter applyStatusBar() {
        return new CommentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_comment);
        initViews();
        initListeners();
        // Runs last because it can start the first load, which needs the views and refresh layout
        // already set up.
        loadAnswerFromIntent();
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightLayout().setVisibility(View.INVISIBLE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        // Starts in the SUCCESS state so no empty or error text shows before the first response
        // arrives.
        loadDataLayout.setEmptyText("暂无评论,快来抢个沙发吧")
                .setErrorText("加载评论列表失败,下拉刷新重试").setReloadBtnVisible(false).setStatus(LoadDataLayout.SUCCESS);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new QACommentAdapter(comments);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        commentEditText = (EditText) findViewById(R.id.et_comment_content);
        sendButton = (ImageView) findViewById(R.id.btn_send);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load-more would reset currentPage while the next page is
                // still pending, so the refresh is refused and its spinner stopped at once.
                if (!commentAdapter.isLoadingMore()) {
                    loadComments(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Skips when nothing has been requested yet or another request is running. For
                // example, with currentPage 2 and totalPages 5 this asks for page 3; with 5 of 5
                // it does nothing.
                if (currentPage < 1 || commentAdapter.isLoadingMore() || refreshLayout.isRefreshing()) {
                    return;
                }
                if (currentPage < totalPages) {
                    commentAdapter.showLoadMoreFooter();
                    // Scrolls to the footer so its loading indicator is visible while the next
                    // page is fetched.
                    recyclerView.scrollToPosition(commentAdapter.getItemCount() - 1);
                    loadComments(true);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.showMessage("没有评论内容");
                    return;
                }
                ((CommentPresenter) presenter).loadCommentResult(answer.getId(), comment);
                onCancel();
                // Stays disabled until showResult or showPostFailure re-enables it, which blocks
                // duplicate posts of the same text.
                sendButton.setEnabled(false);
            }
        });
    }

    /**
     * 从Intent中传过来Answer
     */
    public void loadAnswerFromIntent() {
        // A null extra and an object of any other type both take the else branch, which closes the
        // screen without loading.
        Serializable answer = getIntent().getSerializableExtra("extra_answer");
        if (answer != null && answer instanceof KnowledgeAnswerVO) {
            this.answer = (KnowledgeAnswerVO) answer;
            loadComments(false);
        } else {
            ToastUtils.showMessage("获取评论数据失败");
            onBackPressed();
        }
    }

    /**
     * A refresh always asks for page 1 and resets currentPage before the request. A load-more asks
     * for currentPage + 1 and leaves currentPage for onProgress to advance.
     */
    private void loadComments(boolean loadingMore) {
        this.loadingMore = loadingMore;
        int page;
        if (loadingMore) {
            page = currentPage + 1;
            setLoadingFooter(true);
        } else {
            page = 1;
            currentPage = 1;
            showLoadingIndicator();
            setLoadingFooter(false);
        }
        ((CommentPresenter) presenter).loadComments(answer.getId(), page);
    }

    private void setLoadingFooter(boolean loading) {
        if (commentAdapter != null) {
            commentAdapter.setLoadingMore(loading);
        }
    }

    public void showDeleteDialog(final KnowledgeCommentVO comment) {
        // Nothing is deleted until the user confirms; the chosen comment object is passed to the
        // presenter unchanged.
        NotifyDialog deleteDialog = new NotifyDialog(this, false, "确认删除这条评论吗?", "删除");
        deleteDialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                ((CommentPresenter) presenter).deleteComment(comment);
            }
        });
        deleteDialog.show();
    }

    @Override
    public void showLoadingIndicator() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoadingIndicator() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showResult(WSResult e) {
        sendButton.setEnabled(true);
        // The extra carries the new comment as JSON; an empty value is handled as a failed post.
        String comment = e.getExtra();
        if (!TextUtils.isEmpty(comment)) {
            setResult(Activity.RESULT_OK);
            ToastUtils.showMessage("发表成功");
            commentEditText.setText("");
            KnowledgeCommentVO result = new GsonBuilder().create().fromJson(comment,
                    KnowledgeCommentVO.class);
            // Inserted at index 0 so the new comment shows first, and the status is forced to
            // SUCCESS in case the empty text was showing.
            comments.add(0, result);

            commentAdapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        } else {
            showPostFailure();
        }
    }

    @Override
    public void showPostFailure() {
        sendButton.setEnabled(true);
        ToastUtils.showMessage("发送评论失败");
    }

    @Override
    public void showItems(List<KnowledgeCommentVO> datas) {
        if (loadingMore) {
            comments.addAll(datas);
        } else {
            // Only a refresh stops the spinner and replaces the list; a load-more appends to what
            // is already shown.
            hideLoadingIndicator();
            comments.clear();
            if (datas.size() != 0) {
                comments.addAll(datas);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }
        // The footer follows the paging state from onProgress. For example, page 1 of 3 shows the
        // load-more footer and page 3 of 3 shows the no-more footer.
        if (currentPage < totalPages) {
            commentAdapter.showLoadMoreFooter();
        } else {
            commentAdapter.showNoMoreFooter();
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onProgress(int current, int total) {
        this.currentPage = current;
        this.totalPages = total;
    }

    @Override
    public void onDismiss2() {
        // Empties the shared list and switches the layout to its empty text.
        comments.clear();
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void showDeletingDialog() {
        loadingDialog = new LoadingDialog(this, "删除中...", false);
        loadingDialog.show();
    }

    @Override
    public void showMessage(String result) {
        loadingDialog.dismiss();
        ToastUtils.showMessage(result);
    }
}
