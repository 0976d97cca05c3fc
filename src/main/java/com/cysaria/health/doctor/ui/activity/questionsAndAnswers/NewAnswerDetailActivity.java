/*
 * Answer detail screen driven by AnswerDetailPresenter. Creation requires a KnowledgeAnswerVO in
 * the intent, shows it at once and wires like, oppose, comments and delete. It then asks the
 * presenter to reload the answer by id so the counts are current. showAnswer refreshes every field
 * and replaces the stored answer, which supplies the id for all later requests. A saved like or
 * oppose, or a changed comment list, sets RESULT_OK and reloads. The HTML content is parsed with
 * its pictures fetched on an IO thread, then scaled to the text's width on the main thread.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.knowledge2.KnowledgeAnswerView;
import com.cysaria.health.doctor.presenter4.AnswerDetailPresenter;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;

import java.io.Serializable;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 回答详情: the answer passed as "extra_answer", reloaded by its id; like, oppose, its comments and
 * delete. RESULT_OK tells the caller that the answer changed.
 */
public class NewAnswerDetailActivity extends BaseActivity implements KnowledgeAnswerView {

    /**
     * addLikeOrOppose: the comment type of an answer, and the two choices.
     */
    private static final String COMMENT_TYPE_ANSWER = "answer";
    private static final int LIKE = 1;
    private static final int OPPOSE = 0;
    /**
     * Request code for QACommentActivity; onActivityResult matches it to learn that the comments
     * may have changed.
     */
    private static final int COMMENT_REQUEST_CODE = 301;

    private TextView questionTitleText, doctorNameText, contentText, likeText, opposeText, commentsText;
    private KnowledgeAnswerVO answer;
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return new AnswerDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        questionTitleText = (TextView) findViewById(R.id.tv_question_title);
        doctorNameText = (TextView) findViewById(R.id.tv_doctor_name);
        contentText = (TextView) findViewById(R.id.tv_answer_content);
        likeText = (TextView) findViewById(R.id.tv_answer_like);
        opposeText = (TextView) findViewById(R.id.tv_answer_oppose);
        commentsText = (TextView) findViewById(R.id.tv_answer_comments);

        Serializable extra = getIntent().getSerializableExtra("extra_answer");
        // The instanceof test also rejects a missing extra, so the screen closes with a toast
        // instead of working on a null answer. The return skips the wiring below, which reads
        // answer.
        if (!(extra instanceof KnowledgeAnswerVO)) {
            ToastUtils.showMessage("获取回答详情失败,请稍后重试");
            finish();
            return;
        }
        // This must run before the listeners and the reload, since both read the answer field it
        // sets.
        showAnswer((KnowledgeAnswerVO) extra);

        likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnswerDetailPresenter) presenter).updateAnswer(answer.getId(), COMMENT_TYPE_ANSWER, LIKE);
            }
        });
        opposeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnswerDetailPresenter) presenter).updateAnswer(answer.getId(), COMMENT_TYPE_ANSWER, OPPOSE);
            }
        });
        commentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAnswerDetailActivity.this, QACommentActivity.class);
                // The comments screen receives the latest copy of the answer, including any reload
                // since creation.
                intent.putExtra("extra_answer", (Serializable) answer);
                startActivityForResult(intent, COMMENT_REQUEST_CODE);
            }
        });
        findViewById(R.id.tv_answer_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AnswerDetailPresenter) presenter).deleteAnswer(answer.getId());
            }
        });

        ((AnswerDetailPresenter) presenter).loadAnswer(answer.getId());
    }

    @Override
    public void showAnswer(KnowledgeAnswerVO answer) {
        // A null reload result is ignored, so after onCreate the field always keeps the last real
        // answer.
        if (answer == null) {
            return;
        }
        this.answer = answer;
        questionTitleText.setText(answer.getQuestionTitle());
        doctorNameText.setText(answer.getDoctorName());
        showContent(answer.getContent() == null ? "" : answer.getContent());
        Integer likeNum = answer.getLikeNum();
        // A null count shows as 0; for example, a null likeNum gives the like label followed by "
        // 0".
        likeText.setText(getString(R.string.wc_answer_like) + " " + (likeNum == null ? 0 : likeNum));
        // Integer.valueOf(1).equals tolerates a null flag, which leaves the view unselected; only
        // the value 1 selects it.
        likeText.setSelected(Integer.valueOf(1).equals(answer.getHasLiked()));
        opposeText.setSelected(Integer.valueOf(1).equals(answer.getHasOpposed()));
        Integer commentNum = answer.getCommentNum();
        commentsText.setText(getString(R.string.wc_answer_comments) + " " + (commentNum == null ? 0 : commentNum));
    }

    /**
     * The content with its pictures, which the ImageLoader fetches (as the question's detail shows
     * an answer's picture) off the main thread; each is then shown as wide as the text.
     */
    private void showContent(final String html) {
        Observable.fromCallable(new Callable<Spanned>() {
            @Override
            public Spanned call() {
                // This runs on the IO scheduler, so each picture's bitmap load blocks that thread
                // rather than the UI.
                return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(NewAnswerDetailActivity.this, source);
                        if (bitmap == null) {
                            return null;
                        }
                        Drawable picture = new BitmapDrawable(getResources(), bitmap);
                        // Bounds start at the bitmap's own size so the subscriber can read its
                        // aspect ratio. Without them the size check below would skip scaling.
                        picture.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        return picture;
                    }
                }, null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Spanned>() {
            @Override
            public void accept(final Spanned content) {
                int width = contentText.getWidth();
                if (width == 0) {
                    // Not laid out yet: the pictures are fitted once the text has its width.
                    contentText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // The listener removes itself first, so it fires only once. The re-run
                            // of accept adds a new listener if the width is still 0.
                            v.removeOnLayoutChangeListener(this);
                            accept(content);
                        }
                    });
                }
                for (ImageSpan picture : content.getSpans(0, content.length(), ImageSpan.class)) {
                    Rect size = picture.getDrawable().getBounds();
                    if (width > 0 && size.width() > 0) {
                        // Width follows the text, and height keeps the ratio with integer
                        // division; for example, width 1080 and a 400×300 picture give 1080×810.
                        picture.getDrawable().setBounds(0, 0, width, width * size.height() / size.width());
                    }
                }
                // The text is set on every run. Before layout it shows pictures at bitmap size,
                // and it is set again, scaled, after the layout callback.
                contentText.setText(content);
            }
        });
    }

    /**
     * Like or oppose accepted: the answer is reloaded for its new counts.
     */
    @Override
    public void onEvaluationSaved(String commentType, int likeOrOppose) {
        // RESULT_OK is set before the reload, so the caller refreshes even if the reload then
        // fails.
        setResult(Activity.RESULT_OK);
        ((AnswerDetailPresenter) presenter).loadAnswer(answer.getId());
    }

    /**
     * Like or oppose refused.
     */
    @Override
    public void onEvaluationFailed(String commentType, int likeOrOppose) {
        // Nothing is reloaded and RESULT_OK is not set, so the counts stay as shown.
        ToastUtils.showMessage(getString(R.string.wc_operation_failure));
    }

    /**
     * The answer could not be reloaded; the one passed in stays shown.
     */
    @Override
    public void showLoadError() {
        ToastUtils.showMessage("获取回答详情失败,请稍后重试");
    }

    /**
     * Deleting: shown until showMessage reports the outcome.
     */
    @Override
    public void showDeletingDialog() {
        // A new dialog is made for each delete. showMessage dismisses the latest one before its
        // toast, and skips the dismiss when no delete has started.
        loadingDialog = new LoadingDialog(this, "删除中...", false);
        loadingDialog.show();
    }

    @Override
    public void showMessage(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showMessage(message);
    }

    @Override
    public void showManuscript(AnswerManuscript manuscript) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the comments screen counts. It marks this answer as changed for
        // the caller and reloads the comment count.
        if (requestCode == COMMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            ((AnswerDetailPresenter) presenter).loadAnswer(answer.getId());
        }
    }
}
