/*
 * Backs the withdraw screen with two one-shot requests. initData parses the string from
 * getUserNickname with WSResult.get and reads its code as DealSettings JSON through Gson. It joins
 * that with the account balance from DoctorService into one WithdrawInfo. Any failure becomes a
 * WithdrawInfo whose nickname is the ":Failure" marker, and the subscriber turns that into
 * onResultError. withdraw sends the chosen action and code, then attaches the formatted balance as
 * the WSResult's extra. Both run on the io thread and report on the main thread.
 */
package com.cysaria.health.doctor.mvp.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysaria.health.common.entity.WSResult;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.DealSettings;
import com.cysaria.health.doctor.entity.UserWallet;
import com.cysaria.health.doctor.entity.WithdrawInfo;
import com.cysaria.ksoap.client.health.entity.FortuneVO;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WithdrawModel extends BaseModel {

	public void initData(final ResultObserver<WithdrawInfo> callback) {
		disposables.add(Observable.create(new ObservableOnSubscribe<WithdrawInfo>() {

			@Override
			public void subscribe(ObservableEmitter<WithdrawInfo> e) throws Exception {
				String info;
				FortuneVO fortunes;
				// If either call throws, nothing is emitted and this block never calls the
				// callback.
				try {
					info = App.getInstance().getCommonWebService().
							getUserNickname("user_doctor");
					fortunes = App.getInstance().getDoctorService()
							.getAccountInfo();
				} catch (final Exception exception) {
					exception.printStackTrace();
					// Returning without an emission leaves the timeout below to end the chain with
					// a TimeoutException after 10 seconds, and that reaches onResultError.
					return;
				}

				// ":Failure" as nickname marks a failed load
				if (!TextUtils.isEmpty(info) && fortunes != null) {
					// On a non-ERROR status, the result's code holds the JSON text that Gson reads
					// next.
					WSResult result = WSResult.get(info);

					if (result.getStatus() == WSResult.STATUS.ERROR) {
						WithdrawInfo failInfo = new WithdrawInfo();
						failInfo.setWechatNickName(":Failure");
						e.onNext(failInfo);
					} else {
						String respond = result.getCode();
						Gson gson = new Gson();
						// Gson returns null for null or empty input, so a missing code ends in the
						// ds == null failure branch.
						DealSettings ds = gson.fromJson(respond, DealSettings.class);

						if (ds == null) {
							WithdrawInfo failInfo = new WithdrawInfo();
							failInfo.setWechatNickName(":Failure");
							e.onNext(failInfo);
						} else {
							boolean hasPayPW = ds.isPayPWExisted();
							boolean hasConnectWechat = ds.isWeChatBinded();
							String wechatNickName = ds.getWx_nickname();

							// The withdrawable fee is the wallet total converted with
							// ValueUtils.toInt.
							int withdrawableFee = ValueUtils.toInt(
									new UserWallet(fortunes).getTotalValue());

							WithdrawInfo wi = new WithdrawInfo();
							wi.setHasPayPassword(hasPayPW);
							wi.setHasConnectWechat(hasConnectWechat);
							wi.setWechatNickName(wechatNickName);
							wi.setWithdrawableFee(withdrawableFee);
							e.onNext(wi);
						}
					}
				} else {
					WithdrawInfo failInfo = new WithdrawInfo();
					failInfo.setWechatNickName(":Failure");
					e.onNext(failInfo);
				}
			}

		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.timeout(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<WithdrawInfo>() {

			// The timeout sits after observeOn and runs its timer on the main thread. The dispose
			// call in handleInfo after the first item also cancels it.
			@Override
			public void onNext(WithdrawInfo info) {
				handleInfo(info);
			}

			@Override
			public void onError(Throwable e) {
				callback.onResultError(e);
				dispose();
			}

			@Override
			public void onComplete() {
			}

			void handleInfo(WithdrawInfo info) {
				// A null info is passed to onResultNext; only the ":Failure" marker becomes an
				// error.
				if (info == null || (!":Failure".equals(info.getWechatNickName()))) {
					callback.onResultNext(info);
				} else {
					// The marker case reports a bare Throwable with no message.
					callback.onResultError(new Throwable());
				}

				dispose();	// Stop listening after the first result
			}
		}));
	}

	/**
	 * actionType and pickedCode go unchanged to queryHealthField along with "D". The balance is
	 * fetched afterwards, so both requests run even when the first reports a failure.
	 */
	public void withdraw(final int actionType, final String pickedCode, final ResultObserver<WSResult> callback) {
		disposables.add(Observable.create(new ObservableOnSubscribe<WSResult>() {

			@Override
			public void subscribe(ObservableEmitter<WSResult> e) throws Exception {
				// An exception from either call is caught by Observable.create and delivered to
				// onError and then to onResultError.
				WSResult wsResult = WSResult.get(App.getInstance().getCommonWebService().
						queryHealthField(actionType, pickedCode, "D"));
				FortuneVO vo = App.getInstance().getDoctorService().getAccountInfo();

				// Without account info or a total fee the extra stays unset, and handleResult then
				// reports an error.
				if (vo == null || vo.getCurrentTotalFee() == null) {
				} else if (vo.getCurrentTotalFee() < 0) {
					// A negative balance is shown as fixed warning text instead of a formatted
					// amount.
					wsResult.setExtra("余额异常");
				} else {
					// The fee is in cents and DecimalMath.formatCents turns it into display text.
					wsResult.setExtra(DecimalMath.formatCents(vo.getCurrentTotalFee()));
				}

				e.onNext(wsResult);
			}

		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<WSResult>() {

			@Override
			public void onNext(WSResult wsResult) {
				handleResult(wsResult);
			}

			@Override
			public void onError(Throwable e) {
				callback.onResultError(e);
			}

			@Override
			public void onComplete() {
			}

			// E.g. a success status with a null total fee leaves extra null, so the callback gets
			// "webservice error code " followed by the result's code.
			void handleResult(WSResult wsResult) {
				// Success needs both a success status and an extra, so a missing balance fails the
				// whole query.
				if (wsResult.isSuccess() && wsResult.getExtra() != null) {
					callback.onResultNext(wsResult);
				} else {
					callback.onResultError(new Throwable("webservice error code " + wsResult.getCode()));
				}
			}
		}));
	}

}
