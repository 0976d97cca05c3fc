/*
 * Submits the content blocks of an answer through a KnowledgeAnswerPresenter model and reports the
 * outcome to a KnowledgeStatusView. No loading state is shown, so the callbacks only report
 * success or failure. Cancelling calls the model's release.
 */
package com.cysaria.health.doctor.presenter4;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.knowledge.KnowledgeAnswerPresenter;
import com.cysaria.health.doctor.knowledge2.KnowledgeStatusView;
import com.cysaria.health.doctor.widget.richtext.RichTextEditor;

import java.util.List;

/**
 * 回复问题表现层
 */
public class KnowledgeEditPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Both methods cast model to KnowledgeAnswerPresenter, so an override must still return one.
     */
    protected KnowledgeAnswerPresenter newModel() {
        return new KnowledgeAnswerPresenter();
    }

    /**
     * 提交内容block
     * @param answerId 答案的id
     * @param blocks 内容block
     */
    public void submitAnswer(String answerId, List<RichTextEditor.ContentBlock> blocks) {
        ((KnowledgeAnswerPresenter) model).submitAnswer(answerId, blocks, new VoidObserver() {
            // The answer id and blocks go to the model unchanged. This method makes no check on
            // either of them.
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((KnowledgeStatusView) view).onSubmitSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((KnowledgeStatusView) view).onSubmitFailure();
            }
        });
    }

    /**
     * 取消回复
     */
    public void cancelSubmit() {
        ((KnowledgeAnswerPresenter) model).release();
    }

}
