/*
 * Covers the settings screen reached from Main's Mine tab, logout, and the update checks made by
 * settings, splash and Main. Most tests log in through a real login screen with loginToMain, which
 * stores the Main controller in the field main so later steps can click Main's views and hand it
 * new intents. installedVersion lowers the version the package manager reports, and wifi makes the
 * active network a connected Wi-Fi one; these are the conditions the update tests set up. The
 * texts, click and collect helpers walk a dialog's view tree, so assertions match on visible text
 * rather than on view ids.
 */
package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings: change the password, log out, about, and check for an update and download it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Path of the release package. The expected download URL is the cysaria.server system property
     * followed by this path, both for DownloadService's apkUrl extra and for the DownloadManager
     * request.
     */
    private static final String RELEASE_FILE = "/download/doctor-1.0.0.apk";
    private Application app;
    /**
     * Set by every loginToMain call and read by settings() and the logout test. It is only
     * meaningful after a login in the same test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void changedPasswordIsTheStoredLoginOfTheNextLaunch() throws Exception {
        // The session is opened with 121212, which is why the old-password field below must hold
        // that same value.
        SettingsActivity settings = settings("13800000012", "121212");
        settings.findViewById(R.id.item_update_password).performClick();
        Activity update = TestBackend.follow(settings, 5);
        type(update, R.id.et_old_password, "121212");
        type(update, R.id.et_new_password, "565656");
        type(update, R.id.et_confirm_new_password, "565656");
        update.findViewById(R.id.btn_update_password).performClick();
        TestBackend.runUntil(update::isFinishing, 15);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored login now carries the new password. The splash below relies on it to
        // auto-login straight to Main.
        assertEquals("565656", DoctorPreferences.loadDoctor(app).getPassword());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestBackend.follow(splash, 15) instanceof MainActivity);
    }

    @Test
    public void changePasswordRefusesAnEmptyFieldAndDifferentPasswords() {
        // Built directly, with no login. Both refusals are checked immediately after the click
        // with no runUntil, because they come from the screen's own field checks.
        Activity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.et_new_password, "565656");
        type(update, R.id.et_confirm_new_password, "565656");
        update.findViewById(R.id.btn_update_password).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(update, R.id.et_old_password, "123456");
        // The old password is now filled, so the empty-field check passes and the mismatch check
        // is reached: 565665 differs from 565656 in its last two digits.
        type(update, R.id.et_confirm_new_password, "565665");
        update.findViewById(R.id.btn_update_password).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(!update.isFinishing());
    }

    @Test
    public void logoutReturnsToLoginAndTheNextLaunchStaysThere() throws Exception {
        SettingsActivity settings = settings("13800000001", "123456");
        // About is opened while still logged in, to check the version text it shows.
        settings.findViewById(R.id.item_about_us).performClick();
        Activity about = TestBackend.follow(settings, 5);
        assertTrue(TestBackend.visibleTexts(about).contains("版本 1.0.0"));

        settings.findViewById(R.id.btn_logout).performClick();
        // Logout does not open login itself; it routes back to Main, which then starts login and
        // finishes.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Main is singleTask: the system hands the intent to the running one
        main.newIntent(back);
        assertTrue(TestBackend.follow(main.get(), 5) instanceof LoginActivity);
        assertTrue(main.get().isFinishing());
        // Logout clears the stored login, leaving an empty phone. That is why the next splash
        // below stops at Login.
        assertEquals("", DoctorPreferences.loadDoctor(app).getPhone());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestBackend.follow(splash, 15) instanceof LoginActivity);

        // The first Main is torn down before a second login builds a new one into main.
        main.pause().stop().destroy();
        MainActivity again = loginToMain("13800000001", "123456");
        // A system message relayed to doctor_10001 must show up as a count of 1 on the message tab
        // of the newly logged-in Main.
        TestBackend.relay("system", "doctor_10001", "SystemMessage:{\"actionCode\":1,\"content\":\"Welcome back.\",\"time\":1714550000000,\"status\":0}");
        again.findViewById(R.id.tab_message).performClick();
        assertTrue(TestBackend.runUntil(() -> "1".equals(((TextView) again.findViewById(R.id.tv_system_message_count)).getText().toString()), 15));
    }

    @Test
    public void settingsOffersTheNewerReleaseAndDownloadsIt() throws Exception {
        // With 0.9.0 reported as installed, the 1.0.0 release is newer, so settings replaces its
        // version text with the download prompt.
        installedVersion("0.9.0");
        SettingsActivity settings = settings("13800000001", "123456");
        TextView version = (TextView) settings.findViewById(R.id.tv_version);
        TestBackend.runUntil(() -> "点击下载新版本".equals(version.getText().toString()), 10);
        settings.findViewById(R.id.item_check_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains("First release."));
        // Choosing to continue closes the dialog, starts DownloadService with the apkUrl extra,
        // and switches the version row to the downloading text.
        click(dialog, "继续下载");
        assertFalse(dialog.isShowing());

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(System.getProperty("cysaria.server") + RELEASE_FILE, download.getStringExtra("apkUrl"));
        assertEquals("下载中...", version.getText().toString());
    }

    @Test
    public void launchWithAnOlderAppOpensTheUpdateScreenWhoseDownloadGoesToTheApkFile() throws Exception {
        installedVersion("0.9.0");
        wifi();
        // With an older app on Wi-Fi, the splash opens CheckUpdateActivity instead of Login or
        // Main. On failure the assertion message prints the activity that was reached.
        Activity update = TestBackend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15);
        assertTrue(String.valueOf(update), update instanceof CheckUpdateActivity);
        TextView button = (TextView) update.findViewById(R.id.btn_download_new_apk);
        TestBackend.runUntil(() -> "点击下载新版本".equals(button.getText().toString()), 10);
        assertEquals("当前版本: 0.9.0\n最新版本: 1.0.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("First release.", ((TextView) update.findViewById(R.id.tv_update_info)).getText().toString());

        button.performClick();
        Intent download = shadowOf(app).getNextStartedService();
        // Runs the service on the captured intent so that its DownloadManager request can be
        // inspected. The last recorded request is the one just enqueued, and it must target the
        // release URL and the app's apk file.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(DownloadManager.class);
        DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
        assertEquals(Uri.parse(System.getProperty("cysaria.server") + RELEASE_FILE), shadowOf(request).getUri());
        assertEquals(Uri.fromFile(DoctorHelper.getApkFile(app)), shadowOf(request).getDestination());
    }

    @Test
    public void mainOnWifiFetchesTheNewerReleaseAndOffersToInstallIt() throws Exception {
        installedVersion("0.9.0");
        wifi();
        MainActivity main = loginToMain("13800000001", "123456");

        // On Wi-Fi, Main fetches the package before prompting. So the dialog's text carries the
        // download-complete note, and the apk file already holds the served content.
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains("发现新版本"), 15);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains("First release.\n*已在wifi环境下完成下载"));
        File apk = DoctorHelper.getApkFile(app);
        assertEquals("package file of release 1.0.0 (stand-in bytes)",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // Install starts an ACTION_VIEW intent whose data path is the downloaded apk file.
        click(dialog, "安装");
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    /** Logs in through the login screen, then opens Main's Mine tab and its settings. */
    private SettingsActivity settings(String mobile, String password) throws Exception {
        // Relies on loginToMain having set main, because the settings entry is clicked on
        // main.get().
        loginToMain(mobile, password).findViewById(R.id.tab_mine).performClick();
        main.get().findViewById(R.id.layout_settings).performClick();
        Activity settings = TestBackend.follow(main.get(), 5);
        assertNotNull(settings);
        return (SettingsActivity) settings;
    }

    private MainActivity loginToMain(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // The one-element array lets the polling lambda hand the matched intent back out.
        Intent[] next = new Intent[1];
        // the login screen may first open the update screen; Main comes after the login
        TestBackend.runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()), 15);
        // Main is built from the exact intent login started, so it receives whatever that intent
        // carries. Its controller is kept in main for later use.
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        return main.get();
    }

    /** The installed app's version name, as the package manager reports it. */
    private void installedVersion(String name) {
        // Changes the package info in place, so later package lookups for this app report the new
        // version name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    private void wifi() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Reports a connected TYPE_WIFI network as the active one. The update tests need this for
        // the automatic download and the Wi-Fi-only update screen.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Gathers every TextView text in the dialog's window, in depth-first order.
     */
    private static java.util.List<String> texts(Dialog dialog) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts, null);
        return texts;
    }

    /**
     * Clicks the last TextView whose text matches exactly, since later matches overwrite found[0].
     * If nothing matches, found[0] stays null and the click throws, which fails the test.
     */
    private static void click(Dialog dialog, String text) {
        View[] found = new View[1];
        collect(dialog.getWindow().getDecorView(), new java.util.ArrayList<>(), view -> {
            if (text.equals(((TextView) view).getText().toString())) {
                found[0] = view;
            }
        });
        found[0].performClick();
    }

    /**
     * Depth-first walk. A TextView's text is recorded and the view is passed to each, then any
     * ViewGroup's children are visited in order. Buttons extend TextView, so dialog buttons are
     * collected as well.
     */
    private static void collect(View view, java.util.List<String> texts, java.util.function.Consumer<View> each) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (each != null) {
                each.accept(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, each);
            }
        }
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }
}
