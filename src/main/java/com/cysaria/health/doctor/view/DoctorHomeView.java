/*
 * Home screen contract that is also a CancelListener: the presenter reads the current DoctorInfo,
 * Doctor and certificate items back through the getters, and pushes status, online state and
 * UserCertificate lists in.
 */
package com.cysaria.health.doctor.view;

import com.cysaria.health.common.callback.CancelListener;
import com.cysaria.health.common.entity.DoctorInfo;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseView;
import com.cysaria.ksoap.client.health.entity.UserCertificate;

import java.util.List;

public interface DoctorHomeView extends BaseView, CancelListener {

    void refreshProfile();

    void setStatus(int status);

    void showItems(List<UserCertificate> list);

    void setOnline(boolean online);

    DoctorInfo getDoctorInfo();

    Doctor getDoctor();

    List<UserCertificate> getItems();

    void showLoading();

    void applyStatusBar();
}
