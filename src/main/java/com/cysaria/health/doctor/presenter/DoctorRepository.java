/*
 * Connects the doctor app's shared message and patient caches and several remote services to
 * RxJava pipelines. Blocking work runs on the io scheduler, and results reach the caller's
 * observer callbacks on the Android main thread. Every subscription is added to the inherited
 * disposables container. Login is a two-step sequence: loginDoctor authenticates and stores the
 * Doctor with its chat credentials on App, then loginIm uses that Doctor's chat ID and token to
 * sign into the Agora messaging client. Draft prescription sync, home patient sync, and APK
 * download and cleanup each wrap synchronous service calls in Observable.create and emit a single
 * result.
 */
package com.cysaria.health.doctor.presenter;

import android.text.TextUtils;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.rx.RxSingle;
import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.entity.user.User;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.DoctorObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.FileSizeUtils;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.app.MessageCache;
import com.cysaria.health.doctor.app.PatientCache;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.entity.HomePatientGroup;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.entity.UpdateMessageInfo;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.retrofit.DrugService;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.ksoap.client.health.entity.AccountInfo;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.FriendGroup;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.HealthUserVO;
import com.cysaria.ksoap.client.health.entity.MessageContent;
import com.cysaria.ksoap.client.health.entity.OrderGoodsInfo;
import com.cysaria.ksoap.client.health.entity.OrderInfo;
import com.cysaria.ksoap.client.health.entity.OrderProcess;
import com.cysaria.ksoap.client.health.service.PrescriptionService;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.agora.NativeAgoraAPI;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoctorRepository extends BaseModel {

    /**
     * App-wide message cache. It backs all four message lists, the add methods that return
     * UpdateMessageInfo, and the unread-count calls.
     */
    private final MessageCache messageManager;
    /**
     * Patient cache obtained from App.getChatManager(). syncHomePatientsAndGroups empties and
     * refills it.
     */
    private final PatientCache cacheManager;

    /**
     * Both caches are read from the App singleton once, so App.getInstance() must already return
     * an initialised instance when a repository is built.
     */
    public DoctorRepository() {
        this.messageManager = App.getInstance().getMessageCache();
        this.cacheManager = App.getInstance().getChatManager();
    }

    /**
     * Stores the message in the shared cache and passes back the cache's UpdateMessageInfo
     * unchanged. No threading is applied, so the caller's thread does the work.
     */
    public UpdateMessageInfo getConsultationUpdateInfo(ConsultationMessage message) {
        return messageManager.addConsultationMessage(message);
    }

    public UpdateMessageInfo getInviteUpdateInfo(InviteMessage message) {
        return messageManager.addInviteMessage(message);
    }

    /**
     * Stores the message with no return value. Unlike the other two add paths, there is no update
     * info to hand back.
     */
    public void saveSystemMessage(SystemMessage message) {
        messageManager.addSystemMessage(message);
    }

    /**
     * Runs fetchDoctorLogin on the io scheduler and passes the Doctor it emits to
     * createDoctorObserver on the main thread. requestCode is only echoed back in error callbacks,
     * so the caller can tell which login attempt failed.
     */
    public void loginDoctor(String accont, String password,
        int requestCode, DoctorObserver observer) {
        disposables.add(
            fetchDoctorLogin(accont, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createDoctorObserver(observer, requestCode))
        );
    }

    /**
     * The version check result goes through createVersionObserver. That observer turns a null
     * result into onResultComplete and a real one into onResultNext.
     */
    public void getVersion(ResultObserver<VersionCheckResult> observer) {
        disposables.add(
            RetrofitClient.createGson().checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createVersionObserver(observer))
        );
    }

    /**
     * Runs only when a draft prescription JSON is stored. The JSON is sent to getOrderDetail, and
     * the returned order goes through submitDrugOrder. The draft is then cleared once any Boolean
     * arrives. If the chain errors, the draft stays for a later call.
     */
    public void syncDrugOrders() {
        String detailString = MedicationCache.getDraftPrescriptionJson(App.getInstance());
        if (!TextUtils.isEmpty(detailString)) {
            disposables.add(
                DrugService.createGson().getOrderDetail(detailString)
                    .subscribeOn(Schedulers.io())
                    .flatMap(createDrugOrderDetailMapper())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(createClearDrugCacheObserver())
            );
        }
    }

    /**
     * checkPatientExists runs on the io scheduler. Its Boolean becomes either onVoidNext or
     * onVoidError(null) in createInviteVerifyObserver.
     */
    public void verifyInvitePatient(InviteMessage message, VoidObserver observer) {
        disposables.add(
            checkPatientExists(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createInviteVerifyObserver(observer))
        );
    }

    public List<ConsultationMessage> getConsultationMessages() {
        return messageManager.getConsultationMessages();
    }

    public List<InviteMessage> getInviteMessages() {
        return messageManager.getInviteMessages();
    }

    public List<PersonalMessage> getPersonalMessages() {
        return messageManager.getPersonalMessages();
    }

    public List<SystemMessage> getSystemMessages() {
        return messageManager.getSystemMessages();
    }

    /**
     * Clears the stored draft prescription whenever a value is emitted, even false from an unpaid
     * order or a failed upload. onError does nothing, so only an exception leaves the draft in
     * place.
     */
    private DisposableObserver<Boolean> createClearDrugCacheObserver() {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            private void handleResult(Boolean result) {
                MedicationCache.clearDraftPrescription(App.getInstance());
            }
        };
    }

    /**
     * Maps the single version result onto ResultObserver. Exceptions go to onResultError, and a
     * null result counts as "no update info" through onResultComplete.
     */
    private DisposableObserver<VersionCheckResult> createVersionObserver(ResultObserver<VersionCheckResult> observer) {
        return new DisposableObserver<VersionCheckResult>() {
            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                observer.onResultError(e);
            }

            @Override
            public void onNext(VersionCheckResult version) {
                handleVersion(version);
            }

            private void handleVersion(VersionCheckResult result) {
                if (result == null) {
                    observer.onResultComplete();
                } else {
                    observer.onResultNext(result);
                }
            }
        };
    }

    /**
     * A Doctor reaches onDoctorNext only if it carries a non-empty chat ID. fetchDoctorLogin emits
     * an empty new Doctor() on every failure path, so those attempts end in onDoctorError with the
     * caller's requestCode.
     */
    private DisposableObserver<Doctor> createDoctorObserver(DoctorObserver observer, int requestCode) {
        return new DisposableObserver<Doctor>() {
            @Override
            public void onComplete() {
                observer.onDoctorError(new Throwable(), requestCode);
            }

            @Override
            public void onError(Throwable e) {
                observer.onDoctorError(e, requestCode);
            }

            @Override
            public void onNext(Doctor doctor) {
                handleDoctor(doctor);
            }

            private void handleDoctor(Doctor doctor) {
                if (!TextUtils.isEmpty(doctor.getChatID())) {
                    observer.onDoctorNext(doctor);
                } else {
                    observer.onDoctorError(new Throwable(), requestCode);
                }
            }
        };
    }

    /**
     * true means the patient check passed and calls onVoidNext. false calls onVoidError with a
     * null Throwable, so VoidObserver implementations must accept null there.
     */
    private DisposableObserver<Boolean> createInviteVerifyObserver(VoidObserver observer) {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            private void handleResult(Boolean exists) {
                if (exists) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }
        };
    }

    /**
     * Blocking login chain. It authenticates with the MD5 of the password and loads the audit
     * process for the returned user id. It then stores a DoctorAudit and a new Doctor on App, and
     * fetches the chat account info. On success it copies accid and token onto App's Doctor and
     * emits that Doctor. It emits an empty Doctor when authentication returns null or the chat
     * info is missing. App's Doctor and audit are already replaced before the chat info request,
     * so they stay set even when that later step fails.
     */
    private Observable<Doctor> fetchDoctorLogin(String accont, String password) {
        return Observable.create(new RxSingle<Doctor>() {
            @Override
            public void emit(ObservableEmitter<Doctor> emitter) throws Exception {
                App app = App.getInstance();
                DoctorService service = app.getDoctorService();
                String md5 = Md5Util.md5(password);
                ApiResult result = service.authenticate(accont, md5);
                if (result != null) {
                    Thread.sleep(300);
                    AuditProcess process = service.getDoctorByAccount(result.getUserId(), "user");
                    DoctorAudit audit = new DoctorAudit(process);
                    // The audit status from the authentication result is converted with
                    // ValueUtils.toInt and stored as the DoctorAudit's auditing flag.
                    audit.setBeAuditing(ValueUtils.toInt(result.getAuditStatus()));
                    app.setDoctorAudit(audit);
                    app.setDoctor(new Doctor(result, password));
                    MessageContent content = App.getInstance().getCommonWebService()
                        .getDoctorPage("user_doctor", 3);
                    // A missing MessageContent or a missing info object counts as a failed login.
                    // The empty Doctor emitted here has no chat ID, so createDoctorObserver
                    // reports an error.
                    if (content == null || content.getInfo() == null) {
                        emitter.onNext(new Doctor());
                    } else {
                        AccountInfo info = content.getInfo();
                        String chatId = info.getAccid();
                        String token = info.getToken();
                        // The chat account's accid becomes the Doctor's chat ID, and its token
                        // becomes the Doctor's token. loginAgora later requires both to be
                        // non-empty.
                        app.getDoctor().setChatID(chatId);
                        app.getDoctor().setToken(token);
                        emitter.onNext(App.getInstance().getDoctor());
                    }
                } else {
                    emitter.onNext(new Doctor());
                }
            }
        });
    }

    /**
     * Observable.timer emits one tick after 10 ms on the main thread and then completes.
     * loginAgora therefore runs exactly once, from onComplete and on the main thread. The tick
     * value itself is ignored.
     */
    public void loginIm(Doctor doctor, DoctorObserver observer, int requestCode) {
        disposables.add(
            Observable.timer(10, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onComplete() {
                        loginAgora(doctor, observer, requestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the timer are reported with the same doctor and requestCode
                        // that loginAgora would use on failure.
                        observer.onDoctorErrorWithDoctor(e, doctor, requestCode);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleTick((Long) o);
                    }

                    private void handleTick(Long tick) {
                    }
                }));

    }

    /**
     * Needs a non-null doctor with both chat ID and token. Otherwise it reports an error without
     * touching Agora. Any current Agora session is logged out first. A callback is then registered
     * before login is called, so the result cannot arrive before the listener exists.
     */
    private void loginAgora(Doctor doctor, DoctorObserver observer, int requestCode) {
        if (doctor == null || TextUtils.isEmpty(doctor.getChatID()) || TextUtils
            .isEmpty(doctor.getToken())) {
            observer.onDoctorErrorWithDoctor(new Throwable("Doctor info error"), doctor, requestCode);
            return;
        }
        AgoraManager.getInstance().logout();
        NativeAgoraAPI.CallBack callBack = new NativeAgoraAPI.CallBack() {
            @Override
            public void onLoginSuccess(int uid, int fd) {
                super.onLoginSuccess(uid, fd);
                // The callback removes itself after the first success or failure. Each login
                // attempt therefore gets at most one result, and stale callbacks do not pile up
                // across repeated logins.
                observer.onDoctorResult(doctor);
                AgoraManager.getInstance().removeCallback(this);
            }

            @Override
            public void onLoginFailed(int errorCode) {
                super.onLoginFailed(errorCode);
                observer.onDoctorErrorWithDoctor(new Throwable("IM errorCode => " + errorCode), doctor, requestCode);
                AgoraManager.getInstance().removeCallback(this);
            }
        };
        AgoraManager.getInstance().addCallback(callBack);
        AgoraManager.getInstance().login(doctor.getChatID(), doctor.getToken());
    }

    /**
     * Unwraps the response's data and chains it into submitDrugOrder. Null data makes
     * submitDrugOrder emit false without any network call.
     */
    private Function<DrugOrderDetailResponse, ObservableSource<Boolean>> createDrugOrderDetailMapper() {
        return new Function<DrugOrderDetailResponse, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(DrugOrderDetailResponse response) throws Exception {
                return mapResponse(response);
            }

            private ObservableSource<Boolean> mapResponse(DrugOrderDetailResponse response) throws Exception {
                DrugOrderDetail detail = response.getData();
                return submitDrugOrder(detail);
            }
        };
    }

    /**
     * Decides whether a paid draft order can be confirmed. A null detail or pay_status 0 emits
     * false at once. Otherwise the order is looked up by order_sn. If it already exists, its
     * record id is reused. If not, uploadDrugOrder creates it and returns the new id. Example: a
     * paid order not yet known to the server returns null from getGoodsOrder, uploadDrugOrder
     * returns the stripped id, and confirmOrderSuccess then decides the emitted Boolean.
     */
    private Observable<Boolean> submitDrugOrder(DrugOrderDetail detail) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (detail == null || detail.getPay_status() == 0) {
                    emitter.onNext(false);
                    return;
                }
                PrescriptionService service = App.getInstance().getServiceClient();
                GoodsOrderDetail orderDetail = service.getGoodsOrder(null, detail.getOrder_sn());
                String prepayId;
                if (orderDetail != null && orderDetail.getOrderInfo() != null) {
                    prepayId = orderDetail.getOrderInfo().getRecordId();
                } else {
                    prepayId = uploadDrugOrder(service, detail);
                }
                // An empty or null id, for example from a failed upload, skips confirmation and
                // reports false.
                if (TextUtils.isEmpty(prepayId)) {
                    emitter.onNext(false);
                } else {
                    boolean success = confirmOrderSuccess(service, prepayId);
                    emitter.onNext(success);
                }
            }
        });
    }

    /**
     * An empty patient id emits false without calling the service. Otherwise the content fetched
     * for that id is judged by AttachmentUtils.isSuccessCode, and true or false is emitted.
     */
    private Observable<Boolean> checkPatientExists(InviteMessage message) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                HealthCommonWebService service = App.getInstance().getCommonWebService();
                String patientId = message.getPatientID();
                if (TextUtils.isEmpty(patientId)) {
                    emitter.onNext(false);
                } else {
                    String attachment = service.fetchContent(patientId);
                    boolean success = AttachmentUtils.isSuccessCode(attachment);
                    if (success) {
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                }
            }
        });
    }

    /**
     * Reports the order as successful to the prescription service. Returns true only when the
     * reply passes AttachmentUtils.containsSuccess.
     */
    private boolean confirmOrderSuccess(PrescriptionService service, String prepayId) {
        OrderProcess process = new OrderProcess();
        process.setOrderId(prepayId);
        process.setResultCode("SUCCESS");
        String attachment = service.processOrder(process);
        return AttachmentUtils.containsSuccess(attachment);
    }

    /**
     * Builds the order header and goods lines, then creates the order. On success it returns the
     * reply with its success prefix removed, and submitDrugOrder uses that as the id to confirm.
     * Any other reply gives null, which submitDrugOrder treats as failure.
     */
    private String uploadDrugOrder(PrescriptionService service, DrugOrderDetail detail) {
        GoodsOrderDetail orderDetail = new GoodsOrderDetail();
        fillOrderInfo(orderDetail, detail);
        fillOrderGoods(orderDetail, detail);
        String response = service.createGoodsOrder(orderDetail);
        if (AttachmentUtils.containsSuccess(response)) {
            return AttachmentUtils.stripSuccessPrefix(response);
        } else {
            return null;
        }
    }

    /**
     * The header uses order_sn as the prepay id and the current App doctor's id as the user id, so
     * a completed doctor login must have set App's Doctor first. Numeric region codes are stored
     * as strings via String.valueOf.
     */
    private void fillOrderInfo(GoodsOrderDetail orderDetail, DrugOrderDetail detail) {
        OrderInfo info = new OrderInfo();
        info.setPrepayId(detail.getOrder_sn());
        info.setUserId(App.getInstance().getDoctor().getId());
        info.setOrderType("goods_drug");
        info.setProvince(String.valueOf(detail.getProvince()));
        info.setCity(String.valueOf(detail.getCity()));
        info.setDistrict(String.valueOf(detail.getDistrict()));
        info.setAddress(detail.getAddress());
        info.setReceiver(detail.getConsignee());
        info.setMobile(detail.getMobile());
        // Converts the amount into integer hundredths with rounding rather than truncation. For
        // example, 19.99 * 100.0 gives 1998.9999999999998; a plain cast would yield 1998, while
        // Math.round yields 1999.
        int fee = (int) Math.round(detail.getOrder_amount() * 100.0);
        info.setTotalFee(fee);
        orderDetail.setOrderInfo(info);
    }

    /**
     * Creates one OrderGoodsInfo per drug, each tied to the same order_sn. The list replaces
     * whatever goods list the GoodsOrderDetail held.
     */
    private void fillOrderGoods(GoodsOrderDetail orderDetail, DrugOrderDetail detail) {
        List<OrderGoodsInfo> orderGoodsInfoList = new ArrayList<>();
        for (Drug drug : detail.getGoods()) {
            OrderGoodsInfo info = new OrderGoodsInfo();
            info.setOrderId(detail.getOrder_sn());
            info.setGoodsId(drug.getGoods_id());
            info.setGoodsName(drug.getGoods_name());
            info.setGoodsNum(drug.getGoods_num());
            // Uses the same hundredths rounding as the total fee. For example, 0.29 * 100.0 gives
            // 28.999999999999996, which rounds to 29.
            int price = (int) Math.round(drug.getGoods_price() * 100.0);
            info.setGoodsPrice(price);
            info.setGoodsSource("made_160dyf");
            info.setGoodsType("goods_drug");
            orderGoodsInfoList.add(info);
        }
        orderDetail.setGoodsInfoList(orderGoodsInfoList);
    }

    /**
     * syncHomePatientsAndGroups only ever emits true. So this observer gets onVoidNext after a
     * finished sync, and any failure reaches it through onError as an exception.
     */
    public void getHomePatientAndHomeGroup(VoidObserver observer) {
        disposables.add(
            syncHomePatientsAndGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createSyncObserver(observer))
        );
    }

    private DisposableObserver<Boolean> createSyncObserver(VoidObserver observer) {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable e) {
                observer.onVoidError(e);
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            private void handleResult(Boolean success) {
                if (success) {
                    observer.onVoidNext();
                } else {
                    observer.onVoidError(null);
                }
            }
        };
    }

    /**
     * Empties the patient cache, then loads groups before patients. All three steps hold a lock on
     * PatientCache.class, so two syncs started from this class cannot interleave their clear and
     * add calls. The lock is released before true is emitted.
     */
    private Observable<Boolean> syncHomePatientsAndGroups() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                synchronized (PatientCache.class) {
                    cacheManager.clearAll();
                    syncHomePatientGroups();
                    syncHomePatients();
                }
                emitter.onNext(true);
            }
        });
    }

    /**
     * Adds one HomePatient per non-null service entry after passing it through fetchChatId. A null
     * result from fetchChatId drops that patient. A null or empty list leaves the cache with no
     * patients, since clearAll already ran.
     */
    private void syncHomePatients() {
        HealthCommonWebService service = App.getInstance().getCommonWebService();
        List<HealthUserVO> list = service.listServices();
        if (list == null || list.size() == 0) {
            return;
        }
        for (HealthUserVO userVO : list) {
            if (userVO == null) {
                continue;
            }
            HomePatient homePatient = new HomePatient(userVO);
            // fetchChatId takes and returns a User, and the result is cast back to HomePatient.
            // For a HomePatient input it must return a HomePatient or null, or this line throws
            // ClassCastException.
            homePatient = (HomePatient) cacheManager.fetchChatId((User) homePatient);
            if (homePatient != null) {
                cacheManager.addHomePatient(homePatient);
            }
        }
    }

    /**
     * A default-constructed HomePatientGroup is always added first, even when the service returns
     * nothing. After it, one group per FriendGroup is added in the order the service returned
     * them.
     */
    private void syncHomePatientGroups() {
        HealthCommonWebService service = App.getInstance().getCommonWebService();
        List<FriendGroup> list = service.listVerifyTypes();
        HomePatientGroup homePatientGroupALl = new HomePatientGroup();
        cacheManager.addGroup(homePatientGroupALl);
        if (list == null || list.size() == 0) {
            return;
        }
        for (FriendGroup group : list) {
            HomePatientGroup homePatientGroup = new HomePatientGroup(group);
            cacheManager.addGroup(homePatientGroup);
        }
    }

    /**
     * Calls markPersonalRead for the account on the io scheduler and forwards the int it returns
     * to the observer. onError is empty, so if the cache call throws, the observer gets no
     * callback at all.
     */
    public void getUnreadMessageCount(String account, ResultObserver<Integer> observer) {
        disposables.add(
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    int unreadCount = messageManager.markPersonalRead(account);
                    emitter.onNext(unreadCount);
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Integer count) {
                        handleCount(count);
                    }

                    private void handleCount(Integer count) {
                        observer.onResultNext(count);
                    }
                })
        );
    }

    /**
     * Reads the count through markPersonalRead before removing the account's personal message, so
     * the count reflects the state before removal. observer may be null, and then the count is
     * dropped.
     */
    public void clearUnreadMessageCount(String account, ResultObserver<Integer> observer) {
        disposables.add(
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    int unreadCount = messageManager.markPersonalRead(account);
                    messageManager.removePersonalMessage(account);
                    emitter.onNext(unreadCount);
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Integer count) {
                        handleCount(count);
                    }

                    private void handleCount(Integer count) {
                        if (observer != null) {
                            observer.onResultNext(count);
                        }
                    }
                })
        );
    }

    /**
     * Downloads the APK to the file chosen by DoctorHelper.getApkFile. If no file can be resolved,
     * it reports an error immediately and starts no download. The existing file's size is captured
     * before the request and compared with the downloaded byte count.
     */
    public void downloadAppPackage(String url, String filename, ResultObserver<File> observer) {
        final File file = DoctorHelper.getApkFile(App.getInstance());
        if (file == null) {
            observer.onResultError(new Throwable("缓存文件夹不存在"));
            return;
        }
        // A missing file gives -1, which never equals an array length, so a missing file is always
        // written.
        final long fileSize = file.exists() ? FileSizeUtils.getFileSize(file) : -1;
        disposables.add(
            RetrofitClient.createGson().downloadFile(url)
                .flatMap(new Function<byte[], ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(byte[] bytes) throws Exception {
                        return writeBytes(bytes);
                    }

                    private ObservableSource<Boolean> writeBytes(final byte[] bytes) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                if (fileSize == bytes.length) {
                                    //大小相同，不处理
                                    emitter.onComplete();
                                    return;
                                }
                                // Copies the bytes in 1024-byte chunks. FileOutputStream without
                                // append truncates the file first, so the old contents are fully
                                // replaced.
                                InputStream is = new ByteArrayInputStream(bytes);
                                byte[] buffer = new byte[1024];
                                int len = -1;
                                FileOutputStream os = new FileOutputStream(file);
                                while ((len = is.read(buffer)) != -1) {
                                    os.write(buffer, 0, len);
                                    os.flush();
                                }
                                is.close();
                                os.close();
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    // The observer receives the file only from onComplete, both after a write and
                    // when the same-size check skips it. The inner Observable never calls onNext.
                    @Override
                    public void onComplete() {
                        observer.onResultNext(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onNext(Boolean integer) {
                        handleResult(integer);
                    }

                    private void handleResult(Boolean status) {
                    }
                })
        );
    }

    /**
     * Deletes APK files in the external cache directory whose names start with
     * ANDROID_HEALTH_DOCTOR and end with .apk. It runs on the io scheduler with no observer, and
     * the results of delete are ignored. A null cache directory just completes.
     */
    public void clearApkCache() {
        disposables.add(
            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                    File cacheDir = App.getInstance().getExternalCacheDir();
                    if (cacheDir == null) {
                        emitter.onComplete();
                        return;
                    }
                    File[] files = cacheDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith("ANDROID_HEALTH_DOCTOR")
                                && name.endsWith(".apk");
                        }
                    });
                    if (files.length > 0) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                .subscribe()
        );
    }
}
