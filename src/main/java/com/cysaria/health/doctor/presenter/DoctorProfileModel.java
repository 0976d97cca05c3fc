/*
 * Gathers the doctor-profile operations: audit status, avatar upload, laboratory lookup, wallet
 * lookup and consultation-type settings. Each public method pairs a private Observable factory
 * with a private adapter. The factory's subscribe body does blocking service or database work on
 * the io scheduler. The adapter runs on the main thread and turns the raw value into calls on a
 * presenter-side observer. Results are also written into the App singleton (doctor, audit, saved
 * login info). Subscriptions go into the inherited disposables, except that avatar compression
 * runs outside Rx and only the upload that follows it is added.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.cysaria.health.common.dao.CommonDataDao;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.image.compress.CompressListener;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.MessageObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.pickerview.laboratory.Laboratory;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.UploadFileResponse;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.ConsultationCatalog;
import com.cysaria.ksoap.client.health.entity.FortuneVO;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import java.io.File;
import java.util.List;

public class DoctorProfileModel extends BaseModel {
    public DoctorProfileModel() {
    }

    /**
     * Emits true only when the server reports the account as passed; the adapter turns false into
     * onVoidError(null).
     */
    public void checkAuditStatus(String doctorId, VoidObserver observer) {
        disposables.add(fetchAuditStatus(doctorId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createFlagObserver(observer))
        );
    }

    /**
     * Compresses the image at level 3 first and uploads only the compressed file. A compression
     * failure goes straight to onMessageError without touching the network.
     */
    public void uploadAvatar(String filePath, MessageObserver observer) {
        ImageCompressor.with(App.getInstance().getApplicationContext())
                .load(new File(filePath))
                .setLevel(3)
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Subscribed inside the compressor's success callback, so it is added to
                        // disposables only after compression succeeds.
                        disposables.add(uploadAvatarFile(file.getAbsolutePath())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeWith(createStringObserver(observer)));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        observer.onMessageError(throwable);
                    }
                })
                .launch();
    }

    public void getLaboratory(ResultObserver<Laboratory> observer) {
        disposables.add(fetchLaboratory()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createLaboratoryObserver(observer))
        );
    }

    public void getUserWallet(ResultObserver<UserWallet> observer) {
        disposables.add(fetchUserWallet()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createWalletObserver(observer))
        );
    }

    /**
     * type and type2 are changed in place with the server's open flag, price, id and the doctor's
     * id, and the caller reads them after onVoidNext.
     */
    public void saveConsultationTypes(ConsultationType type, ConsultationType type2, VoidObserver observer) {
        disposables.add(prepareConsultationTypes(type, type2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(createSuccessObserver(observer))
        );
    }

    private io.reactivex.observers.DisposableObserver<Boolean> createFlagObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean flag) {
                handleFlag(flag);
            }

            private void handleFlag(Boolean flag) {
                // false maps to onVoidError with a null throwable, so the observer has to accept
                // null.
                if (flag) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable ignored) {
                observer.onVoidError(ignored);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<String> createStringObserver(final MessageObserver observer) {
        return new io.reactivex.observers.DisposableObserver<String>() {
            @Override
            public void onNext(String text) {
                handleString(text);
            }

            private void handleString(String text) {
                // uploadAvatarFile emits "" for every failure, so an empty string means the upload
                // or the profile update failed and is reported as onMessageError(null).
                if (TextUtils.isEmpty(text)) {
                    observer.onMessageError(null);
                } else {
                    observer.onMessageNext(text);
                }
            }

            @Override
            public void onError(Throwable error) {
                observer.onMessageError(error);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<Laboratory> createLaboratoryObserver(final ResultObserver<Laboratory> observer) {
        return new io.reactivex.observers.DisposableObserver<Laboratory>() {
            @Override
            public void onNext(Laboratory laboratory) {
                handleLaboratory(laboratory);
            }

            private void handleLaboratory(Laboratory laboratory) {
                // fetchLaboratory emits an empty Laboratory instead of null when nothing is found.
                // Its blank name lands here as onResultComplete, meaning no laboratory, rather
                // than as an error.
                if (laboratory == null || TextUtils.isEmpty(laboratory.getName())) {
                    observer.onResultComplete();
                } else {
                    observer.onResultNext(laboratory);
                }
            }

            @Override
            public void onError(Throwable error) {
                observer.onResultError(error);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<Boolean> createSuccessObserver(final VoidObserver observer) {
        return new io.reactivex.observers.DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                handleSuccess(success);
            }

            private void handleSuccess(Boolean success) {
                // prepareConsultationTypes only ever emits true, so failures arrive through
                // onError, from an exception in its subscribe body.
                if (success) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }

            @Override
            public void onError(Throwable error) {
                observer.onVoidError(error);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.observers.DisposableObserver<UserWallet> createWalletObserver(final ResultObserver<UserWallet> observer) {
        return new io.reactivex.observers.DisposableObserver<UserWallet>() {
            @Override
            public void onNext(UserWallet wallet) {
                handleWallet(wallet);
            }

            // Passes the wallet through unchanged; an empty UserWallet means no matching account
            // was found.
            private void handleWallet(UserWallet wallet) {
                observer.onResultNext(wallet);
            }

            @Override
            public void onError(Throwable error) {
                observer.onResultError(error);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private io.reactivex.Observable<Boolean> fetchAuditStatus(final String doctorId) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                // Looks the doctor up with the account type "user" and wraps the returned process
                // in DoctorAudit before deciding.
                AuditProcess auditProcess = App.getInstance()
                        .getDoctorService()
                        .getDoctorByAccount(doctorId, "user");
                final DoctorAudit audit = new DoctorAudit(auditProcess);
                // A passed audit also flags both the audit and the current App doctor as auditing
                // (1) before emitting.
                if (audit.getBePassed() == 1) {
                    audit.setBeAuditing(1);
                    App.getInstance().getDoctor().setAuditing(1);
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                // Runs after onNext, so the new audit is stored in App for both outcomes. Delivery
                // to the main thread is asynchronous, so the observer may run before or after this
                // store.
                App.getInstance().setDoctorAudit(audit);
            }
        });
    }

    private io.reactivex.Observable<String> uploadAvatarFile(final String filePath) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> emitter) throws Exception {
                File file = new File(filePath);
                // Blocking upload of the compressed file; the response carries a state, an id and
                // a subdirectory.
                UploadFileResponse response = RetrofitClient.createGson()
                        .uploadFile(file);
                // The compressed copy is deleted as soon as the upload call returns, before the
                // response is checked.
                file.delete();
                String avatarPath = null;
                // State 200 and a non-empty id and subDir are all required. For example, subDir
                // "a/b" and id "c1" give "a/b" + File.separator + "c1", which is "a/b/c1" on
                // Android.
                if (response != null && response.getState() == 200
                        && !TextUtils.isEmpty(response.getId())
                        && !TextUtils.isEmpty(response.getSubDir())) {
                    avatarPath = response.getSubDir() + File.separator + response.getId();
                }
                String path = avatarPath;
                if (!TextUtils.isEmpty(path)) {
                    DoctorService client = App.getInstance().getDoctorService();
                    UserAllInfoVO infoVO = new UserAllInfoVO();
                    infoVO.setId(App.getInstance().getDoctor().getId());
                    infoVO.setAvatar(path);
                    // The profile record carries only the doctor's id and the new avatar. The
                    // local doctor and saved login info change only after the server returns a
                    // success code.
                    if (AttachmentUtils.isSuccessCode(client.sendMessage(infoVO, null))) {
                        saveAvatar(path);
                        emitter.onNext(path);
                    } else {
                        emitter.onNext("");
                    }
                } else {
                    emitter.onNext("");
                }
            }
        });
    }

    private void saveAvatar(String path) {
        App application = App.getInstance();
        application.getDoctor().setAvatar(path);
        application.saveLoginInfo(Constants.KEY_DOCTOR_AVATAR, path);
    }

    private io.reactivex.Observable<Laboratory> fetchLaboratory() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Laboratory>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Laboratory> emitter) throws Exception {
                Doctor doctor = App.getInstance().getDoctor();
                // A doctor without a laboratory skips the database lookup; otherwise CommonDataDao
                // resolves the code to a full record.
                Laboratory laboratory = doctor.getLaboratory() == null ? null
                        : CommonDataDao.getInstance().getLaboratoryByCode(doctor.getLaboratory().getCode());
                if (laboratory == null || TextUtils.isEmpty(laboratory.getName())) {
                    // An empty Laboratory stands for "not found" because RxJava 2 rejects null
                    // values in onNext.
                    emitter.onNext(new Laboratory());
                } else {
                    emitter.onNext(laboratory);
                }
            }
        });
    }

    private io.reactivex.Observable<Boolean> prepareConsultationTypes(final ConsultationType type, final ConsultationType type2) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                List<ConsultationCatalog> catalogs = App.getInstance()
                        .getDoctorService()
                        .listAllItems();
                // Both types start closed, so a type with no matching catalog entry is saved as
                // closed, keeping its old price and id.
                type.setOpen(false);
                type2.setOpen(false);
                if (catalogs != null && catalogs.size() != 0) {
                    // Each catalog is checked against type first, so if both types share a code,
                    // only type receives the setting.
                    for (ConsultationCatalog catalog : catalogs) {
                        String code = catalog.getCode();
                        if (code.equals(type.getCode())) {
                            applyConsultationSetting(type, catalog);
                        } else if (code.equals(type2.getCode())) {
                            applyConsultationSetting(type2, catalog);
                        }
                    }
                }
                // The user id is set in every case, including when the catalog list is null or
                // empty.
                type.setUserID(App.getInstance().getDoctor().getId());
                type2.setUserID(App.getInstance().getDoctor().getId());
                emitter.onNext(true);
            }
        });
    }

    private io.reactivex.Observable<UserWallet> fetchUserWallet() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<UserWallet>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<UserWallet> emitter) throws Exception {
                FortuneVO fortuneVO = App.getInstance()
                        .getDoctorService()
                        .getAccountInfo();
                // only a wallet that belongs to the signed-in doctor is used
                if (fortuneVO == null || !fortuneVO.getUserId().equals(App.getInstance().getDoctor().getId())) {
                    // A null result and a result for another user both give an empty UserWallet
                    // rather than an error.
                    emitter.onNext(new UserWallet());
                } else {
                    emitter.onNext(new UserWallet(fortuneVO));
                }
            }
        });
    }

    private void applyConsultationSetting(ConsultationType type, ConsultationCatalog catalog) {
        // The type is open only when the catalog status, converted with ValueUtils.toInt, equals
        // 1. The price is converted with ValueUtils.toFloat and the id is copied as it stands.
        type.setOpen(ValueUtils.toInt(catalog.getStatus()) == 1);
        type.setPrice(ValueUtils.toFloat(catalog.getPrice()));
        type.setId(catalog.getId());
    }
}
