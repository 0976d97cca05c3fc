/*
 * Runs the background work behind the doctor profile screen: listing certificate records, a
 * one-second countdown, saving the profile on its own, and the full submission. A full submission
 * compresses the first image and then the second, one after the other, through ImageCompressor
 * callbacks. Each stored path is replaced by the compressed file's path. Only after the last
 * compression does submitDoctorAndFiles run on an io thread. That step sends the profile, uploads
 * the images, writes or updates certificate records, fetches the sign and logs in again, then
 * emits one boolean that createSubmitCallback turns into onVoidNext or onVoidError on the main
 * thread. The DoctorInfo passed in is shared and changed along the way.
 */
package com.cysaria.health.doctor.mvp.model;

import android.text.TextUtils;

import com.cysaria.health.common.entity.District;
import com.cysaria.health.common.entity.DoctorInfo;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.entity.user.DoctorAudit;
import com.cysaria.health.common.image.compress.CompressListener;
import com.cysaria.health.common.image.compress.ImageCompressor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.mvp.model.net.observer.ActionCallback;
import com.cysaria.health.common.mvp.model.net.observer.ListObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.retrofit.RetrofitClient;
import com.cysaria.health.doctor.retrofit.response.UploadFileResponse;
import com.cysaria.ksoap.client.health.entity.ApiResult;
import com.cysaria.ksoap.client.health.entity.AuditProcess;
import com.cysaria.ksoap.client.health.entity.UserAllInfoVO;
import com.cysaria.ksoap.client.health.entity.UserCertificate;
import com.cysaria.ksoap.client.health.service.HealthCommonWebService;
import com.cysaria.ksoap.client.health.service2.DoctorService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Model behind the doctor profile submission: it compresses up to two images, uploads them,
 * records them as certificates and then logs the doctor in again.
 */
public class DoctorInfoModel extends BaseModel {

