/*
 * Exercises the doctor app's patient-group screens through Robolectric and TestBackend. Setup logs
 * in and waits for home patient 20001. Each test then builds HomePatientGroupManagerActivity or
 * MoveHomePatientGroupActivity and drives it through its views. Dialog input goes through confirm,
 * outcomes are awaited with expectToast and TestBackend.runUntil, and rows are found by their
 * visible text, so every check waits for backend replies before it asserts.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.entity.HomePatientGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Organise signed patients into groups, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
        TestBackend.logIn();
        // The move test reads patient 20001 from the chat manager and puts it in an Intent, so
        // setup does not return until that patient has arrived after login.
        TestBackend.runUntil(() -> App.getInstance().getChatManager().getHomePatients().containsKey("20001"), 15);
    }

    @Test
    public void groupsAreAddedRenamedAndDeleted() throws Exception {
        Activity manager = Robolectric.buildActivity(HomePatientGroupManagerActivity.class).setup().get();
        View list = manager.findViewById(R.id.recyclerView);
        // This wait only makes sure the list has loaded. Its result is ignored, and the next line
        // fails if loading ran out of time.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Follow-up"), 5);
        assertTrue(TestBackend.visibleTexts(manager).containsAll(java.util.Arrays.asList("默认分组", "Hypertension", "Follow-up")));

        // The add button opens a dialog that confirm fills and submits. The Diabetes row appears
        // only after the backend answers, hence the wait after the toast.
        manager.findViewById(R.id.layout_add_group).performClick();
        confirm("Diabetes");
        expectToast(manager.getString(R.string.add_home_patient_group_success));
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Diabetes"), 10));

        // Each row carries its own edit and remove buttons, so the button is looked up inside the
        // row that shows the matching text.
        row(list, "Follow-up").findViewById(R.id.btn_edit).performClick();
        confirm("Follow-up visits");
        expectToast(manager.getString(R.string.rename_home_patient_group_success));
        assertTrue(TestBackend.visibleTexts(list).contains("Follow-up visits"));

        row(list, "Diabetes").findViewById(R.id.btn_remove).performClick();
        expectToast(manager.getString(R.string.delete_home_patient_group_success));
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(list).contains("Diabetes"), 5);
        assertFalse(TestBackend.visibleTexts(list).contains("Diabetes"));

        // The chat manager must hold at least three groups before a second screen is built, so the
        // reopened list reflects the rename and the delete.
        TestBackend.runUntil(() -> App.getInstance().getChatManager().getGroups().size() >= 3, 10);
        Activity reopened = Robolectric.buildActivity(HomePatientGroupManagerActivity.class).setup().get();
        View groups = reopened.findViewById(R.id.recyclerView);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(groups).contains("Follow-up visits")
                && !TestBackend.visibleTexts(groups).contains("Diabetes"), 10));
    }

    @Test
    public void anEmptyGroupNameIsRefused() throws Exception {
        Activity manager = Robolectric.buildActivity(HomePatientGroupManagerActivity.class).setup().get();
        View list = manager.findViewById(R.id.recyclerView);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Hypertension"), 5);
        // The child count before the attempt must be unchanged afterwards, so a refused empty name
        // adds no row even though a toast is shown.
        int rows = ((ViewGroup) list).getChildCount();
        manager.findViewById(R.id.layout_add_group).performClick();
        confirm("");
        expectToast(manager.getString(R.string.add_home_patient_group_failure));
        assertEquals(rows, ((ViewGroup) list).getChildCount());
    }

    @Test
    public void aSignedPatientIsMovedToAnotherGroup() throws Exception {
        HomePatient patient = App.getInstance().getChatManager().getHomePatients().get("20001");
        Activity move = Robolectric.buildActivity(MoveHomePatientGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoveHomePatientGroupActivity.class).putExtra("HomePatient", patient)).setup().get();
        View groups = move.findViewById(R.id.recyclerView);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(groups).contains("默认分组"), 5);
        // clickText reports whether a 默认分组 entry was clicked. On failure, the message lists the
        // texts that were visible.
        assertTrue(TestBackend.visibleTexts(groups).toString(), TestBackend.clickText(groups, "默认分组"));
        move.findViewById(R.id.layout_right).performClick();
        TestBackend.runUntil(move::isFinishing, 10);
        assertTrue(move.isFinishing());
        // The chosen group comes back as a HomePatientGroup parcel in the result intent. The chat
        // manager's copy of patient 20001 must also end up with DEFAULT_ID as its group ID.
        HomePatientGroup moved = shadowOf(move).getResultIntent().getParcelableExtra("HomePatientGroup");
        assertEquals(HomePatientGroup.DEFAULT_ID, moved.getId());
        assertTrue(TestBackend.runUntil(() -> App.getInstance().getChatManager().getHomePatients().containsKey("20001")
                && HomePatientGroup.DEFAULT_ID.equals(App.getInstance().getChatManager().getHomePatients().get("20001").getGroupID()), 10));
    }

    /**
     * Serves both the add and the rename dialogs, so it must run right after the click that opens
     * one.
     */
    private static void confirm(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content_small)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Waiting and then asserting makes a timeout fail with both the expected and the actual toast
     * text.
     */
    private static void expectToast(String text) throws Exception {
        TestBackend.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The list row showing that text. */
    private static View row(View list, String text) {
        // Only rows currently laid out as children are searched. A row scrolled out of view is not
        // found, and the search ends in an AssertionError.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (TestBackend.visibleTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
