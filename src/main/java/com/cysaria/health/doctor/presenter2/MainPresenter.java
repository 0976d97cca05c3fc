/*
 * Backs the main screen. Through DoctorRepository it logs in the stored doctor, checks for and
 * downloads app updates, refreshes the home patient list, and exposes message lists and unread
 * counts. Results go to the view cast as AvatarUploadView, except in refreshHomePatients, which
 * casts it to MainActivity to walk its fragments; the attached view must therefore satisfy both
 * casts. Login is a chain: autoLogin hands the App's doctor to loginWith, whose single
 * DoctorObserver is reused for account login, IM login and their retries, each capped at three
 * attempts. The message getters and markers pass straight through to the repository without a
 * network check.
 */
package com.cysaria.health.doctor.presenter2;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cysaria.health.common.entity.message.ConsultationMessage;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.presenter.BaseModel;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.mvp.model.net.observer.DoctorObserver;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.common.mvp.model.net.observer.VoidObserver;
import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.PersonalMessage;
import com.cysaria.health.doctor.entity.SystemMessage;
import com.cysaria.health.doctor.entity.UpdateMessageInfo;
import com.cysaria.health.doctor.presenter.DoctorRepository;
import com.cysaria.health.doctor.view.AvatarUploadView;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.fragment.MyPatientFragment;
import com.cysaria.health.doctor.ui.fragment.OldHomePatientListFragment;

import java.io.File;
import java.util.List;

