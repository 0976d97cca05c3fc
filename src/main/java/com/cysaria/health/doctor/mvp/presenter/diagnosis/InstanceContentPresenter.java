/*
 * Loads an instance's content and its prescription from a LocalEmrRepository model and reports
 * both to a PrescriptionView. The two loads are independent requests with separate view states.
 * Content uses showLoading and hideLoading, while the prescription uses the view's
 * prescription-loading state. Every callback casts view to PrescriptionView, so the attached view
 * must implement it.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.LocalEmrRepository;
import com.cysaria.health.doctor.diagnosis.PrescriptionView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

/**
 * Function:实例内容对象与处方
 */
public class InstanceContentPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Both loads cast model to LocalEmrRepository, so an override must still return one.
     */
    protected LocalEmrRepository newModel() {
        return new LocalEmrRepository();
    }

    /**
     * 加载实例内容类对象，包含实例的基本信息
     * @param instanceId:实例ID
     */
    public void loadInstanceContent(final String instanceId) {
        ((PrescriptionView) view).showLoading();
        ((LocalEmrRepository) model).loadInstanceContent(instanceId, new ResultObserver<InstanceContent>() {
            // Loading is hidden before the content is shown, so the content never appears under a
            // spinner.
            @Override
            public void onResultNext(InstanceContent instanceContent) {
                super.onResultNext(instanceContent);
                ((PrescriptionView) view).hideLoading();
                ((PrescriptionView) view).showInstanceContent(instanceContent);
            }

            @Override
            public void onResultError(Throwable e) {
                // A failed content load hides the loading state set at the start, then calls
                // showRecordLoadError. This error method is separate from the prescription error.
                super.onResultError(e);
                ((PrescriptionView) view).hideLoading();
                ((PrescriptionView) view).showRecordLoadError();
            }
        });
    }

    /**
     * 处方查询
     * @param instanceId 实例ID
     */
    public void loadPrescription(String instanceId) {
        ((PrescriptionView) view).showPrescriptionLoading();
        ((LocalEmrRepository) model).loadPrescription(instanceId, new ResultObserver<EmrPrescription>() {
            // loadPrescription never calls showLoading. The view is put in its prescription loading
            // state before the request, and on success the prescription is shown over it.
            @Override
            public void onResultNext(EmrPrescription prescription) {
                super.onResultNext(prescription);
                ((PrescriptionView) view).showPrescription(prescription);
            }

            @Override
            public void onResultError(Throwable e) {
                // The error path only calls showPrescriptionError.
                super.onResultError(e);
                ((PrescriptionView) view).showPrescriptionError();
            }
        });
    }
}
