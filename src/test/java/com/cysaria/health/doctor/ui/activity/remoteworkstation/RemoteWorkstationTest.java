/*
 * Robolectric tests for the workstation's case lists, split into waiting, running, finished and
 * voided tabs, and for voiding a running case through a long press. openWorkstation logs in and
 * walks from the Mine tab to the workstation; the EMR tests call it too, so changing it affects
 * them. texts reads one tab's visible texts, and row finds the long-clickable list item showing a
 * name. Every list loads asynchronously, so each check is first waited for with runUntil and only
 * then asserted.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.BlankOutDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.FinishedDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.RunningDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.WaitingDiagnoseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The remote workstation's case lists, reached from Mine, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteWorkstationTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Logs in, opens Mine and its remote workstation item, and waits for the lists. */
    static RemoteWorkstationActivity openWorkstation() throws Exception {
        // logIn returns the main screen, on which the Mine tab is clicked so that the workstation
        // item becomes reachable.
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The item is clicked only once it is shown, since the Mine page is built after the tab is
        // tapped.
        TestBackend.runUntil(() -> main.findViewById(R.id.layout_remote_workspace).isShown(), 5);
        main.findViewById(R.id.layout_remote_workspace).performClick();
        RemoteWorkstationActivity workstation = (RemoteWorkstationActivity) TestBackend.follow(main, 5);
        // A name in the waiting list shows the lists have loaded, so callers get a workstation
        // that is ready.
        TestBackend.runUntil(() -> texts(workstation, WaitingDiagnoseFragment.class).contains("Zhang San"), 10);
        return workstation;
    }

    /**
     * The cast means this works only on a RemoteWorkstationActivity; the first fragment of the
     * type that has a view is read, and an empty list stands for a page not yet created.
     */
    static List<String> texts(Activity screen, Class<? extends Fragment> type) {
        for (Fragment f : ((RemoteWorkstationActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return TestBackend.visibleTexts(f.getView());
            }
        }
        return Collections.emptyList();
    }

    /** The list row (the long-clickable item) showing that text. */
    static View row(View view, String text) {
        // From the matching text, the walk climbs parents to the first long-clickable view, which
        // is the list item and not the text inside it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (!row.isLongClickable()) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Children are searched in order, and the first row found wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void casesAreListedByStateAndAVoidedRunningCaseMovesToTheVoidedTab() throws Exception {
        RemoteWorkstationActivity workstation = openWorkstation();
        // Every tab is waited for at once, together with the waiting tab's title, which shows a
        // count of 2: Zhang San and Wang Wu.
        TestBackend.runUntil(() -> texts(workstation, BlankOutDiagnoseFragment.class).contains("Wu Jiu")
                && texts(workstation, FinishedDiagnoseFragment.class).contains("Zhou Ba")
                && texts(workstation, RunningDiagnoseFragment.class).containsAll(Arrays.asList("Zhao Liu", "Li Si"))
                && TestBackend.visibleTexts(workstation).contains("待诊(2)"), 10);

        List<String> waiting = texts(workstation, WaitingDiagnoseFragment.class);
        // A running case must not also appear among the waiting ones.
        assertTrue(waiting.toString(), waiting.contains("Wang Wu") && !waiting.contains("Zhao Liu"));
        List<String> running = texts(workstation, RunningDiagnoseFragment.class);
        assertTrue(running.toString(), running.contains("Zhao Liu") && running.contains("Li Si"));
        assertFalse(running.contains("Zhang San"));
        // the finished tab starts on today's cases: Li Si's case of 2024 is not among them
        List<String> finished = texts(workstation, FinishedDiagnoseFragment.class);
        assertTrue(finished.toString(), finished.contains("Zhou Ba") && !finished.contains("Li Si"));
        assertTrue(TestBackend.visibleTexts(workstation).contains("待诊(2)"));

        // a waiting case offers no voiding
        row(workstation.getWindow().getDecorView(), "Zhang San").performLongClick();
        // No popup has been shown during this test, so null means the long press opened nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        row(workstation.getWindow().getDecorView(), "Zhao Liu").performLongClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's void entry opens a confirmation dialog with a button of the same label,
        // which has to be clicked as well.
        assertTrue(TestBackend.clickText(popup, "作废"));
        assertTrue(TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "作废"));
        // Voiding reloads the lists; the case shows in the voided tab once the server has accepted
        // it.
        TestBackend.runUntil(() -> texts(workstation, BlankOutDiagnoseFragment.class).contains("Zhao Liu"), 10);

        assertEquals("已作废", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(workstation, BlankOutDiagnoseFragment.class).contains("Zhao Liu"));
        // The case has left the running tab as well, so voiding moves it and does not copy it.
        assertFalse(texts(workstation, RunningDiagnoseFragment.class).contains("Zhao Liu"));
    }
}
