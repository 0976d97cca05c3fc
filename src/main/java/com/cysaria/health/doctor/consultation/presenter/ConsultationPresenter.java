/*
 * Backs a consultation detail screen and its comment thread: it fetches the consultation, pages
 * its comments, and sends text, guide or image replies through ConsultationRepository, reporting
 * each outcome to the detail view through observer callbacks. The send and comment methods read
 * only the id from the Consultation passed in, so it must be non-null. closeConsultation is purely
 * local and asks the model to save a draft for the id without a connectivity check. Comment
 * loading reports progress and completion to the view, while the send methods report only success
 * or failure.
 */
package com.cysaria.health.doctor.consultation.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.consultation.ConsultationRepository;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationComment;
import com.cysaria.health.doctor.view2.ConsultationDetailView;

import java.util.List;

/**
 * Presenter for one consultation and its comment thread. Most methods check connectivity first and
 * call view.showError when offline; loadConsultation instead calls showConsultationLoadError(true).
 */
public class ConsultationPresenter extends BasePresenter<ConsultationDetailView, ConsultationRepository> {

    @Override
    protected BaseModel createModel() {
        return createConsultationModel();
    }

    /**
     * Protected factory behind createModel; a subclass can override it to supply another
     * ConsultationRepository.
     */
    protected ConsultationRepository createConsultationModel() {
        return new ConsultationRepository();
    }

    public void loadConsultation(String consultationId) {
        if (isNetworkAvailable()) {
            // A failed request passes false to showConsultationLoadError, and the offline branch
            // passes true, so the view can tell the two apart.
            model.loadConsultation(consultationId, new ResultObserver<Consultation>() {
                @Override
                public void onResultNext(Consultation result) {
                    super.onResultNext(result);
                    view.showConsultation(result);
                }

                @Override
                public void onResultError(Throwable t) {
                    super.onResultError(t);
                    view.showConsultationLoadError(false);
                }

                // Empty, so nothing reaches the view after the result or error callback.
                @Override
                public void onResultComplete() {

                }
            });
        } else {
            view.showConsultationLoadError(true);
        }
    }

    /**
     * Calls model.saveDraft with the id only; no network check and no view update happen here.
     */
    public void closeConsultation(String consultationId) {
        model.saveDraft(consultationId);
    }

    /**
     * pageIndex is forwarded to the repository unchanged, and append is final so the observer can
     * pass it through to showComments as received.
     */
    public void loadComments(Consultation consultation, int pageIndex, final boolean append) {
        if (isNetworkAvailable()) {
            String consultationId = consultation.getId();
            model.loadComments(consultationId, pageIndex, new ListObserver<ConsultationComment>() {
                @Override
                public void onListNext(List<ConsultationComment> result) {
                    super.onListNext(result);
                    view.showComments(result, append);
                }

                @Override
                public void onProgressUpdate(int max, int progress) {
                    view.onProgress(max, progress);
                }

                // A failed page only hides the loading state; no error message is shown and the
                // comment list is left as it was.
                @Override
                public void onListError(Throwable t) {
                    super.onListError(t);
                    view.hideLoading();
                }

                @Override
                public void onListComplete() {
                    view.onDismiss2();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * text is final so the observer can capture it. The view shows the reply only after the server
     * accepts it; on failure the view shows the send failure instead.
     */
    public void sendText(Consultation consultation, final String text) {
        if (isNetworkAvailable()) {
            String consultationId = consultation.getId();
            model.submitComment(consultationId, text, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    // The first argument to onReplySent differs per send method: 11 for text, 12 for
                    // image, 13 for guide. Keep these consistent with what the view expects.
                    view.onReplySent(11, text);
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    view.showSendFailure();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * The guide id travels through the same submitComment call as a text reply, so the server
     * receives it as the comment body; on success the view gets code 13 and a fixed bracketed
     * label rather than the id.
     */
    public void sendGuide(Consultation consultation, final String guideId) {
        if (isNetworkAvailable()) {
            String consultationId = consultation.getId();
            model.submitComment(consultationId, guideId, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    view.onReplySent(13, "[用药指南]");
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    view.showSendFailure();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * The string is handed to model.uploadAttachment instead of submitComment; on success the view
     * gets code 12 and a fixed bracketed label rather than the URL.
     */
    public void sendImage(Consultation consultation, final String uploadedUrl) {
        if (isNetworkAvailable()) {
            String consultationId = consultation.getId();
            model.uploadAttachment(consultationId, uploadedUrl, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    view.onReplySent(12, "[图片]");
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    view.showSendFailure();
                }
            });
        } else {
            view.showError();
        }
    }

}
