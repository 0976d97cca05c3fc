/*
 * Shares a medication guide as a prescription: it renders the whole scroll view to a PNG, uploads
 * the image, then saves the guide as a goods template and emits a share string for it. Everything
 * runs on the io scheduler except the drawing, which captureView posts to the main looper and
 * waits for. The steps pass results through return values and a single emitter. The text
 * ":Failure" serves as the failure value, which the observer turns into onResultError.
 */
package com.cysaria.health.drug.drug160.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.drug.common.ServiceClientProvider;
import com.cysaria.health.drug.common.entity.MedicationGuide;
import com.cysaria.health.drug.common.utils.PrescriptionFiles;
import com.cysaria.health.drug.drug160.entity.drug.ExpiryDate;
import com.cysaria.ksoap.client.health.service.PrescriptionService;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.WsFile;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class PrescriptionSharePresenter extends BaseModel {
    public void shareMedicationGuide(final NestedScrollView view,
                                     final String userId,
                                     final MedicationGuide guide,
                                     final ExpiryDate expiryDate,
                                     final String filePath,
                                     final ResultObserver<String> observer) {
        disposables.add(createShareObservable(view, userId, guide, expiryDate, filePath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createShareObserver(observer)));
    }

    private io.reactivex.observers.DisposableObserver<String> createShareObserver(final ResultObserver<String> observer) {
        return new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String msg) {
                // The observer disposes after its first item or error, so only the first result is
                // delivered. When the screenshot is missing, uploadImage and uploadPrescription
                // each emit ":Failure", and the second one is dropped.
                if (TextUtils.equals(":Failure", msg)) {
                    observer.onResultError(new Throwable());

                } else {
                    observer.onResultNext(msg);
                }
                dispose();
            }

            @Override
            public void onError(Throwable t) {
                observer.onResultError(t);
                dispose();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private io.reactivex.Observable<String> createShareObservable(final NestedScrollView view,
                                                         final String userId,
                                                         final MedicationGuide guide,
                                                         final ExpiryDate expiryDate,
                                                         final String filePath) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                // The screenshot, image upload and template upload run strictly in order on this
                // io thread; a null image or an empty url short-circuits to ":Failure".
                CommonApplication app = CommonApplication.getInstance();
                /*
                 * 截图
				 */
                File image = saveScreenshot(view, 100);
                /*
                 * 上传图片
				 */
                String url = uploadImage(emitter, app.getApiClient(), image);
                /*
                 * 上传处方信息
				 */
                uploadPrescription(emitter, ((ServiceClientProvider) app).getServiceClient(),
                        userId, guide, expiryDate, url, filePath);
            }
        });
    }

    private void uploadPrescription(io.reactivex.ObservableEmitter<String> emitter,
                                    PrescriptionService service,
                                    String userId,
                                    MedicationGuide guide,
                                    ExpiryDate expiryDate,
                                    String url,
                                    String filePath) {
        if (TextUtils.isEmpty(url)) {
            emitter.onNext(":Failure");
        } else {
            guide.setPrescription(true);
            guide.setPrescriptionPicture(url);
            // One day in milliseconds is 86,400,000, so an expiry of 7 days sets the date to now
            // plus 604,800,000 ms.
            final long day = 3600 * 1000 * 24;
            long millis = System.currentTimeMillis() + expiryDate.getExpiryDate() * day;
            guide.setPrescriptionExpiryDate(millis);
            GoodsTemplateDetail detail = guide.transformToGoodsTemplateDetail();
            // The goods list is cleared before upload so the template is added without goods
            // entries, and the user id is set on the user template.
            detail.setGoodsInfoList(null);
            detail.getUserGoodsTemplate().setUserId(userId);
            String response = service.addGoodsTemplate(detail);
            // On success the id from the reply is set on the guide before the share string is
            // built from it, and then the local file at filePath is removed. A failed upload keeps
            // that file.
            if (AttachmentUtils.containsSuccess(response)) {
                String id = AttachmentUtils.stripSuccessPrefix(response);
                guide.setId(id);
                emitter.onNext(guide.transformToShareMedicationGuide());
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            } else {
                emitter.onNext(":Failure");
            }
        }
    }

    private String uploadImage(io.reactivex.ObservableEmitter<String> emitter, HealthCommonWebService api, File file) {
        if (file != null) {
            WsFile entity = AttachmentUtils.buildUploadEntity(file);
            // The screenshot file is deleted as soon as the upload entity is built, whether or not
            // the upload then succeeds.
            file.delete();
            // 调用上传保存接口
            String url = AttachmentUtils.parseSuccessMessage(api.encryptCredential(entity, "1"));
            // An empty parsed message falls through to return null, which uploadPrescription turns
            // into ":Failure".
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        } else {
            emitter.onNext(":Failure");
        }
        return null;
    }

    private File saveScreenshot(NestedScrollView view, int quality) {
        File image = null;
        Bitmap bitmap = captureView(view);
        if (bitmap != null) {
            File dir = PrescriptionFiles.getPrescriptionDir(CommonApplication.getInstance());
            if (dir != null) {
                // Named by the current time in milliseconds. A missing bitmap, a missing directory
                // or a write error leaves the result null.
                File target = new File(dir, System.currentTimeMillis() + ".png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(target);
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
                    out.flush();
                    image = target;
                } catch (Exception e) {
                    // 保存失败时返回 null
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return image;
    }

    private Bitmap captureView(final NestedScrollView view) {
        FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                // Height is the sum of the children's heights rather than the view's own, so
                // content scrolled out of sight is captured too.
                int height = 0;
                for (int i = 0; i < view.getChildCount(); i++) {
                    height += view.getChildAt(i).getHeight();
                }
                // A view with no children or zero width gives a zero dimension, which createBitmap
                // rejects with IllegalArgumentException; that failure surfaces through task.get()
                // below.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                return bitmap;
            }
        });
        // Drawing must happen on the main thread, so the task is posted there and this io thread
        // blocks on get() until it has run.
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            // On interruption the pending draw is cancelled, the interrupt flag is restored and
            // null is returned, which ends in ":Failure".
            task.cancel(false);
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            // Unwraps the draw failure so the original RuntimeException propagates out of
            // subscribe, where Observable.create delivers it to onError.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
