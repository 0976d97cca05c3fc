/*
 * Runs the page query on an io thread, turns each returned room into a Consultation flagged from
 * the local message rows, and delivers the page to the ListObserver on the main thread. The
 * subscription is added to the disposables inherited from BaseModel.
 */
package com.cysaria.health.doctor.data.consultation;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.cache.ConsultationMessageRepository;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.entity.ConsultationPage;
import com.cysaria.ksoap.client.health.entity.ConsultationQuery;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one page of consultations (findConsultations) and marks each one unread when the local
 * message cache holds unread messages for it.
 */
public class ConsultationLoader extends BaseModel {

    public void loadConsultations(final int page, final ConsultationQuery query, final ListObserver<Consultation> observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Page>() {
            @Override
            public void subscribe(ObservableEmitter<Page> emitter) throws Exception {
                // Blocking SOAP call; a null reply becomes an exception, which reaches
                // observer.onListError.
                ConsultationPage result = App.getInstance().getDoctorService().queryRecordsByPage(page, query);
                if (result == null) {
                    throw new Exception("findConsultations failed");
                }
                List<Consultation> consultations = new ArrayList<>();
                // A page without rooms still emits, with an empty list, which the observer then
                // receives as onListComplete.
                if (result.getConsultRooms() != null) {
                    for (ConsultRoom room : result.getConsultRooms()) {
                        Consultation consultation = new Consultation(room.getConsultationInfo(), room.getConsultationProcess(),
                                room.getPatientInfo(), room.getDoctorInfo());
                        // Each consultation reads the stored message rows again through
                        // isMessageUnread.
                        consultation.setUnread(isMessageUnread(consultation.getId()));
                        consultations.add(consultation);
                    }
                }
                emitter.onNext(new Page(result.getCurrentPage(), result.getTotalPage(), consultations));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Page>() {
                    @Override
                    public void onNext(Page result) {
                        // (current page, page count) go out before the items.
                        observer.onProgressUpdate(result.page, result.pages);
                        if (result.items.isEmpty()) {
                            observer.onListComplete();
                        } else {
                            observer.onListNext(result.items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the service call, including the null reply, arrive here on
                        // the main thread.
                        observer.onListError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Carries the page number, the page count and the items from the io thread to onNext.
     */
    private static final class Page {
        final int page;
        final int pages;
        final List<Consultation> items;

        Page(int page, int pages, List<Consultation> items) {
            this.page = page;
            this.pages = pages;
            this.items = items;
        }
    }

    /**
     * True when the cached message row of this consultation has unread messages.
     */
    public boolean isMessageUnread(String consultationId) {
        // A null id counts as read.
        if (consultationId == null) {
            return false;
        }
        // Each call reads all stored consultation messages through a new repository.
        List<ConsultationMessage> messages = new ConsultationMessageRepository().getAll();
        for (ConsultationMessage message : messages) {
            if (consultationId.equals(message.getConsultationID())) {
                // The first row with this consultation id decides; a later duplicate row is not
                // looked at.
                return message.getUnreadCount() > 0;
            }
        }
        return false;
    }
}
