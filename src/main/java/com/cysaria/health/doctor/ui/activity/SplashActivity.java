/*
 * Runs the launch screen. It requests runtime permissions, can redirect the server endpoints in
 * debuggable builds, and then lets SplashPresenter check the version, run the countdown, log in
 * automatically and load an ad image. The presenter reports back through the AccountView
 * callbacks, which set loggedIn and needUpdate. openNextScreen reads these flags to choose the
 * update, main or login screen. Everything after the permission request waits for its result, so
 * views are bound only then. The countdown label also serves as a skip button once auto-login has
 * succeeded.
 */
package com.cysaria.health.doctor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.network.model.VersionCheckResult;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DiagnosisConfig;
import com.cysaria.health.doctor.presenter2.SplashPresenter;
import com.cysaria.health.doctor.view.AccountView;
import com.cysaria.health.doctor.retrofit.RetrofitClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends BaseActivity implements View.OnClickListener, AccountView {

    @Override
    protected BasePresenter createPresenter() {
        // initAfterPermission casts presenter to SplashPresenter, so applyStatusBar must keep
        // returning that type.
        return applyStatusBar();
    }

    protected SplashPresenter applyStatusBar() {
        return new SplashPresenter();
    }

    private TextView countDownView;
    private ImageView adImageView;

    /**
     * Counts failed auto-login attempts; setLoggedIn stops retrying once the count passes three.
     */
    private int retryCount;
    private boolean loggedIn = false;
    /**
     * Set only by onVersionChecked and read only by openNextScreen, so a version result that
     * arrives after navigation has no effect.
     */
    private boolean needUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // 申请所需权限
        initPermissionHelper();
        // The requested permissions arrive as one Boolean. Both outcomes run initAfterPermission,
        // so a denial only adds a toast and never blocks start-up.
        permissionHelper
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE
                ).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    initAfterPermission();
                } else {
                    initAfterPermission();
                    ToastUtils.showMessage("未授予所需权限,APP部分功能可能无法使用");
                }
            }
        });
    }

    private void initAfterPermission() {
        // The server environment is chosen before the presenter calls below, so those calls are
        // made after any endpoint rewrite.
        setupServerEnvironment();
        // Views are bound before the presenter starts, because showCountDown writes to
        // countDownView without a null check.
        initViews();
        ((SplashPresenter) presenter).checkVersion();
        ((SplashPresenter) presenter).startCountdown();
        ((SplashPresenter) presenter).autoLogin();
        ((SplashPresenter) presenter).showSplashAd();
    }

    private void setupServerEnvironment() {
        // Redirection happens only in a debuggable build that holds external-storage read
        // permission. A marker file at the storage root picks the environment, and the first file
        // wins if both exist. With neither file present, the default constants stay unchanged.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            File sdCardFile = Environment.getExternalStorageDirectory();
            if (sdCardFile != null && sdCardFile.exists()) {
                String sdCardStoragePath = sdCardFile.getAbsolutePath();
                File flagFile1 = new File(sdCardStoragePath + File.separator + "demo-testing-1");
                File flagFile2 = new File(sdCardStoragePath + File.separator + "demo-testing-2");

                if (flagFile1.exists()) {
                    // 测试服务器 84测试环境
                    Constants.healthHost = "http://192.168.0.84";
                    Constants.diagnosisHost = "http://192.168.0.84";
                    // The derived URLs are rebuilt in dependency order: base URLs from the hosts
                    // first, then the service descriptor URLs built on those bases.
                    Constants.healthBaseUrl = Constants.healthHost + ":8221/";
                    Constants.diagnosisBaseUrl = Constants.diagnosisHost + ":8212/";
                    Constants.commonWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/common?wsdl";
                    Constants.doctorWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/doctor?wsdl";
                    Constants.emrInstanceWsdlUrl = Constants.diagnosisBaseUrl + "firstDiagnosis/services/soap/emrInstance?wsdl";
                    Constants.shoppingWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/shopping?wsdl";
                    Constants.diagnosisWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/diagnosis?wsdl";
                    DiagnosisConfig.firstDiagnosisUrl = Constants.diagnosisHost + "/firstDiagnosis/services/soap/firstDiagnosisPC?wsdl";
                    // The API client is re-initialized only after every URL constant holds its new
                    // value.
                    App.getInstance().initApiClient();
                    RetrofitClient.createGson().setVersionBaseUrl("http://192.168.0.84:8208/");
                    ToastUtils.showMessage("84测试环境");
                } else if (flagFile2.exists()) {
                    // 测试服务器 测试环境
                    Constants.healthHost = "http://app1.clinic-host.example";
                    Constants.diagnosisHost = "http://www.clinic-host.example";
                    Constants.healthBaseUrl = Constants.healthHost + ":8221/";
                    Constants.diagnosisBaseUrl = Constants.diagnosisHost + ":8212/";
                    Constants.commonWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/common?wsdl";
                    Constants.doctorWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/doctor?wsdl";
                    Constants.emrInstanceWsdlUrl = Constants.diagnosisBaseUrl + "firstDiagnosis/services/soap/emrInstance?wsdl";
                    Constants.shoppingWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/shopping?wsdl";
                    Constants.diagnosisWsdlUrl = Constants.healthBaseUrl + "health/services/soap/health/diagnosis?wsdl";
                    DiagnosisConfig.firstDiagnosisUrl = Constants.diagnosisHost + "/beta/firstDiagnosis/services/soap/firstDiagnosisPC?wsdl";
                    App.getInstance().initApiClient();
                    RetrofitClient.createGson().setVersionBaseUrl("http://update.clinic-host.example:8208/");
                    ToastUtils.showMessage("bate测试环境");
                }
            }
        }
    }

    private void initViews() {
        countDownView = (TextView) findViewById(R.id.tv_count_down);
        countDownView.setOnClickListener(this);
        adImageView = (ImageView) findViewById(R.id.imageView);

        // The footer shows the current year, formatted with the yyyy pattern, followed by a fixed
        // suffix.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
        String year = yearFormat.format(new Date());
        year = year + "@clinic-host.example";
        TextView yearTextView = (TextView) findViewById(R.id.tv_year);
        yearTextView.setText(year);
    }

    @Override
    public void setLoggedIn(boolean result) {
        // The shared network status is updated on every attempt, so it always holds the latest
        // result, including failures that trigger a retry.
        App.getInstance().getNetworkStatus().setLoginSuccess(result);
        this.loggedIn = result;
        if (!this.loggedIn) {
            this.retryCount++;
            // Each failure increments retryCount and retries while it is at most 3. After the
            // initial attempt, failures 1, 2 and 3 each retry, and failure 4 stops, so there are
            // four attempts in all.
            if (this.retryCount <= 3) {
                ((SplashPresenter) presenter).autoLogin();
            }
        }
    }

    @Override
    public void showCountDown(int count) {
        String progressStr = String.valueOf(count);
        // The skip prefix appears only after login has succeeded, matching onClick, which ignores
        // taps until then. For example, count 3 shows "3" before login and "跳过 3" after it.
        if (loggedIn) {
            progressStr = "跳过 " + progressStr;
        }
        countDownView.setText(progressStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_count_down:
                // Taps before login do nothing. Once logged in, the presenter is detached from
                // this view and then the next screen opens.
                if (loggedIn) {
                    ((SplashPresenter) presenter).detachView();
                    openNextScreen();
                }
                break;
        }
    }

    @Override
    public void openNextScreen() {
        // A pending update takes priority over login state: with needUpdate and loggedIn both
        // true, CheckUpdateActivity still opens. finish removes the splash screen from the back
        // stack.
        if (needUpdate) {
            startActivity(new Intent(this, CheckUpdateActivity.class));
        } else if (loggedIn) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void showError() {
        super.showError();
        // Any presenter error marks login as failed in the shared network status, while the local
        // loggedIn flag is left unchanged.
        App.getInstance().getNetworkStatus().setLoginSuccess(false);
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void onVersionChecked(VersionCheckResult result) {
        // An update is flagged only when the server reports a non-empty version that differs from
        // the local name and isNewerVersion judges it newer.
        if (!TextUtils.isEmpty(result.getPreId())) {
            String localVersion = AppVersion.getVersionName();
            String remoteVersion = result.getPreId();
            if (!localVersion.equals(remoteVersion)) {
                boolean greatThanOldVersion = isNewerVersion(localVersion, remoteVersion);
                if (greatThanOldVersion) {
                    needUpdate = true;
                }
            }

        }
    }

    /**
     * Compares dot-separated numeric segments, at most the first two. For "1.2" vs "1.3", the
     * second segment has 2 < 3, so the result is true. For "1.2.3" vs "1.2.5", the first two
     * segments are equal and the i == 1 break returns false. For "1.2" vs "2", only one segment is
     * compared and 1 < 2 gives true.
     */
    private boolean isNewerVersion(String oldVersion, String newVersion) {
        boolean state = false;
        try {
            String[] oldVersions = oldVersion.split("\\.");
            String[] newVersions = newVersion.split("\\.");

            int oldLen = oldVersions.length;
            int newLen = newVersions.length;
            int len = (newLen < oldLen) ? newLen : oldLen;
            for (int i = 0; i < len; i++) {
                int oldPos = Integer.parseInt(oldVersions[i]);
                int newPos = Integer.parseInt(newVersions[i]);
                state = (oldPos < newPos);
                if (state) {
                    break;
                } else if (oldPos > newPos) {
                    // 本机版本更高，无需更新
                    break;
                } else if (i == 1) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A segment that parseInt cannot read lands here, and the version is treated as newer,
            // which sends start-up to the update screen.
            state = true;
        }
        return state;
    }

    @Override
    public void showAdImage(String url) {
        // adImageView is bound only in initViews, after the permission result arrives, so this
        // guard covers a call made before then.
        if (adImageView != null) {
            ImageLoader.getInstance().display(this, adImageView, url);
        }
    }
}
