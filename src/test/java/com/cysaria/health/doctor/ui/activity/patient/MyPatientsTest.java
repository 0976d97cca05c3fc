/*
 * Drives the doctor app through Robolectric against TestBackend to check the my-patients screen
 * and patient search. Each test logs in after setUp and walks screens by clicking views, using
 * TestBackend.follow to get the next activity that a screen started. Loading is asynchronous, so
 * every list check first polls the visible texts with TestBackend.runUntil before asserting. The
 * page helper finds a fragment's root view inside MyPatientActivity by fragment class, and search
 * types a keyword and presses the search button.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.fragment.FollowPatientListFragment;
import com.cysaria.health.doctor.ui.fragment.HomePatientListFragment;

import com.cysaria.ksoap.client.health.util.SessionHeaders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Browse my patients, and search patients, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPatientsTest {

    /**
     * Runs before each test, because logIn and every screen that loads data need the backend
     * started and permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void mineOpensMyPatientsWithFollowedAToZAndSignedPatients() throws Exception {
        // logIn returns the activity shown after login; the Mine tab has to be selected before its
        // my-patient row can be clicked.
        MainActivity main = (MainActivity) TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_my_patient).performClick();
        // follow returns the activity that main started, with 5 as the limit TestBackend waits.
        Activity next = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(next), next instanceof MyPatientActivity);
        MyPatientActivity patients = (MyPatientActivity) next;
        View followed = page(patients, FollowPatientListFragment.class);
        View signed = page(patients, HomePatientListFragment.class);
        // The two fragments load on their own, so the wait needs one known name in each list
        // before any assertion runs.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Zhang San")
                && TestBackend.visibleTexts(signed).contains("Wang Wu"), 10);

        List<String> followedTexts = TestBackend.visibleTexts(followed);
        // Li Si must be present and come before Zhang San, which checks the A-to-Z order; indexOf
        // gives -1 when a name is missing, hence the >= 0 guard.
        assertTrue(followedTexts.toString(), followedTexts.indexOf("Li Si") >= 0
                && followedTexts.indexOf("Li Si") < followedTexts.indexOf("Zhang San"));
        // Wang Wu is signed but not followed, so the followed list must leave the name out while
        // the signed list holds all three.
        assertFalse(followedTexts.contains("Wang Wu"));
        assertTrue(TestBackend.visibleTexts(signed).containsAll(Arrays.asList("Zhang San", "Li Si", "Wang Wu")));
    }

    /** A token the backend refuses when the followed list reloads asks for a new login, after which the list loads. */
    @Test
    public void aRefusedTokenOnTheFollowedListAsksForANewLogin() throws Exception {
        MainActivity main = (MainActivity) TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.layout_my_patient).performClick();
        View followed = page((MyPatientActivity) TestBackend.follow(main, 5), FollowPatientListFragment.class);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Zhang San"), 10);
        // The receiver appends each re-login action, so the list shows both whether the broadcast
        // came and how often.
        List<String> sent = new ArrayList<>();
        CommonApplication.getInstance().getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter("doctor_re_login"));

        // Saving a token the backend refuses for the logged-in doctor's id, then sending the
        // update action, makes the followed list reload with that token.
        SessionHeaders.saveToken("expired", App.getInstance().getDoctor().getId());
        CommonApplication.getInstance().getBroadcastManager().sendBroadcast(new Intent("doctor_update_patient_list"));
        TestBackend.runUntil(() -> !sent.isEmpty(), 10);
        // Exactly one re-login broadcast is expected; a second entry would mean the refused token
        // triggered it again.
        assertEquals(Collections.singletonList("doctor_re_login"), sent);
        // The longer limit leaves time for the new login and the reload that comes after it.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Zhang San"), 15);
        assertTrue(TestBackend.visibleTexts(followed).contains("Li Si"));
    }

    @Test
    public void searchByNameFindsTheFollowedAndTheSignedEntry() throws Exception {
        TestBackend.logIn();
        // The screen is built directly instead of being reached from Mine, and it relies on the
        // session from the logIn before it.
        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        TestBackend.runUntil(() -> TestBackend.visibleTexts(page(patients, FollowPatientListFragment.class)).contains("Li Si")
                && TestBackend.visibleTexts(page(patients, HomePatientListFragment.class)).contains("Li Si"), 10);
        patients.findViewById(R.id.layout_right).performClick();
        Activity search = TestBackend.follow(patients, 5);
        assertTrue(String.valueOf(search), search instanceof SearchLocalPatientActivity);

        search(search, "Li");
        TestBackend.runUntil(() -> TestBackend.visibleTexts(search.findViewById(R.id.recyclerView)).contains("Li Si"), 3);
        List<String> texts = TestBackend.visibleTexts(search.findViewById(R.id.recyclerView));
        // Li Si is both followed and signed, so the local search shows the name twice, once for
        // each list, while Zhang San does not match the keyword.
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "Li Si"));
        assertFalse(texts.contains("Zhang San"));
        TestBackend.clickText(search.findViewById(R.id.recyclerView), "Li Si");
        Activity detail = TestBackend.follow(search, 5);
        assertTrue(detail instanceof CommonPatientInfoDetailActivity);
        // The detail screen must show the birth date loaded for the chosen patient.
        TestBackend.waitForText(detail, "1962-11-20");
    }

    @Test
    public void aMobileNumberIsSearchedOnTheServerAndAnUnknownPatientOpensAdding() throws Exception {
        TestBackend.logIn();
        SearchLocalPatientActivity local = Robolectric.buildActivity(SearchLocalPatientActivity.class).setup().get();
        // A mobile number typed into the local search hands over to SearchPatientListActivity,
        // which searches on the server.
        search(local, "13900000004");
        Activity next = TestBackend.follow(local, 5);
        assertTrue(String.valueOf(next), next instanceof SearchPatientListActivity);
        View results = next.findViewById(R.id.recyclerView);

        // A number one digit short must find nothing; runUntil with a condition that never holds
        // lets pending work run for the whole limit before the empty check.
        search(next, "1390000000");
        TestBackend.runUntil(() -> false, 2);
        assertEquals(Collections.emptyList(), TestBackend.visibleTexts(results));

        search(next, "13900000004");
        TestBackend.runUntil(() -> TestBackend.visibleTexts(results).contains("Zhao Liu"), 10);
        assertEquals("Zhao Liu", TestBackend.visibleTexts(results).get(0));
        TestBackend.clickText(results, "Zhao Liu");
        // Clicking the unknown patient starts the adding screen; the intent is read rather than
        // launched, and it carries the patient id in the patient extra.
        Intent adding = shadowOf(next).getNextStartedActivity();
        assertEquals(SavePatientActivity.class.getName(), adding.getComponent().getClassName());
        assertEquals("20004", adding.getStringExtra("patient"));
    }

    /**
     * Types the keyword into et_search and clicks layout_search, as a user would; the screen must
     * contain both views.
     */
    private static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.layout_search).performClick();
    }

    /**
     * Returns the root view of the first fragment of the given type; that view can be null if the
     * fragment has not created one, and a missing fragment fails the test with an AssertionError
     * naming the type.
     */
    static View page(MyPatientActivity patients, Class<? extends Fragment> type) {
        for (Fragment fragment : patients.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
