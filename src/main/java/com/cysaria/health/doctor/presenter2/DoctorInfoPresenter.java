/*
 * Drives the doctor information screen: loading certificates, a closing countdown, saving a draft
 * and submitting the form with its certificates. Form data is pulled from the DoctorInfoView at
 * the moment each action runs and passed to DoctorInfoModel. Certificate loading and saving do
 * nothing when offline, while submitting shows an error. Submitting disables the submit control
 * and shows loading until the model reports back.
 */
package com.cysaria.health.doctor.presenter2;

import com.cysaria.health.common.entity.DoctorInfo;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.doctor.mvp.model.DoctorInfoModel;
import com.cysaria.health.doctor.mvp.view.DoctorInfoView;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import java.util.List;

public class DoctorInfoPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DoctorInfoModel newModel() {
        return new DoctorInfoModel();
    }

    /**
     * When offline nothing happens: no request is made and no error is shown, unlike
     * submitDoctorInfo.
     */
    public void loadCertificates(String userId) {
        if (isNetworkAvailable()) {
            ((DoctorInfoModel) model).loadCertificates(userId, new ListObserver<UserCertificate>() {
                // Page progress is ignored, and only the delivered certificate list is shown.
                @Override
                public void onProgressUpdate(int currentPage, int totalPage) {
                }

                @Override
                public void onListNext(List<UserCertificate> list) {
                    super.onListNext(list);
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).showCertificates(list);
                }

                @Override
                public void onListComplete() {

                }
            });
        }
    }

    /**
     * The model counts from 10. Each tick passes the current value to showCountdown, and the final
     * onAction closes the activity. No network check is made, since no request is involved here.
     */
    public void startCountdown() {
        ((DoctorInfoModel) model).startCountdown(10, new ActionCallback() {
            @Override
            public void onActionCode(int result) {
                ((DoctorInfoView) DoctorInfoPresenter.this.view).showCountdown(result);
            }

            @Override
            public void onAction() {
                ((DoctorInfoView) DoctorInfoPresenter.this.view).closeActivity();
            }
        });
    }

    /**
     * No observer is passed, so the view is never told whether saving succeeded. When offline the
     * save is silently skipped.
     */
    public void saveDoctorInfo() {
        if (isNetworkAvailable()) {
            DoctorInfo info = ((DoctorInfoView) view).getDoctorInfo();
            Doctor doctor = ((DoctorInfoView) view).getDoctor();
            ((DoctorInfoModel) model).saveDoctorInfo(doctor, info);
        }
    }

    public void submitDoctorInfo() {
        if (isNetworkAvailable()) {
            ((DoctorInfoView) view).setSubmitEnabled(false);
            ((DoctorInfoView) view).showLoading();
            // The form, doctor and certificate list are read at tap time, so edits made while the
            // request runs are not included.
            DoctorInfo doctorInfo = ((DoctorInfoView) view).getDoctorInfo();
            Doctor doctor = ((DoctorInfoView) view).getDoctor();
            List<UserCertificate> items = ((DoctorInfoView) view).getCertificates();
            ((DoctorInfoModel) model).submitDoctorInfo(doctor, doctorInfo, items, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).hideLoading();
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).setSubmitEnabled(true);
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).onSubmitSuccess();
                }

                @Override
                public void onVoidError(Throwable e) {
                    super.onVoidError(e);
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).hideLoading();
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).setSubmitEnabled(true);
                    ((DoctorInfoView) DoctorInfoPresenter.this.view).onSubmitFailed();
                }
            });
        } else {
            ((DoctorInfoView) view).showError();
        }
    }
}
