/*
 * Loads two kinds of hospital-linked record data for a doctor and hands them to ListObserver
 * callbacks: laboratory relations and pages of medical-record patients. Each public method pairs a
 * private Observable factory with a private adapter. The factory makes one blocking record-service
 * call on the RxJava IO scheduler. The adapter runs on the Android main thread and maps the result
 * to onListNext, onListComplete or onListError. Both factories emit exactly one non-null value,
 * and an empty result is reported as onListComplete rather than as an empty list. Subscriptions
 * are kept in the inherited disposables.
 */
package com.cysaria.health.doctor.data.file;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalLaboratory;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalPatient;
import com.cysaria.ksoap.client.health.emr.ConditionEmrInstance;
import com.cysaria.ksoap.client.health.emr.EmrInstanceBO;
import com.cysaria.ksoap.client.health.emr.Laboratory2;
import com.cysaria.ksoap.client.health.emr.PageEmrInstance;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AssociatedHospitalDataPresenter extends BaseModel {

    public void getLaboratories(final String account, final String hospitalId, final String laboratoryId, final ListObserver<AssociatedHospitalLaboratory> observer) {
        disposables.add(createLaboratoriesObservable(account, hospitalId, laboratoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(laboratoryObserver(observer)));
    }

    public void getPatients(final ConditionEmrInstance condition, final ListObserver<AssociatedHospitalPatient> observer) {
        disposables.add(createPatientsObservable(condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(patientObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<List<AssociatedHospitalLaboratory>> laboratoryObserver(final ListObserver<AssociatedHospitalLaboratory> observer) {
        return new io.reactivex.observers.DisposableObserver<List<AssociatedHospitalLaboratory>>() {
            @Override
            public void onNext(List<AssociatedHospitalLaboratory> data) {
                handleList(data);
            }

            private void handleList(List<AssociatedHospitalLaboratory> data) {
                // size() is called without a null check because createLaboratoriesObservable
                // always emits a list, which is empty when the service returned null or nothing.
                if (data.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Exceptions from findHospitalRelations or from the wrapper constructors inside
                // subscribe arrive here.
                observer.onListError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<PageEmrInstance> patientObserver(final ListObserver<AssociatedHospitalPatient> observer) {
        return new io.reactivex.observers.DisposableObserver<PageEmrInstance>() {
            @Override
            public void onNext(PageEmrInstance page) {
                handlePage(page);
            }

            private void handlePage(PageEmrInstance page) {
                final int total = page.getPageCount();
                int index = page.getPage();
                // Progress is reported before the content check, so even an empty page updates the
                // caller; for example page 2 of 5 calls onProgressUpdate(2, 5) and then either
                // onListNext or onListComplete.
                observer.onProgressUpdate(index, total);
                List<EmrInstanceBO> list = page.getList();
                if (list == null || list.size() == 0) {
                    observer.onListComplete();
                } else {
                    // Each EmrInstanceBO becomes one AssociatedHospitalPatient in list order, and
                    // the whole page is delivered in a single onListNext call.
                    List<AssociatedHospitalPatient> patients = new ArrayList<>();
                    for (EmrInstanceBO instance : list) {
                        patients.add(new AssociatedHospitalPatient(instance));
                    }
                    observer.onListNext(patients);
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

    /**
     * The public laboratoryId argument arrives here as qreserve and hospitalId as orgId, and both
     * are passed by position to findHospitalRelations.
     */
    private Observable<List<AssociatedHospitalLaboratory>> createLaboratoriesObservable(final String account, final String orgId, final String qreserve) {
        return Observable.create(new ObservableOnSubscribe<List<AssociatedHospitalLaboratory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AssociatedHospitalLaboratory>> e) throws Exception {
                List<Laboratory2> list = App.getInstance().getRecordService()
                        .findHospitalRelations(account, orgId, qreserve);
                List<AssociatedHospitalLaboratory> laboratories = new ArrayList<>();
                // Null and empty service results both fall through to an empty list; three
                // Laboratory2 entries produce three AssociatedHospitalLaboratory wrappers in the
                // same order.
                if (list != null && list.size() != 0) {
                    for (Laboratory2 response : list) {
                        laboratories.add(new AssociatedHospitalLaboratory(response));
                    }
                }
                // Exactly one onNext is emitted and onComplete is never called here, so the
                // adapter's empty onComplete has nothing to react to.
                e.onNext(laboratories);
            }
        });
    }

    private Observable<PageEmrInstance> createPatientsObservable(final ConditionEmrInstance condition) {
        return Observable.create(new ObservableOnSubscribe<PageEmrInstance>() {
            @Override
            public void subscribe(ObservableEmitter<PageEmrInstance> e) throws Exception {
                PageEmrInstance page = App.getInstance().getRecordService().queryEmrInstance(condition);
                // Substituting an empty PageEmrInstance for null lets handlePage always
                // dereference the page.
                e.onNext(page == null ? new PageEmrInstance() : page);
            }
        });
    }
}
