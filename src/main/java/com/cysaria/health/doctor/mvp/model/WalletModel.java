/*
 * getUserWallet and loadDealRecord each build a blocking Observable that calls DoctorService
 * through App. Each adds its subscription to the inherited disposables and hands the one emitted
 * item to a ResultObserver. Neither sets a timeout and neither completes its emitter, so observers
 * see only onResultNext or onResultError. The wallet path checks that the reply belongs to App's
 * current doctor. The record path replaces missing data with an empty CaseListResult.
 */
package com.cysaria.health.doctor.mvp.model;

import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.ksoap.client.health.entity.CaseListResult;
import com.cysaria.ksoap.client.health.entity.FortuneRecordBO;
import com.cysaria.ksoap.client.health.entity.FortuneVO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the current doctor's account summary and trade records, always on the io thread with
 * results on the main thread.
 */
public class WalletModel extends BaseModel{
    
    /**
     * Returns at once, and the observer is called later on the main thread.
     */
    public void getUserWallet(final ResultObserver<UserWallet> observer){
        Observable<UserWallet> observable = loadWallet();
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(walletCallback(observer)));
    }

    /**
     * The Observable is lazy: getAccountInfo runs only when getUserWallet subscribes, and then on
     * the io thread.
     */
    private Observable<UserWallet> loadWallet() {
        return Observable.create(new ObservableOnSubscribe<UserWallet>() {
            @Override
            public void subscribe(ObservableEmitter<UserWallet> e) throws Exception {
                FortuneVO fortuneVO = App.getInstance().getDoctorService().getAccountInfo();
                // Account info for another user, or null, yields an empty UserWallet rather than
                // an error. A null user id in the reply throws, and that reaches onResultError.
                if(fortuneVO != null && fortuneVO.getUserId().equals(App.getInstance().getDoctor().getId())){
                    e.onNext(new UserWallet(fortuneVO));
                } else {
                    e.onNext(new UserWallet());
                }
            }
        });
    }
    
    /**
     * Adapts the Rx callbacks to ResultObserver. onComplete is empty because the single item is
     * the whole result.
     */
    private DisposableObserver<UserWallet> walletCallback(final ResultObserver<UserWallet> observer){
        return new DisposableObserver<UserWallet>() {
            @Override
            public void onNext(UserWallet wallet) {
                handleWallet(wallet);
            }
            public void handleWallet(UserWallet wallet) {
                observer.onResultNext(wallet);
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

    public void loadDealRecord(final ResultObserver<CaseListResult> observer){
        Observable<CaseListResult> observable = Observable.create(new ObservableOnSubscribe<CaseListResult>() {
            @Override
            public void subscribe(ObservableEmitter<CaseListResult> e) throws Exception {
                // A null result, null records or no records all emit a new CaseListResult, so the
                // observer gets one item instead of an error and must check the records itself.
                CaseListResult result = App.getInstance().getDoctorService().queryRecordsByStatus(1,new FortuneRecordBO());
                if(result != null && result.getRecords() != null && result.getRecords().size() > 0) {
                    e.onNext(result);
                } else {
                    e.onNext(new CaseListResult());
                }
            }
        });
        // Same threading as getUserWallet: the query blocks an io thread, and the observer runs on
        // the main thread.
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CaseListResult>() {
                    @Override
                    public void onNext(CaseListResult caseListResult) {
                        handleResult(caseListResult);
                    }
                    public void handleResult(CaseListResult caseListResult){
                        observer.onResultNext(caseListResult);
                    }
                    @Override
                    public void onError(Throwable e) {
                        observer.onResultError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
