/*
 * Drives a consultation data screen: it loads one consultation by id, loads the data list for the
 * consultation the view currently holds, and sends the accept (startConsultation) or finish
 * (finishConsultation) request for it. The four request methods check connectivity first; offline
 * they report straight to the view and never touch the model. Online, each hands the repository an
 * anonymous observer whose callbacks update the view when the request resolves. loadData,
 * submitDiagnosis and endConsultation read the consultation, and the last two also the patient,
 * from the view, so the view must already hold them when these are called.
 */
package com.cysaria.health.doctor.consultation.presenter;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.data.consultation.ConsultationMessageRepository;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationData;
import com.cysaria.health.doctor.view2.ConsultationDataView;

import java.util.List;

public class ConsultationDataPresenter extends BasePresenter<ConsultationDataView, ConsultationMessageRepository> {

    @Override
    protected BaseModel createModel() {
        return createDataModel();
    }

    /**
     * Protected and typed as the concrete repository, so a subclass can override it to supply
     * another ConsultationMessageRepository; createModel returns whatever this gives.
     */
    protected ConsultationMessageRepository createDataModel() {
        return new ConsultationMessageRepository();
    }

    /**
     * Answers synchronously from model.hasDraft with the key as given; no connectivity check and
     * no view call.
     */
    public boolean isAvailable(String key) {
        return model.hasDraft(key);
    }

    public void loadConsultationData(String consultationId) {
        if (isNetworkAvailable()) {
            // The flag passed to showConsultationLoadError tells the view why loading failed:
            // false here for a failed request, true in the offline branch below.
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

                // Left empty, so after the result or error callback the view gets no further call.
                @Override
                public void onResultComplete() {

                }
            });
        } else {
            view.showConsultationLoadError(true);
        }
    }

    public void loadData() {
        if (isNetworkAvailable()) {
            // hideProgress is called from the next, error and complete callbacks, so on one
            // request it can run more than once and the view has to accept repeated calls.
            view.showProgress();
            // getConsultation must return a non-null consultation here, since its id is read
            // before the request starts.
            Consultation consultation = view.getConsultation();
            model.loadConsultationData(consultation.getId(), new ListObserver<ConsultationData>() {
                @Override
                public void onListNext(List<ConsultationData> result) {
                    super.onListNext(result);
                    view.hideProgress();
                    view.showDataList(result);
                }

                // Progress updates are ignored for this list.
                @Override
                public void onProgressUpdate(int max, int progress) {

                }

                @Override
                public void onListError(Throwable t) {
                    super.onListError(t);
                    view.hideProgress();
                    // A failed load shows the empty state rather than an error message;
                    // hideRefresh is only reached through onListComplete.
                    view.showEmpty();
                }

                @Override
                public void onListComplete() {
                    view.hideProgress();
                    view.hideRefresh();
                }
            });
        } else {
            // Offline, showProgress is never called, so there is nothing to hide.
            view.showError();
        }
    }

    /**
     * Submit is disabled while the request is in flight so it cannot be sent twice. Both outcomes
     * re-enable it. Only success hides the actions and reports the acceptance.
     */
    public void submitDiagnosis() {
        if (isNetworkAvailable()) {
            view.setSubmitEnabled(false);
            view.showProgress();
            Consultation consultation = view.getConsultation();
            Patient patient = view.getPatient();
            model.startConsultation(consultation, patient, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    view.setSubmitEnabled(true);
                    view.hideProgress();
                    view.setActionsHidden(true);
                    view.onAcceptSuccess();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    view.setSubmitEnabled(true);
                    view.hideProgress();
                    view.onAcceptFailure();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * Same call shape as submitDiagnosis, but on success submit is set disabled again and stays
     * off, and the actions are not hidden; on failure it is re-enabled and view.refresh is called
     * instead of a failure message.
     */
    public void endConsultation() {
        if (isNetworkAvailable()) {
            view.setSubmitEnabled(false);
            view.showProgress();
            Consultation consultation = view.getConsultation();
            Patient patient = view.getPatient();
            model.finishConsultation(consultation, patient, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    view.setSubmitEnabled(false);
                    view.hideProgress();
                    view.onRefuseSuccess();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    view.setSubmitEnabled(true);
                    view.hideProgress();
                    view.refresh();
                }
            });
        } else {
            view.showError();
        }
    }

}
