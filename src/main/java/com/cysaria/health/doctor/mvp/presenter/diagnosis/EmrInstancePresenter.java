/*
 * Drives the EMR instance screen. Each public method starts one request on the EmrRepository model
 * and passes an observer whose success and error callbacks update the view. The model and view
 * fields come from BasePresenter, and every callback casts view to EmrInstanceView, so the
 * attached view must implement it. Where a method shows a loading dialog before the request, both
 * of its callbacks hide it again, so the two callbacks must change together. View null checks
 * appear only in receivePatient and in the error callback of finishDiagnosis; every other callback
 * calls the view directly when the result arrives.
 */
package com.cysaria.health.doctor.mvp.presenter.diagnosis;

import android.util.Log;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.doctor.emr.EmrRepository;
import com.cysaria.health.doctor.diagnosis.EmrInstanceView;
import com.cysaria.health.drug.common.entity.EmrPrescription;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;
import com.cysaria.ksoap.client.diagnosis.entity.InstanceContent;

/**
 * Function: 加载指定的实例对象
 */

public class EmrInstancePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Each method casts model to EmrRepository, so an override must keep returning that type or a
     * subclass of it.
     */
    protected EmrRepository newModel() {
        return new EmrRepository();
    }

    /**
     * 加载实例内容类对象，包含实例的基本信息
     * @param instanceId:实例ID
     */
    public void loadInstanceContentById(String instanceId) {
        ((EmrRepository) model).loadInstanceContent(instanceId, new ResultObserver<InstanceContent>() {
            // This method never shows loading itself, yet both callbacks call hideLoading before
            // reporting content or the load error.
            @Override
            public void onResultNext(InstanceContent instanceContent) {
                super.onResultNext(instanceContent);
                ((EmrInstanceView) view).hideLoading();
                ((EmrInstanceView) view).showInstanceContent(instanceContent);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((EmrInstanceView) view).hideLoading();
                ((EmrInstanceView) view).showInstanceLoadError();
            }
        });
    }

    /**
     * The content goes to checkInstanceUnsaved. Success reports onEditSuccess and failure reports
     * onUpdateFailed, and the dialog shown first is hidden on both paths.
     */
    public void saveInstanceContent(InstanceContent instanceContent) {
        ((EmrInstanceView) view).showLoadingDialog();

        ((EmrRepository) model).checkInstanceUnsaved(instanceContent, new VoidObserver() {
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((EmrInstanceView) view).hideLoadingDialog();
                ((EmrInstanceView) view).onEditSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                ((EmrInstanceView) view).hideLoadingDialog();
                ((EmrInstanceView) view).onUpdateFailed();
            }
        });
    }

    /**
     * Checks view for null before showing saving. A failure hides saving and does not repeat
     * the request.
     */
    public void receivePatient(final String instanceId) {
        if (view != null) {
            ((EmrInstanceView) view).showLoadingDialog();
        }
        ((EmrRepository) model).checkDeviceBound(instanceId,new VoidObserver() {
            // On success the dialog is hidden and onAcceptSuccess is called. The error path below
            // only hides the dialog and tells the view nothing else.
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                Log.d("PrivateTag", "receivePatient onSuccess");
                ((EmrInstanceView) view).hideLoadingDialog();
                ((EmrInstanceView) view).onAcceptSuccess();
            }

            @Override
            public void onVoidError(Throwable e) {
                // The request is not repeated here.
                super.onVoidError(e);
                Log.d("PrivateTag", "receivePatient onFailure == " + e.getMessage());
                // 失败后不重试
                if (view != null) {
                    ((EmrInstanceView) view).hideLoadingDialog();
                }
            }
        });
    }

    /**
     * No loading state is shown here. The loaded EmrInstanceBO2 is handed to onInstanceLoaded, and
     * any error ends in showInstanceError.
     */
    public void loadEmrInstance(String instanceId) {
        ((EmrRepository) model).loadInstanceBO(instanceId, new ResultObserver<EmrInstanceBO2>() {
            @Override
            public void onResultNext(EmrInstanceBO2 instanceBO) {
                super.onResultNext(instanceBO);
                Log.d("PrivateTag", "loadEmrInstance onSuccess");
                ((EmrInstanceView) view).onInstanceLoaded(instanceBO);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                Log.d("PrivateTag", "loadEmrInstance onFailure == " + e.getMessage());
                ((EmrInstanceView) view).showInstanceError();
            }
        });
    }

    /**
     * On failure, saving is hidden and the failure is reported through onUpdateFailed. The
     * request is not repeated.
     */
    public void finishDiagnosis(final String instanceId) {
        ((EmrInstanceView) view).showLoadingDialog();
        ((EmrRepository) model).checkDoctorPermission(instanceId, new VoidObserver() {
            // The instance id goes to checkDoctorPermission. Success hides the dialog shown before
            // the request, then calls onCompleteSuccess.
            @Override
            public void onVoidNext() {
                super.onVoidNext();
                ((EmrInstanceView) view).hideLoadingDialog();
                ((EmrInstanceView) view).onCompleteSuccess();
            }
            @Override
            public void onVoidError(Throwable e) {
                super.onVoidError(e);
                if (view != null) {
                    ((EmrInstanceView) view).hideLoadingDialog();
                    ((EmrInstanceView) view).onUpdateFailed();
                }
                // 失败后不重试
            }
        });
    }

    /**
     * The view's prescription-loading state is set first. Neither callback clears it separately,
     * because showPrescription or showPrescriptionError replaces it.
     */
    public void loadPrescriptionDetail(String instanceId) {
        ((EmrInstanceView) view).showPrescriptionLoading();
        ((EmrRepository) model).loadPrescriptionForDoctor(instanceId, new ResultObserver<EmrPrescription>() {
            @Override
            public void onResultNext(EmrPrescription emrPrescription) {
                super.onResultNext(emrPrescription);

                ((EmrInstanceView) view).showPrescription(emrPrescription);
            }

            @Override
            public void onResultError(Throwable e) {
                super.onResultError(e);
                ((EmrInstanceView) view).showPrescriptionError();
            }
        });
    }
}
