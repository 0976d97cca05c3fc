/*
 * Shows one question with its rich-text body and a paginated list of its answers, and sends the
 * user either to write an answer or to view their own. The question comes from the intent and can
 * later be replaced by a refreshed copy from the presenter through showQuestion, which renders it
 * again through loadQuestion. Answer pages work like the other list screens: loadAnswers records
 * whether the request is a load-more, onProgress stores currentPage and totalPages, and
 * showAnswersPage appends or replaces. Returning from the submit or answer-detail screens with
 * RESULT_OK reloads both the question and the answers. A tall body is cut to a fixed height, with
 * a control to expand it.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AnswerListAdapter;
import com.cysaria.health.doctor.presenter4.KnowledgeDetailPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeDetailView;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.widget.richtext.RichTextView;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情界面
 */

public class QADetailActivity extends BaseActivity implements KnowledgeDetailView {
    private TextView answerCountText;
    private TextView questionTitle;
    private RichTextView contentView;
    private RecyclerView recyclerView;
    /**
     * Request codes that onActivityResult switches on, so each must differ from the other codes
     * handled there.
     */
    private final int requestSubmit = 101;
    private final int requestDetail = 103;
    private KnowledgeQuestionVO question;
    private List<KnowledgeAnswerVO> answers = new ArrayList<>();
    private AnswerListAdapter answerAdapter;
    private SwipeRefreshLayout refreshLayout;
    private int currentPage;
    private int totalPages;
    private boolean loadingMore;
    /**
     * Filled by showAnswer after loadQuestion asks the presenter for it, and null until then,
     * which the action button checks before opening it.
     */
    private KnowledgeAnswerVO myAnswer;
    private LoadDataLayout loadDataLayout;
    private TextView answerActionButton;
    private View showTotalView;

    @Override
    protected BasePresenter createPresenter() {
        return applyStatusBar();
    }

