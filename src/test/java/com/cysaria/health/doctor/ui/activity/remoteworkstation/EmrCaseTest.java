/*
 * Robolectric tests that open a case from a workstation tab into its EMR screen and check what it
 * shows, then take a waiting case through receiving, writing a diagnosis and completing. The
 * static openCase, texts and fragment helpers are also called by EmrPrescriptionTest and
 * EmrReportsTest, always after RemoteWorkstationTest.openWorkstation has produced the workstation.
 * Each test relies on setUp having started TestBackend and granted permissions before any screen
 * opens. Screens started for a result are followed by hand, and their results are handed back with
 * receiveResult, because Robolectric does not deliver them on its own.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.common.ui.activities.NormalTextEditActivity;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.FinishedDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientCasesFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientRecordFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.RunningDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.WaitingDiagnoseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** A remote case's EMR, and receiving, writing and completing it, from the workstation's lists. */
@RunWith(RobolectricTestRunner.class)
public class EmrCaseTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from a fresh TestBackend.start call rather
        // than state left by an earlier test.
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Opens the case of that patient from the workstation tab of that type. */
    static EMRActivity openCase(RemoteWorkstationActivity workstation, Class<? extends Fragment> tab, String name) throws Exception {
        // The tab's list is filled asynchronously, so the name must be visible before it can be
        // clicked; otherwise clickText would find nothing and no EMR screen would start.
        TestBackend.runUntil(() -> RemoteWorkstationTest.texts(workstation, tab).contains(name), 10);
        // Every attached fragment of the tab's type gets the click, so more than one instance
        // would each receive it; the EMR screen started last is the one follow returns.
        for (Fragment f : workstation.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                TestBackend.clickText(f.getView(), name);
            }
        }
        // The case is opened only once the record page shows the patient's name label, which
        // proves the record loaded for this case and not merely that the screen started.
        EMRActivity emr = (EMRActivity) TestBackend.follow(workstation, 5);
        TestBackend.runUntil(() -> texts(emr, OutpatientCasesFragment.class).contains("姓名: " + name), 10);
        return emr;
    }

    /**
     * An empty list instead of null lets runUntil conditions that call this before the page exists
     * simply read false rather than throw.
     */
    static List<String> texts(Activity screen, Class<? extends Fragment> type) {
        Fragment f = fragment(screen, type);
        return f == null ? Collections.<String>emptyList() : TestBackend.visibleTexts(f.getView());
    }

    /**
     * Fragments whose view is not created yet are skipped, so callers get null until the page is
     * really laid out; the cast means this works only on an EMRActivity.
     */
    static Fragment fragment(Activity screen, Class<? extends Fragment> type) {
        for (Fragment f : ((EMRActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aRunningCaseShowsItsRecordPrescriptionAndThePatientsEarlierCases() throws Exception {
        EMRActivity emr = openCase(RemoteWorkstationTest.openWorkstation(), RunningDiagnoseFragment.class, "Li Si");
        // The prescription and the earlier records arrive from separate loads, so both are awaited
        // before any assertion reads the page.
        TestBackend.runUntil(() -> texts(emr, OutpatientCasesFragment.class).contains("Enalapril maleate tablets")
                && texts(emr, OutpatientRecordFragment.class).contains("2024-04-18"), 10);

        List<String> record = texts(emr, OutpatientCasesFragment.class);
        assertTrue(record.toString(), record.contains("姓名: Li Si") && record.contains("Palpitations at night.")
                && record.contains("Penicillin") && record.contains("视频"));
        // The vitals sit in one text, so only its first and last parts are matched and the values
        // in between may change freely.
        assertTrue(record.toString(), record.stream().anyMatch(t -> t.startsWith("身高:158cm") && t.endsWith("心率:92bpm")));
        assertTrue(record.toString(), record.contains("Enalapril maleate tablets") && record.contains("备注: After meals"));
        // the earlier, finished case of the same patient
        assertEquals(Collections.singletonList("2024-04-18"), texts(emr, OutpatientRecordFragment.class));
    }

    @Test
    public void aWaitingCaseIsReceivedWrittenAndCompleted() throws Exception {
        RemoteWorkstationActivity workstation = RemoteWorkstationTest.openWorkstation();
        EMRActivity emr = openCase(workstation, WaitingDiagnoseFragment.class, "Wang Wu");
        View page = fragment(emr, OutpatientCasesFragment.class).getView();
        TextView action = page.findViewById(R.id.tv_action);
        // Before the patient is received the action button carries the receive label.
        assertEquals("接待", action.getText().toString());

        // nothing is written before the patient is received
        page.findViewById(R.id.ll_diagnose_result).performClick();
        // Tapping the diagnosis row must give only this toast.
        assertEquals("请先接待患者", ShadowToast.getTextOfLatestToast());
        // No editor was started, so nothing was queued.
        assertTrue(shadowOf(emr).getNextStartedActivity() == null);

        // Receiving makes the case reload.
        action.performClick();
        // received, the case reloads: the record, then its prescription
        TestBackend.runUntil(() -> "视频".equals(action.getText().toString()) && !page.findViewById(R.id.emptyView).isShown()
                && page.findViewById(R.id.loading_view_prescription).getVisibility() == View.GONE, 10);
        assertEquals("视频", action.getText().toString());

        page.findViewById(R.id.ll_diagnose_result).performClick();
        // The intent is only peeked, so follow can still start the editor, and the same intent is
        // passed back later so receiveResult can match it to the request.
        Intent asked = shadowOf(emr).peekNextStartedActivityForResult().intent;
        NormalTextEditActivity editor = (NormalTextEditActivity) TestBackend.follow(emr, 5);
        ((EditText) editor.findViewById(R.id.editText)).setText("Acute bronchitis.");
        editor.findViewById(R.id.layout_right).performClick();
        // The editor's result is delivered to the EMR screen by hand; the save toast and the new
        // diagnosis text appear only after the EMR screen processes it.
        shadowOf(emr).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestBackend.runUntil(() -> "编辑完成".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("Acute bronchitis.", ((TextView) page.findViewById(R.id.tv_diagnose_result)).getText().toString());

        page.findViewById(R.id.tv_complete).performClick();
        // Completing asks for confirmation; clickText must find the button in the latest dialog.
        assertTrue(TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成"));
        // The bottom bar hides once the case is completed, so its disappearance shows the server
        // call has finished.
        TestBackend.runUntil(() -> page.findViewById(R.id.rl_bottom_bar).getVisibility() == View.GONE, 10);
        assertFalse(page.findViewById(R.id.rl_bottom_bar).isShown());
        assertTrue(texts(emr, OutpatientCasesFragment.class).contains("Acute bronchitis."));

        // back in the workstation the case has left the waiting tab for today's finished ones
        shadowOf(workstation).receiveResult(new Intent(workstation, EMRActivity.class), shadowOf(emr).getResultCode(), null);
        TestBackend.runUntil(() -> RemoteWorkstationTest.texts(workstation, FinishedDiagnoseFragment.class).contains("Wang Wu"), 10);
        assertTrue(RemoteWorkstationTest.texts(workstation, FinishedDiagnoseFragment.class).contains("Wang Wu"));
        // Absence is checked only after the finished tab has shown the name, so a list that has
        // not reloaded yet cannot pass by accident.
        assertFalse(RemoteWorkstationTest.texts(workstation, WaitingDiagnoseFragment.class).contains("Wang Wu"));
    }
}
