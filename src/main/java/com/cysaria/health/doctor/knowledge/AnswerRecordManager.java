/*
 * Handles the records attached to a knowledge question: posting one, paging through them and
 * deleting one. Each operation runs its web call on an io thread and reports on the main thread
 * through a ResultObserver, ListObserver or VoidObserver. uploadRecord builds the new record
 * locally from the current doctor and returns it to the caller as JSON inside the WSResult.
 * loadRecordPage filters by the question id and reports page position before the list. All three
 * subscriptions are held in the inherited disposables.
 */
package com.cysaria.health.doctor.knowledge;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.AnswerEvaluationResult;
import com.cysaria.ksoap.client.health.entity.KnowledgeCommentVO;

import java.util.Date;

public class AnswerRecordManager extends BaseModel {

    public void uploadRecord(final String questionId, final String content, final ResultObserver<WSResult> callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<WSResult>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<WSResult> emitter) {
                // The record is filled from App's current doctor (id, real name, avatar id) and
                // stamped with the device's current time.
                KnowledgeCommentVO commentVO = new KnowledgeCommentVO();
                commentVO.setCreateUser(App.getInstance().getDoctor().getId());
                commentVO.setUserName(App.getInstance().getDoctor().getRealName());
                commentVO.setHeadPhotoId(App.getInstance().getDoctor().getAvatarId());
                commentVO.setContent(content);
                commentVO.setCreateTime(new Date());
                // getAuthorizedCode is called with questionId and content; the code of its wrapped
                // reply becomes the record's id.
                WSResult result = WSResult.get(App.getInstance().getCommonWebService().getAuthorizedCode(questionId, content));
                commentVO.setId(result.getCode());
                // The Gson JSON of the built record is stored as the result's extra, so the
                // observer gets the server reply and the new record in one WSResult. isSuccess is
                // not checked before this, so the caller has to test it.
                result.setExtra(new com.google.gson.GsonBuilder().create().toJson(commentVO));
                emitter.onNext(result);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult wsResult) {
                        handleResult(wsResult);
                    }

                    public void handleResult(WSResult wsResult) {
                        // Every WSResult, successful or not, goes to onResultNext unchanged.
                        callback.onResultNext(wsResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResultError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onResultError(new Throwable());
                    }
                }));
    }

    public void loadRecordPage(final String questionId, final int page, final ListObserver<KnowledgeCommentVO> callback) {
        disposables.add(io.reactivex.Observable.create(new RxSingle<AnswerEvaluationResult>() {
            @Override
            public void emit(io.reactivex.ObservableEmitter<AnswerEvaluationResult> emitter) {
                // Only objectId is set on the filter, so the query is narrowed to this question's
                // records; the page size is fixed at 20.
                KnowledgeCommentVO filter = new KnowledgeCommentVO();
                filter.setObjectId(questionId);
                AnswerEvaluationResult result = App.getInstance().getCommonWebService().addAnswerEvaluation(page, 20, filter);
                if (result == null) {
                    // A null reply becomes an empty AnswerEvaluationResult so an item is still
                    // emitted; RxJava does not accept null items.
                    emitter.onNext(new AnswerEvaluationResult());
                } else {
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<AnswerEvaluationResult>() {
                    @Override
                    public void onNext(AnswerEvaluationResult result) {
                        handleResult(result);
                    }

                    public void handleResult(AnswerEvaluationResult result) {
                        // For a non-empty page, the page index and count go to onProgressUpdate on
                        // the main thread, then the list follows. For example, getters returning 2
                        // and 5 give onProgressUpdate(2, 5), and then the page's 20 items. A null
                        // result, a zero total, a null list or an empty list end paging with
                        // onListComplete.
                        if (result != null && result.getTotalCount() > 0 && result.getList() != null && result.getList().size() > 0) {
                            callback.onProgressUpdate(result.getPageIndex(), result.getPageCount());
                            callback.onListNext(result.getList());
                        } else {
                            callback.onListComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onListError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onListError(new Throwable());
                    }
                }));
    }

    public void deleteRecord(final KnowledgeCommentVO record, final VoidObserver callback) {
        disposables.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<WSResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<WSResult> emitter) throws Exception {
                // getSignature is called with the record's id, and the reply is wrapped by
                // WSResult.get; an exception thrown here reaches onError.
                emitter.onNext(WSResult.get(App.getInstance().getCommonWebService().getSignature(record.getId())));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult wsResult) {
                        handleResult(wsResult);
                    }

                    public void handleResult(WSResult wsResult) {
                        if (wsResult.isSuccess()) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A fresh Throwable is sent instead of e, so the cause of the failure is
                        // not passed to the caller.
                        callback.onVoidError(new Throwable());
                    }

                    // Completion is ignored, so only the outcome of onNext or onError reaches the
                    // callback.
                    @Override
                    public void onComplete() {

                    }
                }));
    }

}