	/**
	 * Loads the doctor's certificate files
	 */
	public void loadCertificates(String userId, ListObserver<UserCertificate> callback) {
		// The blocking service query runs on an io thread and the result is delivered on the main
		// thread. A null or empty result reaches the callback as onListError.
		disposables.add(queryDoctorFiles(userId)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createDoctorFilesCallback(callback)));
	}

	/**
	 * Counts down from the given number of seconds, one step per second
	 */
	public void startCountdown(int seconds, ActionCallback callback) {
		// When seconds is zero or negative nothing is subscribed and the callback is never called.
		if (seconds > 0) {
			// Example with seconds 3: the callback gets onActionCode 3, 2 and 1, one second apart
			// starting at once, and then onAction on completion. The interval ticks on RxJava's
			// default computation scheduler and is only moved to the main thread for delivery.
			disposables.add(createTimerObservable()
					.map(createCountdownMapper(seconds))
					.take(seconds)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(createCountdownCallback(callback)));
		}
	}

	/**
	 * Submit doctor information
	 */
	public void submitDoctorInfo(Doctor doctor, DoctorInfo mDoctorInfo,
								 List<UserCertificate> UserCertificateList, VoidObserver callback) {
		// The first image takes priority. When only the second is set, it is compressed with
		// isSecond true, so its compression leads straight to the submit. With neither set,
		// nothing is compressed.
		if (!TextUtils.isEmpty(mDoctorInfo.getFirstImgPath())) {
			compressAndUploadImage(doctor, mDoctorInfo, mDoctorInfo.getFirstImgPath(),
					false, UserCertificateList, callback);
		} else if (!TextUtils.isEmpty(mDoctorInfo.getSecondImgPath())) {
			compressAndUploadImage(doctor, mDoctorInfo, mDoctorInfo.getSecondImgPath(),
					true, UserCertificateList, callback);
		} else {
			submitDoctorInfoWithoutImages(doctor, mDoctorInfo, UserCertificateList, callback);
		}
	}

	/**
	 * Submits the doctor information together with any
	 * already compressed images
	 */
	private void submitDoctorInfoWithoutImages(Doctor doctor, DoctorInfo mDoctorInfo,
											   List<UserCertificate> UserCertificateList, VoidObserver callback) {
		// Network calls run on an io thread and the single boolean result comes back on the main
		// thread.
		disposables.add(submitDoctorAndFiles(doctor, mDoctorInfo, UserCertificateList)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createSubmitCallback(callback)));
	}

	/**
	 * Compress and submit pictures
	 */
	private void compressAndUploadImage(
			final Doctor doctor,
			final DoctorInfo mDoctorInfo,
			String path, final boolean isSecond,
			final List<UserCertificate> UserCertificateList,
			final VoidObserver callback) {
		// Compression is asynchronous, and the listener carries the chain on. Success hands the
		// compressed file to onImageUploaded. An error ends the whole submission with onVoidError,
		// so nothing is sent to the server.
		ImageCompressor.with(App.getInstance().getApplicationContext())
				.load(new File(path))
				.setLevel(3)
				.setListener(new CompressListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(File imgFile) {
						onImageUploaded(imgFile, isSecond,
								mDoctorInfo, doctor, UserCertificateList, callback);
					}

					@Override
					public void onError(Throwable e) {
						callback.onVoidError(e);
					}
				}).launch();
	}

	/**
	 * Runs after one compression finishes; the upload itself happens later in
	 * submitDoctorAndFiles. EndCompress is true for the second image.
	 */
	private void onImageUploaded(final File imgFile, final boolean EndCompress,
								 final DoctorInfo mDoctorInfo, final Doctor doctor,
								 final List<UserCertificate> UserCertificateList,
								 final VoidObserver callback) {
		boolean allImagesEnd = true;
		// For the first image, its stored path is replaced by the compressed copy. The later
		// upload, and the delete after it, then act on that copy rather than the user's original
		// file.
		if (!EndCompress) {
			mDoctorInfo.setFirstImgPath(imgFile.getAbsolutePath());
			if (!TextUtils.isEmpty(mDoctorInfo.getSecondImgPath())) {
				// The submit is deferred to the second image's callback, so it runs exactly once
				// per submitDoctorInfo call.
				allImagesEnd = false;
				compressAndUploadImage(doctor, mDoctorInfo, mDoctorInfo.getSecondImgPath(),
						true, UserCertificateList, callback);
			}
		} else {
			// The second image's compressed path replaces the stored one. Any first image was
			// already replaced in the earlier callback.
			mDoctorInfo.setSecondImgPath(imgFile.getAbsolutePath());
		}

		if (allImagesEnd) {
			submitDoctorInfoWithoutImages(doctor, mDoctorInfo, UserCertificateList, callback);
		}
	}

	/**
	 * Submits the doctor's basic information to the WebService
	 */
	public void saveDoctorInfo(Doctor doctor, DoctorInfo mDoctorInfo) {
		// The result goes to createBooleanCallback, whose methods take no action, so
		// saveDoctorInfo reports neither success nor failure to its caller.
		disposables.add(checkDoctorBeforeSubmit(doctor, mDoctorInfo)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createBooleanCallback()));
	}

	private DisposableObserver<Integer> createCountdownCallback(ActionCallback callback) {
		return new DisposableObserver<Integer>() {

			@Override
			public void onNext(Integer integer) {
				// The callback receives the remaining seconds, as produced by
				// createCountdownMapper.
				callback.onActionCode(integer);
			}

			@Override
			public void onError(Throwable e) {
				// Errors also end the countdown through onAction, so the caller sees one end
				// signal either way.
				callback.onAction();
			}

			@Override
			public void onComplete() {
				callback.onAction();
			}

		};
	}

	private DisposableObserver<Boolean> createBooleanCallback() {
		return new DisposableObserver<Boolean>() {
			@Override
			public void onNext(Boolean isAudited) {

			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}

		};
	}

	/**
	 * Passes the submission result to the callback; true means success
	 */
	private DisposableObserver<Boolean> createSubmitCallback(final VoidObserver callback) {

		return new DisposableObserver<Boolean>() {
			@Override
			public void onNext(Boolean result) {
				handleResult(result);
			}

			@Override
			public void onError(Throwable e) {
				// Errors thrown inside submitDoctorAndFiles, such as an IOException from an
				// upload, arrive here with their throwable. Reported failures arrive through
				// handleResult with null instead.
				callback.onVoidError(e);
			}

			@Override
			public void onComplete() {
			}

			// A false result is reported as onVoidError(null), so the callback must accept a null
			// throwable.
			void handleResult(Boolean result) {
				if (result) {
					callback.onVoidNext();
				} else {
					callback.onVoidError(null);
				}
			}
		};
	}

	private DisposableObserver<List<UserCertificate>> createDoctorFilesCallback(
			final ListObserver<UserCertificate> callback) {
		return new DisposableObserver<List<UserCertificate>>() {

			@Override
			public void onNext(List<UserCertificate> certificateList) {
				handleList(certificateList);
			}

			void handleList(List<UserCertificate> certificateList) {
				// queryDoctorFiles never emits null, so from that chain only an empty list takes
				// the error branch.
				if (certificateList == null || certificateList.size() > 0) {
					callback.onListNext(certificateList);
				} else {
					callback.onListError(new Throwable());
				}
			}

			@Override
			public void onError(Throwable e) {
				callback.onListError(e);
			}

			@Override
			public void onComplete() {
			}

		};
	}

	private Observable<List<UserCertificate>> queryDoctorFiles(final String userId) {
		return Observable.create(new ObservableOnSubscribe<List<UserCertificate>>() {

			@Override
			public void subscribe(ObservableEmitter<List<UserCertificate>> e) throws Exception {
				// This is a blocking service call on the subscribing thread, the io thread in
				// loadCertificates. Exactly one list is emitted and onComplete is never called, so
				// nothing downstream may wait for completion.
				List<UserCertificate> list = App.getInstance()
						.getDoctorService().listRecipes(userId);

				// A null and an empty result are both turned into an empty list, which
				// createDoctorFilesCallback then reports as an error.
				if (list != null && list.size() > 0) {
					e.onNext(list);
				} else {
					e.onNext(new ArrayList<UserCertificate>());
				}
			}
		});
	}

	private Observable<Long> createTimerObservable() {
		// An initial delay of 0 makes the first tick, value 0, fire immediately rather than after
		// one second.
		return Observable.interval(0L, 1L, TimeUnit.SECONDS);
	}

	private Function<Long, Integer> createCountdownMapper(final int seconds) {
		return new Function<Long, Integer>() {

			@Override
			public Integer apply(Long aLong) throws Exception {
				// The interval starts at tick 0, so the first value is seconds itself: with 60 the
				// values are 60, 59, 58, ...
				return seconds - aLong.intValue();
			}
		};
	}

	private Observable<Boolean> checkDoctorBeforeSubmit(final Doctor doctor,
														final DoctorInfo mDoctorInfo) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {

			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				DoctorService service = App.getInstance().getDoctorService();
				// One boolean is emitted: true only if all three profile sends in uploadDoctorInfo
				// returned a success code.
				e.onNext(uploadDoctorInfo(service, doctor, mDoctorInfo));
			}
		});
	}

	/**
	 * Order matters. The profile goes first, and if it fails nothing is uploaded. All uploads
	 * finish before any certificate record is written, so a failed upload leaves no partial
	 * record.
	 */
	private Observable<Boolean> submitDoctorAndFiles(final Doctor doctor,
													 final DoctorInfo mDoctorInfo,
													 final List<UserCertificate> UserCertificateList) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {

			@Override
			public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
				App app = App.getInstance();
				DoctorService doctorService = app.getDoctorService();

				// If the profile send fails, false is emitted and no image is uploaded or
				// recorded.
				if (uploadDoctorInfo(doctorService, doctor, mDoctorInfo)) {
					final HealthCommonWebService clientService = app.getCommonWebService();

					String firstPath = null;
					String secondPath = null;

					if (!TextUtils.isEmpty(mDoctorInfo.getFirstImgPath())) {
						// uploadAndGetPath deletes the local compressed file. An empty server path
						// stops everything with false before the second image is touched.
						firstPath = uploadAndGetPath(mDoctorInfo.getFirstImgPath(), clientService);
						if (TextUtils.isEmpty(firstPath)) {
							e.onNext(false);
							return;
						}
					}

					if (!TextUtils.isEmpty(mDoctorInfo.getSecondImgPath())) {
						secondPath = uploadAndGetPath(mDoctorInfo.getSecondImgPath(), clientService);
						if (TextUtils.isEmpty(secondPath)) {
							e.onNext(false);
							return;
						}
					}

					// With no images, only the sign and re-login step decides the result.
					if (TextUtils.isEmpty(firstPath) && TextUtils.isEmpty(secondPath)) {
						finishDoctorSubmit(app, doctorService, doctor, e);
					} else {
						// A null list means new certificate records are created, first path then
						// second. Otherwise the existing entries are updated.
						if (UserCertificateList == null) {
							if (submitCertificate(doctor, firstPath, doctorService)) {
								boolean noSecond = TextUtils.isEmpty(secondPath);

								// When there is no second path, the short circuit skips the second
								// submitCertificate call.
								if (noSecond || submitCertificate(doctor, secondPath, doctorService)) {
									finishDoctorSubmit(app, doctorService, doctor, e);
								} else {
									e.onNext(false);
								}
							} else {
								e.onNext(false);
							}
						} else {
							// The existing entries are updated in list order: first path into
							// entry 0, second into entry 1 or into a new record.
							if (submitFiles(doctorService, doctor, firstPath, secondPath, UserCertificateList)) {
								finishDoctorSubmit(app, doctorService, doctor, e);
							} else {
								e.onNext(false);
							}
						}
					}
				} else {
					e.onNext(false);
				}
			}
		});
	}

	/**
	 * Logs in again and refreshes the cached doctor data
	 */
	private void loginDoctor(App app, DoctorService doctorService, Doctor doctor) {
		// Only the MD5 hash is sent, but the new Doctor keeps the plain password so the same login
		// can run again.
		String md5 = Md5Util.md5(doctor.getPassword());
		// Authentication uses the phone number, not an account id, as the login name.
		ApiResult ar = doctorService.authenticate(doctor.getPhone(), md5);

		if (null != ar) {
			// The audit record is fetched with the user id from the authentication result.
			AuditProcess ap = doctorService.getDoctorByAccount(ar.getUserId(), "user");
			int auditState = ValueUtils.toInt(ar.getAuditState());
			DoctorAudit audit = new DoctorAudit(ap);
			// The audit state from the authentication result overrides whatever the audit object
			// carries.
			audit.setBeAuditing(auditState);
			app.setDoctorAudit(audit);

			// The new Doctor built from the result replaces the cached one, so later reads of
			// app.getDoctor() see it.
			app.setDoctor(new Doctor(ar, doctor.getPassword()));

			// The chat ID is set on the Doctor just stored. If authentication returns null, the
			// previously cached doctor is left unchanged.
			String chat = App.getInstance().getCommonWebService().getDoctorPage("user_doctor", 3).getInfo().getAccid();
			app.getDoctor().setChatID(chat);
		}
	}

	/**
	 * Emits exactly one boolean for the submit chain. Every successful path in
	 * submitDoctorAndFiles ends here.
	 */
	private void finishDoctorSubmit(App app, DoctorService doctorService,
									Doctor doctor, ObservableEmitter<Boolean> e) {
		// The sign is fetched with the id of the doctor passed in, before loginDoctor replaces the
		// cached doctor.
		String sign = doctorService.getDoctorSign(doctor.getId(), "user");

		loginDoctor(app, doctorService, doctor);

		// Success needs both a chat ID from the re-login and a success code for the sign.
		if (TextUtils.isEmpty(app.getDoctor().getChatID())) {
			e.onNext(false);
		} else {
			e.onNext(AttachmentUtils.isSuccessCode(sign));
		}
	}

	/**
	 * Submits the certificate files to the given certificate entries
	 * @return the result of the last submission that was made
	 */
	private boolean submitFiles(DoctorService doctorService, Doctor doctor,
								String firstPath, String secondPath, List<UserCertificate>
										UserCertificateList) {
		// A failed first file returns false at once, without submitting the second. When
		// firstPath is set, the list must hold at least one entry, or get(0)
		// throws.
		boolean result = false;
		if (!TextUtils.isEmpty(firstPath)) {
			result = submitCertificateFile(doctorService, UserCertificateList.get(0), firstPath);
			if (!result) {
				return false;
			}
		}

		if (!TextUtils.isEmpty(secondPath)) {
			// Example: a list with one entry and two paths updates entry 0 with the first path and
			// creates a new record for the second.
			if (UserCertificateList.size() > 1) {
				result = submitCertificateFile(doctorService, UserCertificateList.get(1), secondPath);
			} else {
				result = submitCertificate(doctor, secondPath, doctorService);
			}
		}

		// With both paths empty the result stays false, but submitDoctorAndFiles only calls this
		// method when at least one path is set.
		return result;
	}

	/**
	 * Submit certificate file
	 */
	private boolean submitCertificateFile(DoctorService doctorService,
										  UserCertificate certificate, String filePath) {
		// The caller's list entry is changed in place, so it holds the new path even when
		// submitRecord fails.
		certificate.setFilePath(filePath);
		String result = doctorService.submitRecord(certificate);
		return AttachmentUtils.isSuccessCode(result);
	}

	private boolean submitCertificate(Doctor doctor, String sdu, DoctorService doctorService) {
		// A new record carries only the doctor's id and the server path, with no other certificate
		// fields.
		UserCertificate certificate = new UserCertificate();
		certificate.setUserId(doctor.getId());
		certificate.setFilePath(sdu);
		String result = doctorService.submitRecord(certificate);
		return AttachmentUtils.isSuccessCode(result);
	}

	/**
	 * Upload files and return the saved path of the server
	 */
	private String uploadAndGetPath(String path, HealthCommonWebService clientService)
			throws IOException {
		File img = new File(path);
		// The upload is a blocking call on the io thread running submitDoctorAndFiles, and its
		// response is used directly.
		UploadFileResponse response = RetrofitClient.createGson().uploadFile(img);
		// Paths reaching here were replaced by compressor output, so the compressed copy is
		// deleted, and that happens even when the upload fails. If uploadFile throws, the file is
		// kept.
		img.delete();

		// Any of these cases yields null: no response, a state other than 200, an empty id or an
		// empty sub-directory. The caller treats null as an upload failure.
		if (response == null ||
				response.getState() != 200 ||
				TextUtils.isEmpty(response.getId()) ||
				TextUtils.isEmpty(response.getSubDir())) {
			return null;
		} else {
			// Example: subDir "a" and id "b" give "a/b" where the separator is "/".
			return response.getSubDir() + File.separator + response.getId();
		}
	}

	private boolean uploadDoctorInfo(DoctorService service, Doctor doctor, DoctorInfo mDoctorInfo) {
		UserAllInfoVO vo = new UserAllInfoVO();
		vo.setId(doctor.getId());
		// Gender true is sent as "1", false as "0". The birthday is sent as e.g. "1980-03-07". The
		// hospital, its district and the laboratory must be non-null.
		vo.setGender(mDoctorInfo.getGender() ? "1" : "0");
		vo.setBirthday(DateFormatter.format(mDoctorInfo.getBirthdayTime().transformDate(), "yyyy-MM-dd"));
		vo.setName(mDoctorInfo.getName());
		// The nickname is set to the real name.
		vo.setNickName(mDoctorInfo.getName());

		// The province, city and town are sent as the string form of their numeric ids.
		District district = mDoctorInfo.getHospital().getDistrict();
		vo.setProvince(String.valueOf(district.getProvince().getId()));
		vo.setCity(String.valueOf(district.getCity().getId()));
		vo.setTown(String.valueOf(district.getTown().getId()));
		vo.setHospitalName(mDoctorInfo.getHospital().getName());
		vo.setLaboratoryCode(mDoctorInfo.getLaboratory().getCode());

		vo.setTitle(mDoctorInfo.getPositionalTitle());
		vo.setEmail(mDoctorInfo.getEmail());
		vo.setIdentityCard(mDoctorInfo.getIdentityCard());
		vo.setIntroduce(mDoctorInfo.getIntroduce());

		// All three sends always run, and success needs every one of them to return a success
		// code.
		final String submitIdentityResult =
				service.sendMessage(vo, "identity");
		final String submitLaboratoryResult =
				service.sendMessage(vo, "laboratory");
		final String submitAllResult =
				service.sendMessage(vo, null);

		// The sends have already run, so the short circuit only skips checking results, not
		// network calls.
		return AttachmentUtils.isSuccessCode(submitIdentityResult) &&
				AttachmentUtils.isSuccessCode(submitLaboratoryResult) &&
				AttachmentUtils.isSuccessCode(submitAllResult);
	}

}
