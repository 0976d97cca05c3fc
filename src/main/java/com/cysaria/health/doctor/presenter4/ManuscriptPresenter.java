/*
 * Submits an answer's review through a ManuscriptUploader and saves manuscripts, reporting to a
 * KnowledgeStatusView. On a successful submit, the stored manuscript with the same id is deleted
 * through a new AnswerManuscriptRepository before the view is told. A failed submit leaves that
 * local copy in place. clearDraft delegates to the uploader's dismissLoading, and
 * publishManuscript notifies the view only when a save succeeds.
 */
package com.cysaria.health.doctor.presenter4;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.cache.AnswerManuscriptRepository;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.knowledge.ManuscriptUploader;
import com.cysaria.health.doctor.knowledge2.KnowledgeStatusView;

public class ManuscriptPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createManuscriptUploader();
    }

    protected ManuscriptUploader createManuscriptUploader() {
        return new ManuscriptUploader();
    }

    /**
     * id is final because the success callback uses it to pick the manuscript to delete; review
     * goes to uploadImages unchanged.
     */
    public void submitComment(final String id, String review) {
        ((ManuscriptUploader) model).uploadImages(id, review, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                // The locally stored manuscript is no longer needed once submitted.
                new AnswerManuscriptRepository().delete(id);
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
     * Calls the uploader's dismissLoading and nothing else; no request is made and the view gets
     * no callback.
     */
    public void clearDraft() {
        ((ManuscriptUploader) model).dismissLoading();
    }

    public void publishManuscript(AnswerManuscript manuscript) {
        ((ManuscriptUploader) model).saveManuscript(manuscript, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((KnowledgeStatusView) view).onDraftSaved();
            }

            @Override
            public void onVoidError(Throwable e) {
                // A failed save reaches only the base observer; the view receives no callback.
                super.onVoidError(e);
            }
        });
    }
}
