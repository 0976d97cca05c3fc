/*
 * Loads one page of patient users for the doctor and delivers them to a ListObserver on the main
 * thread. The filter user is sent as JSON through the common web service on the io scheduler, and
 * the results are converted to Patient models. fetchPatientList builds the single-value
 * Observable, and patientListObserver maps each AnswerPage onto progress, list or completion
 * callbacks.
 */
package com.cysaria.health.doctor.homepatient;

import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.AnswerPage;
import com.cysaria.ksoap.client.health.entity.HealthUser;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;

import java.util.ArrayList;
import java.util.List;

public class PatientListRepository extends BaseModel {
    /**
     * One instance is reused for every request to serialise the HealthUser filter.
     */
    private com.google.gson.Gson gson;

    public PatientListRepository() {
        gson = new com.google.gson.Gson();
    }

    public void loadPatients(int index, HealthUser attr1, ListObserver<Patient> observer) {
        disposables.add(fetchPatientList(index, attr1)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(patientListObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<AnswerPage> patientListObserver(ListObserver<Patient> observer) {
        return new io.reactivex.observers.DisposableObserver<AnswerPage>() {
            @Override
            public void onNext(AnswerPage page) {
                handleResponse(page);
            }

            // Progress is sent first, from the page's own index and count. A null or empty user
            // list ends paging with onListComplete. Otherwise each HealthUser is wrapped in a
            // Patient and the whole page is delivered in one onListNext.
            void handleResponse(AnswerPage page) {
                int pageCount = page.getPageCount();
                int index = page.getPageIndex();
                observer.onProgressUpdate(index, pageCount);
                List<HealthUser> patients = page.getUsers();
                if (patients != null && patients.size() > 0) {
                    List<Patient> models = new ArrayList<>();
                    for (HealthUser patient : patients) {
                        models.add(new Patient(patient));
                    }
                    observer.onListNext(models);
                } else {
                    observer.onListComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onListError(e);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private io.reactivex.Observable<AnswerPage> fetchPatientList(int index, HealthUser attr1) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<AnswerPage>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AnswerPage> emitter) throws Exception {
                HealthCommonWebService service = App.getInstance().getCommonWebService();
                // The filter user is sent as JSON
                String s = gson.toJson(attr1);
                AnswerPage answerPage = service.getUserAnswers(index, s);
                // A null page is replaced by a default AnswerPage, so handleResponse never
                // receives null.
                if (answerPage == null) answerPage = new AnswerPage();
                emitter.onNext(answerPage);
            }
        });
    }
}
