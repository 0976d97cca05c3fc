/*
 * Checks which consultations appear on the Messages tab and on the complete, waiting and
 * all-consultations lists, and that searching the running list finds consultations by keyword. It
 * runs in Robolectric on a tall h960dp screen. setUp opens the Messages screen through TestBackend
 * before every test and keeps it in main. Each test taps through main, takes the activity that the
 * tap started with follow, and waits with runUntil until the expected titles show. The five title
 * constants are what each screen is checked to contain or leave out.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.MessageListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Running consultations on the Messages tab, and history lists and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h960dp")
public class ConsultationListsTest {
    /**
     * Titles of the two running consultations; both must show on the Messages tab.
     */
    private static final String RUNNING = "Chest tightness after climbing stairs";
    private static final String RUNNING_TOO = "Swollen ankles in the evening";
    /**
     * Titles of a finished, a waiting and a refused consultation; none of them may appear among
     * the running ones.
     */
    private static final String DONE = "Morning blood pressure readings";
    private static final String WAITING = "Dizziness when standing up";
    private static final String REFUSED = "Video review of an ECG";

    /**
     * Reopened in setUp before every test, so each test starts from a fresh Messages screen.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = TestBackend.openMessages();
    }

    @Test
    public void messagesTabListsTheRunningConsultationsOnly() {
        List<String> texts = TestBackend.visibleTexts(main);
        // The list of texts is the failure message, so a miss shows what was actually on screen.
        assertTrue(texts.toString(), texts.contains(RUNNING) && texts.contains(RUNNING_TOO));
        assertFalse(texts.contains(DONE) || texts.contains(WAITING) || texts.contains(REFUSED));
    }

    @Test
    public void completeAndWaitingListsShowTheirConsultations() throws Exception {
        // Taps the tab that carries this label; the boolean result of clickText must be true, or
        // the label was not found.
        assertTrue(TestBackend.clickText(main, "已完成"));
        Activity complete = TestBackend.follow(main, 5);
        // The list loads after the screen opens, so the test waits for DONE first. Without the
        // wait, the absence check on RUNNING below would also pass on a still-empty screen.
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(complete).contains(DONE), 15));
        assertTrue(TestBackend.visibleTexts(complete).contains("Results of the exercise ECG"));
        assertFalse(TestBackend.visibleTexts(complete).contains(RUNNING));

        // The second tap goes back to main, which stays open underneath the complete list.
        assertTrue(TestBackend.clickText(main, "待接诊"));
        Activity waiting = TestBackend.follow(main, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(waiting).contains(WAITING), 15));
        assertTrue(TestBackend.visibleTexts(waiting).contains("Palpitations at night"));
        assertFalse(TestBackend.visibleTexts(waiting).contains(RUNNING));
    }

    @Test
    public void allConsultationsFilterByProcess() throws Exception {
        // The all-consultations entry must lead to a ConsultationListActivity, which is asserted
        // next.
        assertTrue(TestBackend.clickText(main, main.getString(R.string.consultation_all)));
        Activity all = TestBackend.follow(main, 5);
        assertTrue(all instanceof ConsultationListActivity);
        // Unfiltered, the list holds both waiting and running consultations.
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(all).containsAll(List.of(WAITING, RUNNING)), 15));

        // Opens the type filter and picks the refused process. Waiting for RUNNING to disappear
        // shows that the filter has been applied before REFUSED is checked.
        assertTrue(TestBackend.clickText(all, all.getString(R.string.type_all)));
        assertTrue(TestBackend.clickText(all, all.getString(R.string.consultation_process_refused)));
        assertTrue(TestBackend.runUntil(() -> !TestBackend.visibleTexts(all).contains(RUNNING), 15));
        assertTrue(TestBackend.visibleTexts(all).contains(REFUSED));
    }

    @Test
    public void searchFindsConsultationsByKeyword() throws Exception {
        // The search hint sits inside the running list's own view, which runningList digs out of
        // the Messages tab's child fragments.
        runningList().findViewById(R.id.tv_search_hint).performClick();
        Activity search = TestBackend.follow(main, 5);
        ((EditText) search.findViewById(R.id.et_search)).setText("ankles");
        // Setting the text alone does not search; the tap on layout_search starts the search.
        search.findViewById(R.id.layout_search).performClick();
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(search).contains(RUNNING_TOO), 15));
        // Only RUNNING_TOO's title contains "ankles", so RUNNING must be filtered out.
        assertFalse(TestBackend.visibleTexts(search).contains(RUNNING));
    }

    /** The running consultations, which the Messages tab hosts. */
    private View runningList() {
        // Walks main's top-level fragments to the MessageListFragment and returns the view of the
        // first child fragment it hosts. When no such fragment is attached it returns null, and
        // the caller's performClick then throws.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageListFragment) {
                return fragment.getChildFragmentManager().getFragments().get(0).getView();
            }
        }
        return null;
    }
}