public class MainPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected DoctorRepository newModel() {
        return new DoctorRepository();
    }

    public void syncDoctorInfo() {
        // Offline, the sync is skipped silently and no error is shown.
        if (isNetworkAvailable()) {
            ((DoctorRepository) model).syncDrugOrders();
        }
    }

    public void autoLogin() {
        final Doctor doctor = App.getInstance().getDoctor();
        // Offline, the view is marked logged out instead of a login being attempted.
        if (isNetworkAvailable()) {
            loginWith(doctor);
        } else {
            ((AvatarUploadView)view).setLoggedIn(false);
        }
    }

    /**
     * Reuses the phone and password stored on the doctor; if either is empty, no request is sent
     * and the view is marked logged out.
     */
    private void loginWith(Doctor anchor) {
        final String phone = anchor.getPhone();
        final String password = anchor.getPassword();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            ((DoctorRepository) model).loginDoctor(phone, password, 1 , new DoctorObserver() {


                // Passes this same observer, with attempt number 1, to loginIm, which is why the
                // IM handlers below live on it.
                @Override
                public void onDoctorNext(Doctor doctor) {
                    super.onDoctorNext(doctor);
                    // Each handler does nothing once view is null, so a result that arrives after
                    // the screen has gone touches no UI.
                    if (view != null) {
                        //开始登录im
                        ((DoctorRepository) model).loginIm(doctor, this, 1);
                    }
                }


                @Override
                public void onDoctorError(Throwable e, int count) {
                    super.onDoctorError(e,count);
                    if (view != null) {
                        // If the model reports back the count it was given, attempt 1 fails and
                        // retries as 2, and 2 retries as 3. A failure reported with count 3 gives
                        // up and marks the view logged out, so at most three login requests are
                        // made.
                        if (count >= 3) {
                            ((AvatarUploadView)view).setLoggedIn(false);
                        } else {
                            //传递循环参数
                            ((DoctorRepository) model).loginDoctor(phone, password,  count +1 ,this);
                        }
                    }
                }


                @Override
                public void onDoctorResult(Doctor doctor) {
                    // Only this handler marks the view logged in, so account login alone does not
                    // set the flag.
                    if(view != null){
                        ((AvatarUploadView)view).setLoggedIn(true);
                    }
                }

                @Override
                public void onDoctorErrorWithDoctor(Throwable e, Doctor doctor, int count) {
                    if (view != null) {
                        // IM login retries the same way, reusing the doctor from the account
                        // login, up to a count of 3.
                        if (count >= 3) {
                            ((AvatarUploadView)view).setLoggedIn(false);
                        } else {
                            ((DoctorRepository) model).loginIm(doctor, this, count + 1);
                        }
                    }
                }
            });
        } else {
            ((AvatarUploadView)view).setLoggedIn(false);
        }
    }


    /**
     * Offline, the check is skipped without telling the view.
     */
    public void checkVersion() {
        if (isNetworkAvailable()) {
            ((DoctorRepository) model).getVersion(new ResultObserver<VersionCheckResult>() {
                @Override
                public void onResultNext(VersionCheckResult result) {
                    super.onResultNext(result);
                    ((AvatarUploadView)view).onVersionChecked(result);
                }

                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);
                    ((AvatarUploadView)view).showLoading();
                }

                @Override
                public void onResultComplete() {
                    ((AvatarUploadView)view).showLoading();
                }
            });
        }
    }

    public UpdateMessageInfo updateConsultationMessage(ConsultationMessage message) {
        return ((DoctorRepository) model).getConsultationUpdateInfo(message);
    }

    public UpdateMessageInfo updateInviteMessage(InviteMessage message) {
        return ((DoctorRepository) model).getInviteUpdateInfo(message);
    }

    public void markSystemMessage(SystemMessage message) {
        ((DoctorRepository) model).saveSystemMessage(message);
    }


    /**
     * invite is final so the callback can pass the same object to showInvite; a failed
     * verification runs only the base observer's error handling and shows nothing more.
     */
    public void acceptInvite(final InviteMessage invite) {
        if (isNetworkAvailable()) {
            ((DoctorRepository) model).verifyInvitePatient(invite, new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    ((AvatarUploadView)view).showInvite(invite);
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                }
            });
        } else {
            ((AvatarUploadView)view).showError();
        }
    }

    public List<ConsultationMessage> getConsultationMessages() {
        return ((DoctorRepository) model).getConsultationMessages();
    }

    public List<InviteMessage> getInviteMessages() {
        return ((DoctorRepository) model).getInviteMessages();
    }

    public List<SystemMessage> getSystemMessages() {
        return ((DoctorRepository) model).getSystemMessages();
    }

    public List<PersonalMessage> getPersonalMessages() {
        return ((DoctorRepository) model).getPersonalMessages();
    }

    /**
     * After the repository refreshes the home patient data, the presenter tells the list fragment
     * to reload instead of passing data to it.
     */
    public void refreshHomePatients() {
        if (isNetworkAvailable()) {
            ((DoctorRepository) model).getHomePatientAndHomeGroup(new VoidObserver() {
                @Override
                public void onVoidNext() {
                    super.onVoidNext();
                    // view must be a MainActivity here. The search goes two levels deep: first the
                    // MyPatientFragment among the activity's fragments, then the
                    // OldHomePatientListFragment among that fragment's children. It stops quietly
                    // if either is absent or a fragment list is null.
                    if (((MainActivity) view).getSupportFragmentManager().getFragments() != null) {
                        List<Fragment> fragments = ((MainActivity) view).getSupportFragmentManager().getFragments();
                        Fragment myPatient = null;
                        // The first match wins; any later fragment of the same type is not
                        // reloaded.
                        for (Fragment f : fragments) {
                            if (f != null && f instanceof MyPatientFragment) {
                                myPatient = f;
                                break;
                            }
                        }
                        if (myPatient == null) return;
                        if (myPatient.getChildFragmentManager().getFragments() != null) {
                            List<Fragment> children = myPatient.getChildFragmentManager().getFragments();
                            Fragment homePatientFragment = null;
                            for (Fragment f2 : children) {
                                if (f2 != null && f2 instanceof OldHomePatientListFragment) {
                                    homePatientFragment = f2;
                                    break;
                                }
                            }
                            if (homePatientFragment == null) return;
                            ((OldHomePatientListFragment)homePatientFragment).loadPatients();
                        }
                    }
                }

                @Override
                public void onVoidError(Throwable throwable) {
                    super.onVoidError(throwable);
                }
            });
        } else {
            ((AvatarUploadView)view).showError();
        }
    }

    /**
     * There is no network check. The count is shown through showUnreadMessageCount.
     */
    public void loadUnreadCount(String messageType) {
        ((DoctorRepository) model).getUnreadMessageCount(messageType, new ResultObserver<Integer>() {
            // No error handler is overridden, so a failure gets only ResultObserver's default
            // handling and the view is not called.
            @Override
            public void onResultNext(Integer integer) {
                super.onResultNext(integer);
                ((AvatarUploadView)view).showUnreadMessageCount(integer);
            }
        });
    }


    /**
     * Sends the type to the repository's clearUnreadMessageCount and shows the count it returns,
     * through the same view method as loadUnreadCount.
     */
    public void loadUnreadCountByType(String messageType) {
        ((DoctorRepository) model).clearUnreadMessageCount(messageType, new ResultObserver<Integer>() {
            @Override
            public void onResultNext(Integer integer) {
                super.onResultNext(integer);
                ((AvatarUploadView)view).showUnreadMessageCount(integer);
            }

        });
    }

    /**
     * A null result does nothing. The package is fetched with the result's id and preId; on
     * success, the file and the result's objectId go to showInstallDialog, which is why result is
     * final.
     */
    public void downloadFile(final VersionCheckResult result) {
        if(null != result){
            ((DoctorRepository) model).downloadAppPackage(result.getId(), result.getPreId(), new ResultObserver<File>() {
                @Override
                public void onResultNext(File file) {
                    super.onResultNext(file);
                    ((AvatarUploadView)view).showInstallDialog(file, result.getObjectId());

                }

                @Override
                public void onResultError(Throwable throwable) {
                    super.onResultError(throwable);

                }
            });
        }
    }

    public void clearCache() {
        ((DoctorRepository) model).clearApkCache();
    }
}
