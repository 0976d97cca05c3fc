/*
 * Callbacks for a request that returns a Doctor. onDoctorNext resets the broadcast timer and
 * onDoctorError runs the shared error handling. onDoctorErrorWithDoctor only prints the stack
 * trace, and subclasses must supply onDoctorResult.
 */
package com.cysaria.health.common.mvp.model.net.observer;

import com.cysaria.health.common.entity.user.Doctor;

public abstract class DoctorObserver extends ErrorHandler {

    public void onDoctorNext(Doctor doctor) {
        handleSuccess();
    }

    public void onDoctorError(Throwable e, int progress) {
        handleError(e);
        if (e != null) {
            e.printStackTrace();
        }
    }

    public void onDoctorErrorWithDoctor(Throwable e, Doctor doctor, int progress) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    public abstract void onDoctorResult(Doctor doctor);
}