    protected KnowledgeDetailPresenter applyStatusBar() {
        return new KnowledgeDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        initViews();
        initListeners();
        // loadQuestion must run first because loadAnswers reads question.getId().
        loadQuestion();
        loadAnswers(false);
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        loadDataLayout.setReloadBtnVisible(false).setEmptyText("暂无回答,发表一下你的见解吧")
                .setErrorText("加载回答列表失败,下拉刷新重试").setStatus(LoadDataLayout.SUCCESS);
        questionTitle = (TextView) findViewById(R.id.tv_question);
        contentView = (RichTextView) findViewById(R.id.richTextView);
        // Nested scrolling is turned off on both the body and the answer list, so neither starts
        // nested scrolls of its own.
        contentView.setNestedScrollingEnabled(false);
        showTotalView = findViewById(R.id.tv_show_total);
        answerCountText = (TextView) findViewById(R.id.tv_answer_count);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        answerAdapter = new AnswerListAdapter(answers);
        recyclerView.setAdapter(answerAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        answerActionButton = (TextView) findViewById(R.id.tv_answer_action);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!answerAdapter.isLoadingMore()) {
                    // A refresh reloads the question as well, so the marker and answer ids behind
                    // the action button are current.
                    loadAnswersByIds(question.getId());
                    loadAnswers(false);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Uses the same guards as the other list screens. For example, page 2 of 4 asks
                // for page 3, and page 4 of 4 does nothing.
                if (currentPage < 1 || answerAdapter.isLoadingMore() || refreshLayout.isRefreshing()) {
                    return;
                }
                if (currentPage < totalPages) {
                    answerAdapter.showLoadMoreFooter();
                    recyclerView.scrollToPosition(answerAdapter.getItemCount() - 1);
                    loadAnswers(true);
                }
            }
        });

        answerActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question == null) {
                    ToastUtils.showMessage("获取问答信息失败,请稍后再试");
                    return;
                }
                // The branch is chosen by the button's current text, which loadQuestion sets. Any
                // text other than goto_answer opens the user's own answer.
                String answerAction = answerActionButton.getText().toString();
                if (answerAction.equals(getResources().getString(R.string.goto_answer))) {
                    Intent submitIntent = new Intent(QADetailActivity.this, NewSubmitAnswerActivity.class);
                    submitIntent.putExtra("extra_question_id", question.getId());
                    submitIntent.putExtra("extra_question_title", question.getTitle());
                    // A RESULT_OK from this screen reloads the question and the answers in
                    // onActivityResult.
                    startActivityForResult(submitIntent, requestSubmit);
                } else {
                    // myAnswer arrives asynchronously through showAnswer, so a tap before it has
                    // loaded only shows a toast.
                    if (myAnswer != null) {
                        Intent answerDetailIntent = new Intent(QADetailActivity.this, AnswerDetailActivity.class);
                        answerDetailIntent.putExtra("extra_answer", myAnswer);
                        startActivityForResult(answerDetailIntent, requestDetail);
                    } else {
                        ToastUtils.showMessage("获取回答详情失败,请稍后重试");
                    }
                }
            }
        });

        showTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding restores wrap_content height and focus on the content. The layout
                // listener removed itself when it collapsed the body, so it does not collapse it
                // again.
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentView.setContentFocusable(true);
                showTotalView.setVisibility(View.GONE);
            }
        });

        // 内容超出最大高度时折叠,并显示展开按钮
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Collapses when both margins plus the content height exceed maxHeight. For
                // example, with an 8px margin, a 200px maximum and 190px of content, 8*2 + 190 =
                // 206 > 200, so the body collapses; with 180px of content the sum is 196, so it
                // stays wrap_content.
                int margin = getResources().getDimensionPixelOffset(R.dimen.margin_small);
                final int maxHeight = getResources().getDimensionPixelOffset(R.dimen.dp_200);
                if (margin * 2 + contentView.getContentView().getMeasuredHeight() > maxHeight) {
                    // The new layout params are posted so they apply after the current layout pass
                    // rather than inside it.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                            contentView.setContentFocusable(false);
                            showTotalView.setVisibility(View.VISIBLE);
                        }
                    });
                    // Removed once the body has collapsed, so later layouts, including the one
                    // that expanding causes, do not collapse it again.
                    contentView.removeOnLayoutChangeListener(this);
                } else {
                    contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    showTotalView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadQuestion() {
        Serializable extra = getIntent().getSerializableExtra("extra_questions");
        if (extra != null && extra instanceof KnowledgeQuestionVO) {
            // Keeps a question already set by showQuestion instead of overwriting it with the
            // intent extra, but the extra must still be present for anything to render.
            if (question == null)
                this.question = (KnowledgeQuestionVO) extra;
            String title = question.getTitle();
            questionTitle.setText(title);
            String content = question.getContent();
            contentView.setHtml(content);
            // A marker equal to the question id, with both passed through ValueUtils.orEmpty, sets
            // the button to preview_mine_answer and asks the presenter for the answer in
            // answerIds, which comes back through showAnswer. Otherwise the button offers
            // goto_answer.
            if (ValueUtils.orEmpty(question.getMarker()).equals(ValueUtils.orEmpty(question.getId()))) {
                answerActionButton.setText(getResources().getString(R.string.preview_mine_answer));
                String answerIds = question.getAnswerIds();
                ((KnowledgeDetailPresenter) presenter).loadAnswerDetail(answerIds);
            } else {
                answerActionButton.setText(getResources().getString(R.string.goto_answer));
            }
        } else {
            ToastUtils.showMessage("获取问答详情失败");
            onBackPressed();
        }
    }

    /**
     * A refresh asks for page 1 and resets currentPage first. A load-more asks for currentPage + 1
     * and leaves currentPage for onProgress to advance.
     */
    private void loadAnswers(boolean loadingMore) {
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
        ((KnowledgeDetailPresenter) presenter).loadAnswers(page, question.getId());
    }

    private void setLoadingFooter(boolean loading) {
        if (answerAdapter != null) {
            answerAdapter.setLoadingMore(loading);
        }
    }

    /**
     * 根据问题id刷新问题详情
     */
    private void loadAnswersByIds(String questionId) {
        ((KnowledgeDetailPresenter) presenter).loadQuestionDetail(questionId);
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
        this.totalPages = total;
    }

    @Override
    public void showAnswersPage(List<KnowledgeAnswerVO> datas, int total) {
        if (loadingMore) {
            answers.addAll(datas);
        } else {
            answers.clear();
            if (datas.size() != 0) {
                // The answer count is written only on a refresh that has results; load-more pages
                // leave the header text unchanged.
                String format = String.format(getResources().getString(R.string.answers_count), total);
                answerCountText.setText(format);
                answers.addAll(datas);
                loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            } else {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            }
        }
        if (currentPage < totalPages) {
            answerAdapter.showLoadMoreFooter();
        } else {
            answerAdapter.showNoMoreFooter();
        }
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAnswersLoadError() {
        // Clears the adapter's loading flag so later load-more or refresh requests are not
        // blocked. After a failed load-more, the answers already shown stay visible.
        setLoadingFooter(false);
        if (!loadingMore) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showNoAnswers() {
        setLoadingFooter(false);
        // Only a refresh clears the list and the count header; a load-more that finds nothing
        // keeps what is shown.
        if (!loadingMore) {
            answers.clear();
            answerAdapter.notifyDataSetChanged();
            answerCountText.setText("");
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void showManuscript(AnswerManuscript manuscript) {

    }

    /**
     * 问答详情 视图层调用
     */
    @Override
    public void showAnswer(KnowledgeAnswerVO toAnswer) {
        this.myAnswer = toAnswer;
    }

    /**
     * 刷新问卷 视图层调用
     */
    @Override
    public void showQuestion(KnowledgeQuestionVO toQuestion) {
        // Stored before loadQuestion runs, so that method keeps this copy instead of the intent
        // extra.
        this.question = toQuestion;
        loadQuestion();
    }

    /**
     * 刷新问卷出错
     */
    @Override
    public void showQuestionRefreshError() {
        ToastUtils.showMessage("刷新问题失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; any other result leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:
                    loadAnswers(false);
                    break;
                // Submit and detail returns reload the question as well as the answers, because
                // the question's marker decides what the action button shows.
                case requestSubmit:
                    loadAnswersByIds(question.getId());
                    loadAnswers(false);
                    break;
                case requestDetail:
                    loadAnswersByIds(question.getId());
                    loadAnswers(false);
                    break;
            }
        }
    }
}
