/*
 * Submits a doctor's answer to a knowledge question, made of text and image blocks. submitAnswer
 * first uploads, one after another, each block whose imagePath names an existing local file and
 * replaces that path with the uploaded image URL. Only when every upload completes does
 * postAnswerContent join the blocks into one string with img tags and send it through
 * submitKnowledgeAnswer. Both steps share the blocks list, so the URL rewrite finishes before the
 * content is built. release clears every pending subscription.
 */
package com.cysaria.health.doctor.knowledge;

import android.text.TextUtils;
import android.util.Log;

import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.widget.richtext.RichTextEditor.ContentBlock;
import com.cysaria.ksoap.client.health.entity.KnowledgeAnswerVO;
import com.cysaria.ksoap.client.health.entity.WsFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KnowledgeAnswerPresenter extends BaseModel {

    /**
     * Cancels any upload or submit still running, so no further callback fires.
     */
    public void release() {
        disposables.clear();
    }

    public void submitAnswer(
            final String questionId,
            final List<ContentBlock> contentBlocks,
            final VoidObserver callback) {
        disposables.add(io.reactivex.Observable.fromIterable(contentBlocks)
                .filter(new io.reactivex.functions.Predicate<ContentBlock>() {
                    @Override
                    public boolean test(ContentBlock block) throws Exception {
                        // Null blocks, text-only blocks and blocks whose path is not an existing
                        // file are skipped, so a path that is already a remote URL passes through
                        // unchanged.
                        return block != null
                                && block.imagePath != null
                                && new File(block.imagePath).exists();
                    }
                })
                .concatMap(new io.reactivex.functions.Function<ContentBlock, io.reactivex.ObservableSource<?>>() {
                    @Override
                    public io.reactivex.ObservableSource<?> apply(ContentBlock block) throws Exception {
                        // concatMap uploads images in list order, one at a time. The upload
                        // observables shown emit no items, only completion, so the outer onNext
                        // has nothing to handle.
                        return uploadImage(block);
                    }

                    private io.reactivex.ObservableSource<?> uploadImage(
                            final ContentBlock block) throws Exception {
                        // The image is compressed at level 3 first, and the compressed file, not
                        // the original, is what gets uploaded.
                        return ImageCompressor.with(App.getInstance()).load(new File(block.imagePath))
                                .setLevel(3).asObservable()
                                .flatMap(new io.reactivex.functions.Function<File, io.reactivex.ObservableSource<?>>() {
                                    @Override public io.reactivex.ObservableSource<?> apply(final File file)
                                            throws Exception {
                                        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
                                            @Override
                                            public void subscribe(io.reactivex.ObservableEmitter<Object> e)
                                                    throws Exception {
                                                WsFile entity = AttachmentUtils.buildUploadEntity(file);
                                                // The compressed file is deleted after its upload
                                                // entity is built. The upload runs only if that
                                                // delete succeeds; otherwise the block keeps its
                                                // local path.
                                                if (file.delete()) {
                                                    String responseStr = App.getInstance().getCommonWebService()
                                                            .encryptCredential(entity, "1");
                                                    // An empty response also leaves the local path in
                                                    // place. Otherwise the new URL is the upload base
                                                    // URL followed by the parsed success message.
                                                    if (!TextUtils.isEmpty(responseStr)) {
                                                        String url = AttachmentUtils.getImageUploadUrl()
                                                                + AttachmentUtils.parseSuccessMessage(
                                                                responseStr);
                                                        block.imagePath = url;
                                                    }
                                                }
                                                e.onComplete();
                                            }
                                        });
                                    }
                                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override public void onNext(Object o) {

                    }

                    // Any failed compression or upload ends the whole chain: later images are not
                    // uploaded and the answer is not posted.
                    @Override public void onError(Throwable e) {
                        callback.onVoidError(e);

                    }

                    // Runs after the last upload, so every block already holds its final
                    // imagePath.
                    @Override public void onComplete() {
                        postAnswerContent(questionId, contentBlocks, callback);
                    }
                }));
    }

    private void postAnswerContent
            (final String questionId, final List<ContentBlock> contentBlocks,
             final VoidObserver callback) {
        final StringBuilder answerContentSB = new StringBuilder();
        // Text wins over an image when a block has both; null blocks and blocks with neither are
        // skipped. Example: a block with text Hello followed by an image block with URL U gives
        // Hello<img src="U"/>.
        for (ContentBlock block : contentBlocks) {
            if (block != null) {
                if (block.text != null) {
                    answerContentSB.append(block.text);
                } else if (block.imagePath != null) {
                    answerContentSB.append("<img src=\"").append(block.imagePath).append("\"/>");
                }
            }
        }
        Log.d("PrivateTag", "answerContentSB == " + answerContentSB.toString());
        // The submit call runs on the io scheduler and its WSResult is handled on the main thread;
        // here the timeout is placed after observeOn.
        disposables.add(io.reactivex.Observable.just(answerContentSB)
                .flatMap(new io.reactivex.functions.Function<StringBuilder, io.reactivex.ObservableSource<WSResult>>() {
                    @Override public io.reactivex.ObservableSource<WSResult> apply(final StringBuilder content
                    ) throws Exception {
                        return io.reactivex.Observable.create(new RxSingle<WSResult>() {
                            @Override public void emit(io.reactivex.ObservableEmitter<WSResult> emitter) {
                                KnowledgeAnswerVO answerVO = new KnowledgeAnswerVO();
                                answerVO.setQuestionId(questionId);
                                answerVO.setContent(content.toString());

                                String callResult = App.getInstance().getDoctorService().submitKnowledgeAnswer(answerVO);
                                emitter.onNext(WSResult.get(callResult));
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .timeout(10L, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<WSResult>() {

                    @Override
                    public void onNext(WSResult submitResult) {
                        handleResult(submitResult);
                    }

                    private void handleResult(WSResult submitResult) {
                        // A result that is not a success carries its code as the error message.
                        if (submitResult.isSuccess()) {
                            callback.onVoidNext();
                        } else {
                            callback.onVoidError(new Throwable(submitResult.getCode()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onVoidError(e);
                    }

                    @Override
                    public void onComplete() {
                        // A completion with no result is reported as an error with no message.
                        callback.onVoidError(new Throwable());
                    }
                }));
    }

}
