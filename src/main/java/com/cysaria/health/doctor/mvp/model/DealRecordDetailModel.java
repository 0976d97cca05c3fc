/*
 * fetchDealDetail picks one of two web-service lookups by deal type, converts the reply into a
 * DealRecordDetail on an io thread, and delivers it on the main thread. Both converters fill the
 * same fields: deal type, fee, action type and account, and formatted time. The withdrawal
 * converter uses fixed labels, while the record converter derives them from the record's source. A
 * record that is not found travels as an empty detail and becomes an error only in the observer,
 * so the io side never calls onError itself.
 */
package com.cysaria.health.doctor.mvp.model;

import android.text.TextUtils;

import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.DealRecordDetail;
import com.cysaria.ksoap.client.health.entity.FortuneProcessVO;
import com.cysaria.ksoap.client.health.entity.FortuneRecordVO;
import com.cysaria.ksoap.client.health.entity.HealthUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Loads one deal record by business ID and maps it into a DealRecordDetail for display.
 */
public class DealRecordDetailModel extends BaseModel {

    /**
     * A dealType of "FORTUNE_EXPENSE" (case ignored) is read as a withdrawal process, and any
     * other value as a fortune record. A null dealType throws inside subscribe, and
     * Observable.create routes that to onResultError.
     */
    public void fetchDealDetail(final String businessID,
                                final String dealType,
                                final ResultObserver<DealRecordDetail> resultObserver) {
        disposables.add(Observable.create(new ObservableOnSubscribe<DealRecordDetail>() {
            @Override
            public void subscribe(ObservableEmitter<DealRecordDetail> e) throws Exception {
                // Case is ignored, so fortune_expense in lower case also takes the withdrawal
                // path.
                if (dealType.equalsIgnoreCase("FORTUNE_EXPENSE")) {
                    FortuneProcessVO fortuneProcessVO = App.getInstance()
                            .getCommonWebService()
                            .getSimpleInfo(businessID);
                    // A missing record still emits an empty detail. Its empty deal type is what
                    // handleDetail reports as an error.
                    if (fortuneProcessVO == null) {
                        e.onNext(new DealRecordDetail());
                    } else {
                        e.onNext(convertWeChatRecord(fortuneProcessVO));
                    }
                } else {
                    // Every other deal type, including unknown ones, is looked up as a fortune
                    // record.
                    FortuneRecordVO fortuneRecordVO = App.getInstance()
                            .getCommonWebService()
                            .getFortuneRecord(businessID);
                    // Follows the same empty-detail convention as the withdrawal branch.
                    if (fortuneRecordVO == null) {
                        e.onNext(new DealRecordDetail());
                    } else {
                        e.onNext(convertFortuneRecord(fortuneRecordVO));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DealRecordDetail>() {
                    @Override
                    public void onNext(DealRecordDetail detail) {
                        handleDetail(detail);
                    }

                    // An empty deal type marks a record that was not found, so it is reported as
                    // an error that carries no message.
                    public void handleDetail(DealRecordDetail detail) {
                        // TextUtils.isEmpty treats null and an empty string alike.
                        // convertWeChatRecord always sets a non-empty literal, so on that path
                        // only a missing record reaches this error.
                        if (TextUtils.isEmpty(detail.getDealType())) {
                            resultObserver.onResultError(new Throwable());
                        } else {
                            resultObserver.onResultNext(detail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the lookup or from either converter arrive here with
                        // their cause.
                        resultObserver.onResultError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Deal type and action type are fixed strings here because this path handles only withdrawal
     * processes.
     */
    private DealRecordDetail convertWeChatRecord(FortuneProcessVO fortuneProcessVO) {
        DealRecordDetail dealRecordDetail = new DealRecordDetail();
        dealRecordDetail.setDealType("\u5fae\u4fe1\u63d0\u73b0");
        dealRecordDetail.setFee(DealRecordDetail.getOperateFee(fortuneProcessVO));
        dealRecordDetail.setState(DealRecordDetail.getState(fortuneProcessVO.getResult()));
        dealRecordDetail.setActionType("\u5fae\u4fe1\u8d26\u53f7");
        dealRecordDetail.setActionAccount(fortuneProcessVO.getUserWxName());
        // SimpleDateFormat is not thread-safe, so a new one is built on each call instead of being
        // shared across io threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        // Formatted with a 24-hour clock in the device's default time zone. For example, 2 pm
        // becomes 14:00:00.
        String formatDate = simpleDateFormat.format(fortuneProcessVO.getCreateTime());
        dealRecordDetail.setActionTime(formatDate);

        // a failed withdrawal without a reason from the server gets a default one
        if (TextUtils.isEmpty(fortuneProcessVO.getFailReason())
                && !TextUtils.isEmpty(fortuneProcessVO.getSource())
                && fortuneProcessVO.getSource().toUpperCase(Locale.CHINA).equals("FAIL")) {
            dealRecordDetail.setFailReason("\u63d0\u73b0\u5230\u5fae\u4fe1\u5931\u8d25");
        } else {
            // Otherwise the server's reason is copied as it is, even when it is null or empty.
            dealRecordDetail.setFailReason(fortuneProcessVO.getFailReason());
        }
        return dealRecordDetail;
    }

    /**
     * The other party is named by real name, then by user name, and otherwise "UNKNOWN". No state
     * or fail reason is set on this path.
     */
    private DealRecordDetail convertFortuneRecord(FortuneRecordVO recordVO) {
        DealRecordDetail recordDetail = new DealRecordDetail();
        // Uses the same pattern and locale as the withdrawal path, so both kinds of record show
        // their time the same way.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        String actionTime = sdf.format(recordVO.getCreateTime());
        HealthUser healthUser = recordVO.getFromUser();
        String actionAccount;
        // The account falls back in steps. A realName of "" with a name of "doc01" gives "doc01",
        // and a null realName with a null name gives UNKNOWN, as does a missing user.
        if (healthUser != null) {
            String actionName = healthUser.getRealName();
            if (TextUtils.isEmpty(actionName)) {
                actionName = healthUser.getName();
                if (TextUtils.isEmpty(actionName)) {
                    actionName = "UNKNOWN";
                }
            }
            actionAccount = actionName;
        } else {
            actionAccount = "UNKNOWN";
        }
        // Deal type and action type are both derived from the same source field.
        recordDetail.setDealType(DealRecordDetail.getDealType(recordVO.getSource()));

        // The same fee helper serves both the process and the record.
        recordDetail.setFee(DealRecordDetail.getOperateFee(recordVO));
        recordDetail.setActionType(DealRecordDetail.getPartyBType(recordVO.getSource()));
        recordDetail.setActionAccount(actionAccount);
        recordDetail.setActionTime(actionTime);
        return recordDetail;
    }
}
