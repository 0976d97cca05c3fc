/*
 * Asks the signed-in doctor to re-enter their password, showing their name and avatar, and checks
 * the password against the doctor service away from the main thread. Back presses and outside
 * touches are ignored, so the dialog closes only through cancel or a successful check. Both the
 * complete button and the keyboard's done, next or go action lead to verifyPassword. That method
 * swaps the form for a progress bar, hashes the password with Md5Util and calls authenticate with
 * the doctor's phone on an RxJava io thread, then handles the result on the main thread. On
 * success it notifies the OnVerifiedListener, calls onCancel on the host when the host is a
 * BaseActivity, and dismisses.
 */
package com.cysaria.health.doctor.widget.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.ksoap.client.health.entity.ApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LoginPasswordVerifyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These views are assigned in createContentView during onCreateDialog, and are read again by
     * verifyPassword and its result callbacks; they are null until then.
     */
    private EditText passwordField;

    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    /**
     * An optional success callback; setOnVerifyListener ignores null, so a listener that has been
     * set cannot be cleared through that method.
     */
    private OnVerifiedListener verifyListener;

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch closes the dialog, so the user must either
        // cancel or pass the check.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createContentView());
        return dialog;
    }

    private View createContentView() {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_login_password_verify, null);
        ImageView avatarView = (ImageView) mainView.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) mainView.findViewById(R.id.tv_user_name);
        mainView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mainView.findViewById(R.id.tv_complete).setOnClickListener(this);

        progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar);
        contentLayout = (LinearLayout) mainView.findViewById(R.id.ll_main);

        passwordField = (EditText) mainView.findViewById(R.id.et_password);
        // Done, next and go run the same check as the complete button. Every editor action returns
        // true, including all others, so the keyboard's default handling never runs for this
        // field.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    verifyPassword();
                    return true;
                }
                return true;
            }
        });

        // The name and avatar come from the app's current doctor. With no avatar URL, a default
        // drawable chosen by gender is shown; otherwise the image loader loads the URL and is
        // given the male default drawable as its resource argument.
        Doctor doctor = App.getInstance().getDoctor();
        nameView.setText(doctor.getRealName());
        String avatar = doctor.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            if (doctor.getGender()) {
                avatarView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_doctor_default_avatar_male));
            } else {
                avatarView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_doctor_default_avatar_female));
            }
        } else {
            ImageLoader.getInstance().displaySized(getContext(), avatarView, avatar, R.drawable.icon_doctor_default_avatar_male);
        }

        return mainView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_complete:
                verifyPassword();
                break;
        }
    }

    private void verifyPassword() {
        // The text is trimmed first, so whitespace-only input counts as empty and returns before
        // any progress UI or network call.
        final String password = passwordField.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(App.getInstance(), "密码不能为空");
            return;
        }

        // The form is hidden with INVISIBLE rather than GONE, so it keeps its layout space and the
        // dialog does not shrink while the progress bar shows.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);

        Observable.create(new ObservableOnSubscribe<ApiResult>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResult> emitter) throws Exception {
                Doctor doctor = App.getInstance().getDoctor();
                String md5 = Md5Util.md5(password);
                // This runs on the io scheduler. The password is hashed and sent with the doctor's
                // phone, and exactly one result is emitted with no onComplete. An exception thrown
                // here reaches onError instead.
                emitter.onNext(App.getInstance().getDoctorService().authenticate(doctor.getPhone(), md5));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {

                    @Override
                    public void onNext(Object value) {
                        handleResult((ApiResult) value);
                    }

                    public void handleResult(ApiResult apiResult) {
                        // Success means a non-null result whose getData() is non-empty. Any other
                        // result restores the form and shows a failure toast, and the typed
                        // password stays in the field for another try.
                        if (null != apiResult && !TextUtils.isEmpty(apiResult.getData())) {
                            progressBar.setVisibility(View.INVISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);
                            // On success the order is: the listener is notified, then the host's
                            // onCancel runs, then any pending toast is cancelled, and finally the
                            // dialog is dismissed.
                            if (null != verifyListener) {
                                verifyListener.onVerified();
                            }
                            refreshHostActivity();
                            ToastUtils.cancelToast();
                            dismiss();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);
                            ToastUtils.showMessage("验证失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the service call arrive here on the main thread and
                        // restore the form, just as a rejected password does.
                        progressBar.setVisibility(View.INVISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showMessage("验证失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void refreshHostActivity() {
        // Only a BaseActivity host has onCancel called; other hosts are left untouched.
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.onCancel();
        }
    }

    public void setOnVerifyListener(OnVerifiedListener verifyListener) {
        if (null != verifyListener) {
            this.verifyListener = verifyListener;
        }
    }

    public interface OnVerifiedListener {
        /**
         * 验证通过
         */
        void onVerified();
    }
}
