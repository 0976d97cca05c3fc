/*
 * Publishes an answer whose HTML text may reference local images. Each local image is compressed
 * and uploaded, and its path in the text is replaced by a server URL. Only after every image is
 * handled is the rewritten text submitted as a knowledge answer. uploadImages drives the image
 * phase, and its onComplete calls submitAnswer, so the submit does not run when an image step
 * fails. Both phases share the inherited disposables, which dismissLoading clears; saveManuscript
 * stores a draft locally outside them.
 */
package com.cysaria.health.doctor.knowledge;

import android.text.TextUtils;

import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.HtmlUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.cache.AnswerManuscriptRepository;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.WsFile;

import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ManuscriptUploader extends BaseModel {

    public void uploadImages(final String questionId, final String content, final VoidObserver callback) {
        // extractImagePaths supplies the candidate paths. contentBuilder holds the text that each
        // upload rewrites in place and is shared across the per-image steps.
        final List<String> uploadImages = HtmlUtils.extractImagePaths(content);
        final StringBuilder contentBuilder = new StringBuilder(content);
        disposables.add(io.reactivex.Observable.fromIterable(uploadImages)
                .filter(new io.reactivex.functions.Predicate<String>() {
                    @Override
                    public boolean test(String path) throws Exception {
                        // Empty paths and paths whose file does not exist are skipped, and they
                        // stay untouched in the text.
                        return !TextUtils.isEmpty(path) && new File(path).exists();
                    }
                })
                .concatMap(new io.reactivex.functions.Function<String, ObservableSource<?>>() {
                    // concatMap handles the images one at a time in list order, so the rewrites of
                    // contentBuilder do not overlap.
                    @Override
                    public ObservableSource<?> apply(final String imagePath) throws Exception {
                        // Each image is compressed at level 3 into a File, which the flatMap below
                        // uploads on an io thread.
                        return ImageCompressor.with(App.getInstance())
                                .load(new File(imagePath))
                                .setLevel(3)
                                .asObservable()
                                .flatMap(new io.reactivex.functions.Function<File, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(final File file) throws Exception {
                                        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
                                            @Override
                                            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) throws Exception {
                                                WsFile attach = AttachmentUtils.buildUploadEntity(file);
                                                // The compressed file is deleted after building the
                                                // upload entity. If the delete returns false, this
                                                // image is not uploaded and its local path stays in
                                                // the text.
                                                if (file.delete()) {
                                                    // The upload passes the attachment with the literal
                                                    // "1"; an empty reply leaves the path unchanged
                                                    // without failing the chain.
                                                    String result = App.getInstance().getCommonWebService().encryptCredential(attach, "1");
                                                    if (!TextUtils.isEmpty(result)) {
                                                        String attachId = AttachmentUtils.parseSuccessMessage(result);
                                                        String httpPath = AttachmentUtils.getImageUploadUrl() + attachId;
                                                        // Every occurrence of the local path is replaced
                                                        // with the upload URL prefix plus the parsed
                                                        // attachment id. The builder is then emptied and
                                                        // refilled, so later images work on the updated
                                                        // text.
                                                        String replacedContent = contentBuilder.toString().replace(imagePath, httpPath);
                                                        contentBuilder.delete(0, contentBuilder.length());
                                                        contentBuilder.append(replacedContent);
                                                    }
                                                }
                                                // Only completion is signalled per image, so the
                                                // downstream onNext stays empty, and the chain
                                                // completes once every image step has completed.
                                                emitter.onComplete();
                                            }
                                        });
                                    }
                                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object attachmentVOResult) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 通知调用方错误
                        callback.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after all images are handled and passes the rewritten text on; with
                        // no usable images the chain completes at once and the text is submitted
                        // unchanged.
                        submitAnswer(questionId, contentBuilder.toString(), callback);
                    }
                }));
    }

    /**
     * Sends the final text as a KnowledgeAnswerVO with the question id through
     * submitKnowledgeAnswer, then maps the wrapped reply onto the VoidObserver.
     */
    private void submitAnswer(final String questionId, final String content, final VoidObserver callback) {
        // The timeout is applied after observeOn and scheduled on the main thread. If no item
        // arrives within 10 seconds, the chain fails with a TimeoutException into onError.
        disposables.add(io.reactivex.Observable.just(content)
                .flatMap(new io.reactivex.functions.Function<String, ObservableSource<WSResult>>() {
                    @Override
                    public ObservableSource<WSResult> apply(final String content) throws Exception {
                        return io.reactivex.Observable.create(new RxSingle<WSResult>() {
                            @Override
                            public void emit(io.reactivex.ObservableEmitter<WSResult> emitter) {
                                KnowledgeAnswerVO answer = new KnowledgeAnswerVO();
                                answer.setQuestionId(questionId);
                                answer.setContent(content);
                                emitter.onNext(WSResult.get(App.getInstance().getDoctorService().submitKnowledgeAnswer(answer)));
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {
                    @Override
                    public void onNext(WSResult wsResult) {
                        handleResult(wsResult);
                    }

                    public void handleResult(WSResult wsResult) {
                        if (wsResult.isSuccess()) {
                            callback.onVoidNext();
                        } else {
                            // A failed submit passes the reply's code as the Throwable message, so
                            // the caller can show or test it.
                            callback.onVoidError(new Throwable(wsResult.getCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onVoidError(new Throwable());
                    }
                }));
    }

    public void dismissLoading() {
        // Clearing disposables stops an image upload or answer submit in progress; saveManuscript
        // is not held there and is unaffected.
        disposables.clear();
    }

    public void saveManuscript(final AnswerManuscript manuscript, final VoidObserver callback) {
        // Saving runs on an io thread and the repository's Boolean result decides the callback:
        // true gives onVoidNext, false gives onVoidError with an empty Throwable.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(new AnswerManuscriptRepository().save(manuscript));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        if (result) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
