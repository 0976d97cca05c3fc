/*
 * Backs a consultation screen: it loads one consultation, loads the request data listed for a
 * department code, and starts or finishes a consultation. Each public method builds an Observable
 * whose subscribe runs blocking service calls on the IO scheduler. A DisposableObserver on the
 * main thread then maps the outcome onto ListObserver, ResultObserver or VoidObserver callbacks.
 * Starting and finishing first check a service reply for the consultation's process. On a success
 * code, sendMessage builds a ConsultationMessage, sends it through AgoraManager and appends it to
 * the shared MessageCache held in draftStore.
 */
package com.cysaria.health.doctor.data.consultation;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.Patient;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationData;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.entity.ConsultationInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationProcessData;
import com.cysaria.ksoap.client.health.entity.ConsultationRequestData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ConsultationMessageRepository extends BaseModel {
    /**
     * Shared MessageCache, fetched from App once at construction; sendMessage appends each start
     * or finish message it sends to it.
     */
    private MessageCache draftStore;

    public ConsultationMessageRepository() {
        draftStore = App.getInstance().getMessageCache();
    }

    /**
     * Answered straight from the cache on the caller's thread, with no service call or scheduler
     * switch.
     */
    public boolean hasDraft(String consultationId) {
        return draftStore.markConsultationRead(consultationId);
    }

    public void loadConsultation(String consultationId, ResultObserver<Consultation> observer) {
        disposables.add(consultationObservable(consultationId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(consultationObserver(observer)));
    }

    /**
     * The id given here is passed to the service's listDoctorsByDept as its department code.
     */
    public void loadConsultationData(String consultationId, ListObserver<ConsultationData> observer) {
        disposables.add(dataListObservable(consultationId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(dataListObserver(observer)));
    }

    /**
     * Needs a non-null consultation process, since its id is read inside the stream, and a current
     * doctor in App, since createMessage reads its fields. An exception from either reaches the
     * caller through onVoidError.
     */
    public void startConsultation(Consultation consultation, Patient patient, VoidObserver observer) {
        disposables.add(startObservable(consultation, patient)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(startObserver(observer)));
    }

    public void finishConsultation(Consultation consultation, Patient patient, VoidObserver observer) {
        disposables.add(finishObservable(consultation, patient)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(finishObserver(observer)));
    }

    /**
     * A non-null ConsultationMessage means the status check passed and the message was sent and
     * cached. The message itself is not passed on to the VoidObserver.
     */
    private io.reactivex.observers.DisposableObserver<ConsultationMessage> startObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleMessage((ConsultationMessage) o);
            }

            public void handleMessage(ConsultationMessage message) {
                if (message != null) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * Same mapping as startObserver, kept separate for the finish stream.
     */
    private io.reactivex.observers.DisposableObserver<ConsultationMessage> finishObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleMessage((ConsultationMessage) o);
            }

            public void handleMessage(ConsultationMessage message) {
                if (message != null) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<List<ConsultationData>> dataListObserver(final ListObserver<ConsultationData> observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleList((List<ConsultationData>) o);
            }

            // dataListObservable always emits a list, so only its emptiness decides between
            // end-of-list and delivery.
            public void handleList(List<ConsultationData> list) {
                if (list.size() == 0) {
                    observer.onListComplete();
                } else {
                    observer.onListNext(list);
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

    private io.reactivex.observers.DisposableObserver<Consultation> consultationObserver(final ResultObserver<Consultation> observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleConsultation((Consultation) o);
            }

            public void handleConsultation(Consultation consultation) {
                // A Consultation with a null or empty id is reported as an error.
                // consultationObservable emits a no-argument Consultation when the room lookup
                // returns null, and this check turns that placeholder into onResultError, provided
                // its id is unset.
                if (consultation != null && TextUtils.isEmpty(consultation.getId())) {
                    observer.onResultError(new Throwable());
                } else {
                    observer.onResultNext(consultation);
                }
            }

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private Observable<Consultation> consultationObservable(final String consultationId) {
        return Observable.create(new ObservableOnSubscribe<Consultation>() {
            @Override
            public void subscribe(ObservableEmitter<Consultation> e) throws Exception {
                // Blocking service call on the IO thread. The room bundles consultation info,
                // process data, patient and doctor, which are combined into one Consultation.
                ConsultRoom consultRoom = App.getInstance().getDoctorService().getConsultRoom(consultationId);
                if (consultRoom != null) {
                    ConsultationInfo consultationInfo = consultRoom.getConsultationInfo();
                    ConsultationProcessData consultationProcess = consultRoom.getConsultationProcess();
                    e.onNext(new Consultation(consultationInfo, consultationProcess,
                            consultRoom.getPatientInfo(), consultRoom.getDoctorInfo()));
                } else {
                    // A no-argument Consultation stands in for a missing room, so the stream still
                    // emits one value.
                    e.onNext(new Consultation());
                }
            }
        });
    }

    private Observable<List<ConsultationData>> dataListObservable(final String departmentConsultCode) {
        return Observable.create(new ObservableOnSubscribe<List<ConsultationData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ConsultationData>> e) throws Exception {
                List<ConsultationRequestData> result = App.getInstance().getDoctorService()
                        .listDoctorsByDept(departmentConsultCode);
                List<ConsultationData> resultList = new ArrayList<>();
                // A null or empty reply becomes an empty list, which dataListObserver reports as
                // onListComplete. Otherwise each request entry is wrapped in one ConsultationData,
                // keeping the service's order.
                if (result != null && result.size() != 0) {
                    for (ConsultationRequestData requestData : result) {
                        resultList.add(new ConsultationData(requestData));
                    }
                }
                e.onNext(resultList);
            }
        });
    }

    private Observable<ConsultationMessage> startObservable(final Consultation consultation,
                                                            final Patient patient) {
        return Observable.create(new ObservableOnSubscribe<ConsultationMessage>() {
            @Override
            public void subscribe(ObservableEmitter<ConsultationMessage> e) throws Exception {
                // The reply of getDoctorStatus for the process id is checked with isSuccessCode.
                // Only on success is a message built, sent and cached, with notify type 101.
                if (AttachmentUtils.isSuccessCode(App.getInstance().getDoctorService()
                        .getDoctorStatus(consultation.getConsultationProcess().getId()))) {
                    e.onNext(sendMessage(consultation, patient, 101));
                } else {
                    e.onNext(null);
                }
            }
        });
    }

    private Observable<ConsultationMessage> finishObservable(final Consultation consultation,
                                                             final Patient patient) {
        return Observable.create(new ObservableOnSubscribe<ConsultationMessage>() {
            @Override
            public void subscribe(ObservableEmitter<ConsultationMessage> e) throws Exception {
                // The finish path gates on getDoctorPhoto for the same process id, and on success
                // sends notify type 102.
                if (AttachmentUtils.isSuccessCode(App.getInstance().getDoctorService()
                        .getDoctorPhoto(consultation.getConsultationProcess().getId()))) {
                    e.onNext(sendMessage(consultation, patient, 102));
                } else {
                    e.onNext(null);
                }
            }
        });
    }

    /**
     * The message is sent over the channel before it is cached. If sending throws, nothing is
     * added to draftStore and the exception surfaces as onError of the calling stream.
     */
    private ConsultationMessage sendMessage(Consultation consultation, Patient patient, int notifyType) {
        ConsultationMessage message = createMessage(consultation, patient, notifyType);
        sendToChannel(message, patient);
        draftStore.addConsultationMessage(message);
        return message;
    }

    private void sendToChannel(ConsultationMessage message, Patient patient) {
        AgoraManager.getInstance().sendConsultationMessage(message);
    }

    /**
     * Fills the message from the consultation's id, process id and title; the current App doctor's
     * id, chat id, real name and avatar; the patient's id, chat id, name and avatar; the given
     * notify type; a fixed 1; and the current time in milliseconds. Both the App doctor and the
     * consultation's process data must be non-null.
     */
    private ConsultationMessage createMessage(Consultation consultation, Patient patient, int notifyType) {
        Doctor doctor = App.getInstance().getDoctor();
        return new ConsultationMessage(consultation.getId(), consultation.getConsultationProcess().getId(),
                consultation.getTitle(), doctor.getId(), doctor.getChatID(), doctor.getRealName(),
                doctor.getAvatarId(), patient.getId(), patient.getChatID(), patient.getName(),
                patient.getAvatarId(), notifyType, 1,
                System.currentTimeMillis());
    }
}
