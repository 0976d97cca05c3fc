/*
 * The getters supply the form data. The void methods let the caller update the screen, enable or
 * disable submit, toggle the loading indicator and close the activity.
 */
package com.cysaria.health.doctor.mvp.view;

import com.cysaria.health.common.entity.DoctorInfo;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import java.util.List;

/**
 * The doctor verification form: it hands over the doctor, the entered info and the certificates,
 * and shows the certificates, the submit outcome and the closing countdown.
 */
public interface DoctorInfoView extends BaseView {

    DoctorInfo getDoctorInfo();

    Doctor getDoctor();

    List<UserCertificate> getCertificates();

    void showCertificates(List<UserCertificate> certificates);

    void setSubmitEnabled(boolean enabled);

    void onSubmitSuccess();

    void onSubmitFailed();

    void showCountdown(int seconds);

    void closeActivity();

    void showLoading();

    void hideLoading();
}
