/*
 * Shows a question, with its title and its HTML body in a read-only RichEditor, above a paged list
 * of its answers. A button either opens the answer editor or previews the user's existing answer.
 * onCreate runs loadQuestion, which reads the question from the intent and asks
 * KnowledgeDetailPresenter for either the existing answer or a saved draft. loadData(false) then
 * requests answer page 1. Pull-to-refresh and RESULT_OK returns from the editor or answer detail
 * screens request a fresh question detail. Its showQuestion callback reruns loadQuestion with the
 * new data. The answer list reloads alongside. The body is clamped to a maximum height until the
 * user expands it.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.annotation.SuppressLint;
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
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.common.widget.refresh.RecyclerViewOnScrollListener;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.AnswerListAdapter;
import com.cysaria.health.doctor.presenter4.KnowledgeDetailPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeDetailView;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.widget.richeditor.RichEditor;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.KnowledgeQuestionVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情界面
 */
public class NewQADetailActivity extends BaseActivity implements KnowledgeDetailView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadDataLayout loadDataLayout;
    private TextView questionView;
    private RichEditor richTextView;
    private RecyclerView recyclerView;
    private AnswerListAdapter adapter;
    private TextView answerCountView;
    /**
     * 提交/预览"我的回答"按钮
     */
    private TextView answerActionView;
    /**
     * 问题
     */
    private KnowledgeQuestionVO question;
    /**
     * Draft delivered by showManuscript. When present, it is handed to the answer editor. It stays
     * null in preview mode, where no draft is requested.
     */
    private AnswerManuscript manuscript;
    /**
     * The user's existing answer, delivered by showAnswer. The preview branch of the button opens
     * it. While it is null, a toast is shown instead.
     */
    private KnowledgeAnswerVO selectedAnswer;
    /**
     * Starts at 0, so the load-more guard stays closed until loadData(false) sets it to 1.
     */
    private int currentPage;
    private int totalPages;
    private boolean loading;
    /**
     * Expand control. The layout listener shows it when the body is clamped, and a tap restores
     * wrap_content height.
     */
    private View totalView;
    /**
     * 回答问题的请求码标识
     */
    private final int answerRequestCode = 101;
    /**
     * 回答详情的请求码标识
     */
    private final int detailRequestCode = 103;
    private List<KnowledgeAnswerVO> answers = new ArrayList<>();
    /**
     * Counts showLoadingIndicator calls not yet matched by hideLoadingIndicator. The spinner stops only when the
     * count returns to 0. For example, two overlapping requests give 2, and the spinner keeps
     * running after the first one finishes.
     */
    private int refreshCount = 0;

    @Override
    protected BasePresenter createPresenter() {
        return createDetailPresenter();
    }

    protected KnowledgeDetailPresenter createDetailPresenter() {
        return new KnowledgeDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        initViews();
        initListeners();
        // loadQuestion must run first because loadData reads question.getId().
        loadQuestion();
        loadData(false);
    }

    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_main));
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        loadDataLayout.setReloadBtnVisible(false)
                .setEmptyText("暂无回答,发表一下你的见解吧")
                .setErrorText("加载回答列表失败,下拉刷新重试")
                .setStatus(LoadDataLayout.SUCCESS);
        questionView = (TextView) findViewById(R.id.tv_question);
        richTextView = (RichEditor) findViewById(R.id.richTextView);
        // The editor is used only to render the question HTML, so input is disabled.
        richTextView.setInputEnabled(false);
        int dp8 = getApplicationContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny);
        richTextView.setPadding(dp8, dp8, dp8, dp8);
        totalView = findViewById(R.id.tv_show_total);
        answerCountView = (TextView) findViewById(R.id.tv_answer_count);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        adapter = new AnswerListAdapter(answers);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        answerActionView = (TextView) findViewById(R.id.tv_answer_action);
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh re-requests both the question detail and answer page 1. If a load-more
                // is flagged, the spinner that the gesture started is stopped directly and nothing
                // is requested.
                if (!adapter.isLoadingMore()) {
                    requestAnswerDetail(question.getId());
                    loadData(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (currentPage >= 1 && !adapter.isLoadingMore() && !swipeRefreshLayout.isRefreshing() && currentPage < totalPages) {
                    adapter.showLoadingFooter();
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    loadData(true);
                }
            }
        });

        answerActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question == null) {
                    ToastUtils.showMessage("获取问答信息失败,请稍后再试");
                    return;
                }
                // The mode is read from the button text. Any text starting with the goto_answer
                // string opens the editor, including the "(草稿)" suffix that showManuscript adds.
                // The preview text opens the existing answer.
                if (answerActionView.getText().toString().startsWith(getResources().getString(R.string.goto_answer))) {
                    Intent intent = new Intent(NewQADetailActivity.this, NewSubmitAnswerActivity.class);
                    intent.putExtra("extra_question_id", question.getId());
                    intent.putExtra("extra_question_title", question.getTitle());
                    if (manuscript != null) {
                        intent.putExtra("extra_has_answer_manuscript", manuscript);
                    }
                    startActivityForResult(intent, answerRequestCode);
                } else {
                    //预览我的回答
                    if (selectedAnswer != null) {
                        Intent intent = new Intent(NewQADetailActivity.this, NewAnswerDetailActivity.class);
                        intent.putExtra("extra_answer", selectedAnswer);
                        startActivityForResult(intent, detailRequestCode);
                    } else {
                        ToastUtils.showMessage("获取回答详情失败,请稍后重试");
                    }
                }
            }
        });

        totalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                richTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                totalView.setVisibility(View.GONE);
            }
        });

        // Clamps a tall question body. Example: with a margin of 10 px and a maximum of 200 px, a
        // measured height of 185 gives 205 > 200, so the body is capped at 200 px and the expand
        // control appears. A height of 170 gives 190, so the body keeps wrap_content.
        richTextView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int margin = getResources().getDimensionPixelOffset(R.dimen.margin_small);
                final int maxHeight = getResources().getDimensionPixelOffset(R.dimen.dp_200);
                if (margin * 2 + richTextView.getMeasuredHeight() > maxHeight) {
                    // The new layout params are posted rather than set inside the layout callback.
                    // They take effect after the current layout pass.
                    richTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            richTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                            totalView.setVisibility(View.VISIBLE);
                        }
                    });
                    // The listener is removed after the first clamp. Later layouts then cannot
                    // undo the user's expand through totalView.
                    richTextView.removeOnLayoutChangeListener(this);
                } else {
                    richTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    totalView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadQuestion() {
        // The extra is read on every call, but it only fills question when question is still null.
        // After showQuestion, the refreshed object is kept and the extra serves only as a presence
        // check.
        Serializable extra_questions = getIntent().getSerializableExtra("extra_questions");
        if (extra_questions != null && extra_questions instanceof KnowledgeQuestionVO) {
            if (question == null) {
                question = (KnowledgeQuestionVO) extra_questions;
            }
            String title = question.getTitle();
            questionView.setText(title);
            String content = question.getContent();
            richTextView.setHtml(content);
            // When marker matches the id (both passed through ValueUtils.orEmpty), the user has
            // answered. The button switches to preview and the answer is fetched by answerIds.
            // Otherwise a draft is requested and the button offers to answer.
            if (ValueUtils.orEmpty(question.getMarker()).equals(ValueUtils.orEmpty(question.getId()))) {
                answerActionView.setText(getResources().getString(R.string.preview_mine_answer));
                String answerIds = question.getAnswerIds();
                ((KnowledgeDetailPresenter) presenter).loadAnswerDetail(answerIds);
            } else {
                ((KnowledgeDetailPresenter) presenter).loadManuscript(question.getId());
                answerActionView.setText(getResources().getString(R.string.goto_answer));
            }
        } else {
            // A missing or wrongly typed extra shows a toast and leaves the screen.
            ToastUtils.showMessage("获取问答详情失败");
            onBackPressed();
        }
    }

    /**
     * Load-more requests currentPage + 1 and appends. Otherwise page 1 is requested, the list is
     * replaced, and the spinner is counted in through showLoadingIndicator.
     */
    private void loadData(boolean isLoadMore) {
        loading = isLoadMore;
        int pageNum = 1;
        if (isLoadMore) {
            // Example: after onProgress(2, 4), a load-more asks for page 3.
            pageNum = currentPage + 1;
            setAdapterLoading(true);
        } else {
            pageNum = 1;
            currentPage = pageNum;
            setAdapterLoading(false);
            showLoadingIndicator();
        }
        ((KnowledgeDetailPresenter) presenter).loadAnswers(pageNum, question.getId());
    }

    private void setAdapterLoading(boolean isLoading) {
        if (adapter != null) {
            adapter.setLoadingMore(isLoading);
        }
    }

    private void requestAnswerDetail(String questionId) {
        ((KnowledgeDetailPresenter) presenter).loadQuestionDetail(questionId);
    }

    @Override
    public void showLoadingIndicator() {
        if (swipeRefreshLayout != null) {
            refreshCount++;
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (swipeRefreshLayout != null) {
            refreshCount--;
            if (refreshCount == 0) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onProgress(int currentPage, int totalPages) {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    @Override
    public void showAnswersPage(List<KnowledgeAnswerVO> list, int totalNum) {
        // The count text changes only on a non-empty first page. An empty first page keeps the
        // previous count, unlike showNoAnswers.
        if (loading) {
            answers.addAll(list);
        } else {
            answers.clear();
            if (!(list.size() != 0)) {
                loadDataLayout.setReloadBtnVisible(false);
                loadDataLayout.setStatus(LoadDataLayout.EMPTY);
            } else {
                answerCountView.setText(String.format(getResources().getString(R.string.answers_count), totalNum));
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

    @Override
    public void showAnswersLoadError() {
        setAdapterLoading(false);
        if (!loading) {
            loadDataLayout.setStatus(LoadDataLayout.ERROR);
        }
    }

    @Override
    public void showNoAnswers() {
        // Unlike an empty page, this also clears the rows already shown and blanks the count. Both
        // happen only for a first-page load.
        setAdapterLoading(false);
        if (!loading) {
            answers.clear();
            adapter.notifyDataSetChanged();
            answerCountView.setText("");
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    /**
     * 获得当前问题已有的回答
     *
     * @param data 回答详情
     */
    @Override
    public void showAnswer(KnowledgeAnswerVO data) {
        selectedAnswer = data;
    }

    /**
     * 获得当前问题详情(用于刷新后获取问题的answerIds)
     *
     * @param data 问题详情
     */
    @Override
    public void showQuestion(KnowledgeQuestionVO data) {
        // Replacing question first makes loadQuestion keep this object. It then redraws the title,
        // body and button mode from the refreshed data.
        question = data;
        loadQuestion();
    }

    @Override
    public void showQuestionRefreshError() {
        // On failure, the screen is redrawn from the question already held.
        ToastUtils.showMessage("刷新问题失败");
        loadQuestion();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showManuscript(AnswerManuscript data) {
        manuscript = data;
        // The suffix is appended after goto_answer, so the click handler's startsWith check still
        // chooses the editor.
        answerActionView.setText(getResources().getString(R.string.goto_answer) + "(草稿)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Returning from the editor or the answer detail with RESULT_OK refreshes the
                // question, which updates the button mode, and reloads the answers. Request code
                // 102 reloads only the answers.
                case answerRequestCode:
                    requestAnswerDetail(question.getId());
                    loadData(false);
                    break;
                case 102:
                    loadData(false);
                    break;
                case detailRequestCode:
                    requestAnswerDetail(question.getId());
                    loadData(false);
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The editor is released before super.onDestroy. The null check covers a destroy that
        // happens before initViews found the view.
        if (richTextView != null) {
            richTextView.release();
            richTextView = null;
        }
        super.onDestroy();
    }
}
