/*
 * Drives the comment thread of one consultation: loading comment pages, loading the consultation
 * itself, posting a text comment and posting an image as an attachment comment. Service calls run
 * inside Observable.create on the IO scheduler, and DisposableObservers on the main thread pass
 * the results to ListObserver, ResultObserver or VoidObserver. The image path first compresses the
 * file with ImageCompressor, and only its onSuccess starts the upload stream. That stream builds a
 * WsFile, deletes the compressed file, uploads it and then posts the returned path through
 * sendComment, the same helper the text path uses. resultObserver serves both posting paths.
 */
package com.cysaria.health.doctor.data.consultation;

import android.text.TextUtils;

import com.cysaria.health.common.image.compress.CompressListener;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.entity.consultation.Consultation;
import com.cysaria.health.doctor.entity.consultation.ConsultationComment;
import com.cysaria.ksoap.client.health.entity.CommentInfo;
import com.cysaria.ksoap.client.health.entity.CommentPage;
import com.cysaria.ksoap.client.health.entity.ConditionComment;
import com.cysaria.ksoap.client.health.entity.ConsultRoom;
import com.cysaria.ksoap.client.health.entity.ConsultationInfo;
import com.cysaria.ksoap.client.health.entity.ConsultationProcessData;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsultationRepository extends BaseModel {
    /**
     * Shared MessageCache taken from App at construction; in this class only saveDraft touches it.
     */
    private MessageCache draftStore;

    public ConsultationRepository() {
        draftStore = App.getInstance().getMessageCache();
    }

    /**
     * Runs on the caller's thread against the cache only; nothing is sent to the service.
     */
    public void saveDraft(String consultationId) {
        draftStore.markConsultationRead(consultationId);
    }

    /**
     * The page number goes unchanged to queryRecordsByType, and the page that comes back is
     * converted and reversed in commentsObserver.
     */
    public void loadComments(final String consultationId, final int page, final ListObserver<ConsultationComment> observer) {
        disposables.add(commentListObservable(consultationId, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(commentsObserver(observer)));
    }

    public void loadConsultation(final String consultationId, final ResultObserver<Consultation> observer) {
        disposables.add(consultationObservable(consultationId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(consultationObserver(observer)));
    }

    public void submitComment(final String consultationId, final String content, final VoidObserver observer) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // A text comment carries content and no attachment; the Boolean is the
                // success-code check on the service reply.
                e.onNext(sendComment(consultationId, content, null));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(resultObserver(observer)));
    }

    public void uploadAttachment(final String consultationId, final String filePath, final VoidObserver observer) {
        // Compression runs at level 3. The upload stream is created and added to disposables only
        // after compression succeeds, and a compression failure goes to onVoidError without any
        // service call.
        ImageCompressor.with(App.getInstance().getApplicationContext()).load(new File(filePath)).setLevel(3)
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        disposables.add(uploadObservable(consultationId, file.getAbsolutePath())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(resultObserver(observer)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onVoidError(e);
                    }
                }).launch();
    }

    private io.reactivex.observers.DisposableObserver<Boolean> resultObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean result) {
                // false covers both an upload that yielded no path and a rejected comment. Both
                // reach the caller as onVoidError(null), with no Throwable to inspect.
                if (result) {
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

    private io.reactivex.observers.DisposableObserver<CommentPage> commentsObserver(final ListObserver<ConsultationComment> observer) {
        return new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                handleComments((CommentPage) o);
            }

            public void handleComments(CommentPage result) {
                int totalCount = result.getCount();
                int currentOffset = result.getOffset();
                // Progress goes out before the items and uses the page's count as the total. For
                // example, offset 10 and count 37 give onProgressUpdate(10, 37).
                observer.onProgressUpdate(currentOffset, totalCount);
                List<CommentInfo> comments = result.getComments();
                // An empty or missing comment list ends paging with onListComplete.
                if (comments == null || comments.size() == 0) {
                    observer.onListComplete();
                } else {
                    List<ConsultationComment> items = new ArrayList<>();
                    for (CommentInfo comment : comments) {
                        items.add(new ConsultationComment(comment));
                    }
                    // The converted page is reversed, so service order [c1, c2, c3] reaches the
                    // observer as [c3, c2, c1].
                    Collections.reverse(items);
                    observer.onListNext(items);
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
                // A consultation with a null or empty id becomes onResultError. This covers the
                // no-argument placeholder that consultationObservable emits for a missing room,
                // provided its id is unset.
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
                ConsultRoom consultRoom = App.getInstance().getDoctorService().getConsultRoom(consultationId);
                if (consultRoom != null) {
                    ConsultationInfo consultationInfo = consultRoom.getConsultationInfo();
                    ConsultationProcessData consultationProcess = consultRoom.getConsultationProcess();
                    e.onNext(new Consultation(consultationInfo, consultationProcess,
                            consultRoom.getPatientInfo(), consultRoom.getDoctorInfo()));
                } else {
                    // A no-argument Consultation stands in for a missing room, so one value is
                    // still emitted.
                    e.onNext(new Consultation());
                }
            }
        });
    }

    private Observable<Boolean> uploadObservable(final String consultationId, final String filePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                File imageFile = new File(filePath);
                WsFile file = AttachmentUtils.buildUploadEntity(imageFile);
                // The compressed file is deleted once the upload entity is built and before the
                // network call, so it is removed whether the upload then succeeds or fails.
                imageFile.delete();

                // The upload goes through the common web service's encryptCredential with the
                // argument "1". parseSuccessMessage yields the uploaded path, and an empty path is
                // treated as failure.
                String uploadedPath = AttachmentUtils.parseSuccessMessage(
                        App.getInstance().getCommonWebService().encryptCredential(file, "1"));
                if (!TextUtils.isEmpty(uploadedPath)) {
                    // The uploaded path becomes the attachment of a new comment with no text. The
                    // emitted Boolean reflects that comment's submission, not the upload.
                    boolean sent = sendComment(consultationId, null, uploadedPath);
                    e.onNext(sent);
                } else {
                    e.onNext(false);
                }
            }
        });
    }

    /**
     * Shared by both posting paths. Content and attachment are set only when non-empty, so a text
     * comment has no attachment and an image comment has no content. The comment type is fixed at
     * 1, and success is decided by isSuccessCode on the submitConsultation reply.
     */
    private boolean sendComment(String consultationId, String content, String attachment) {
        DoctorService instance = App.getInstance().getDoctorService();

        CommentInfo comment = new CommentInfo();
        comment.setConsultationId(consultationId);
        comment.setType(1);

        if (!TextUtils.isEmpty(content)) {
            comment.setContent(content);
        }
        if (!TextUtils.isEmpty(attachment)) {
            comment.setAttachment(attachment);
        }
        return AttachmentUtils.isSuccessCode(instance.submitConsultation(comment));
    }

    private Observable<CommentPage> commentListObservable(final String consultationId, final int page) {
        return Observable.create(new ObservableOnSubscribe<CommentPage>() {
            @Override
            public void subscribe(ObservableEmitter<CommentPage> e) throws Exception {
                DoctorService instance = App.getInstance().getDoctorService();
                ConditionComment condition = new ConditionComment();
                condition.setConsultationId(consultationId);

                CommentPage result = instance.queryRecordsByType(page, condition);
                // A null reply is replaced by an empty CommentPage, so one value is still emitted.
                // commentsObserver then reports its progress and ends with onListComplete if that
                // page holds no comments.
                e.onNext(result != null ? result : new CommentPage());
            }
        });
    }
}
