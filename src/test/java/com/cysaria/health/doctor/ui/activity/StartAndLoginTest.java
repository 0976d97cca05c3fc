/*
 * Checks launch with auto-login, manual login, and the reaction to a refused token. Splash tests
 * either store a login with DoctorPreferences or use TestBackend.logIn, then follow the splash to
 * see whether it lands on Main or Login. Login tests fill the phone and password fields, click,
 * and check the toast and the next started activity. The last test registers a receiver on the
 * common broadcast manager to see which action a refused token sends.
 */
package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.entity.user.Doctor;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.ui.fragment.HomeFragment;
import com.cysaria.ksoap.client.health.util.SessionHeaders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Launch and auto-login, and log in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void launchWithStoredLoginReachesMainWithItsTabs() throws Exception {
        Doctor stored = new Doctor();
        stored.setPhone("13800000001");
        stored.setPassword("123456");
        // The splash reads this stored doctor for its automatic login.
        DoctorPreferences.saveDoctor(RuntimeEnvironment.getApplication(), stored);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = TestBackend.follow(splash, 15);

        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        for (int tab : new int[]{R.id.tv_tab_home, R.id.tv_tab_drug_store, R.id.tv_tab_message, R.id.tv_tab_mine}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        // A fragment counts as shown only if it has a view and is not hidden. Exactly one such
        // fragment, HomeFragment, must be visible after arrival.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && !fragment.isHidden()) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HomeFragment);
    }

    @Test
    public void mainRecreatedByARotationHoldsOneSetOfTabs() throws Exception {
        TestBackend.logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation restores the fragments the manager held. A count of exactly 4 in the
        // container shows the tabs were not added again on top of the restored ones.
        main.recreate();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container) {
                tabs.add(fragment);
            }
        }
        assertEquals(4, tabs.size());
    }

    @Test
    public void launchWithoutLoginReachesLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestBackend.follow(splash, 15) instanceof LoginActivity);

        // a stored login whose password was changed on another device: the splash's login is refused
        TestBackend.logIn();
        // Takes the logged-in doctor and stores it with a wrong password, so the splash's login is
        // refused and it falls back to Login.
        Doctor stale = App.getInstance().getDoctor();
        stale.setPassword("changed elsewhere");
        DoctorPreferences.saveDoctor(RuntimeEnvironment.getApplication(), stale);
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestBackend.follow(again, 15) instanceof LoginActivity);
    }

    @Test
    public void logInWithTheSeedAccountReachesMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestBackend.follow(login, 15) instanceof MainActivity);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "13800000001", "654321");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal arrives asynchronously, so the test polls for the login-failure toast. It
        // then checks that no screen was started and the login screen did not finish.
        TestBackend.runUntil(() -> login.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast()), 15);
        assertEquals(login.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyMobileIsRefusedBeforeAnyCall() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty phone is refused by the screen itself, so the toast is checked directly after
        // the click, with no wait.
        type(login, "", "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.phone_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aTokenTheBackendRefusesAsksForANewLogin() throws Exception {
        Activity main = TestBackend.logIn();
        List<String> sent = new ArrayList<>();
        // The filter also includes the update-version action, so an unexpected update broadcast
        // would be recorded too. The final check then proves only re-login was sent.
        IntentFilter filter = new IntentFilter("doctor_re_login");
        filter.addAction("doctor_update_version");
        CommonApplication.getInstance().getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, filter);

        // the session's token is no longer the backend's: the wallet's request is refused
        SessionHeaders.saveToken("expired", App.getInstance().getDoctor().getId());
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.layout_wallet).performClick();
        // Following the wallet screen lets its request run. The receiver must then record exactly
        // one doctor_re_login action and nothing else.
        TestBackend.follow(main, 5);
        TestBackend.runUntil(() -> !sent.isEmpty(), 10);
        assertEquals(Collections.singletonList("doctor_re_login"), sent);
    }

    /**
     * Fills both login fields. An empty phone string is passed through as-is to test the refusal.
     */
    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }
}
