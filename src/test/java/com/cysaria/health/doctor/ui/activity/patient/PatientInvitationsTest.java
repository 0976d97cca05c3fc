/*
 * Exercises invitations between the doctor and patients through Robolectric and TestBackend. A
 * patient's message is injected with TestBackend.relay as the "InviteMessage:" prefix followed by
 * the Gson JSON of an InviteMessage. What the app sends to a patient is read back with
 * TestBackend.relayedExtras and parsed the same way. Each test logs in itself and waits for the
 * AgoraManager session, then checks the message centre, the invite detail screen,
 * MyPatientActivity's pages or SavePatientActivity.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.activity.InviteMessageDetailActivity;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.fragment.FollowPatientListFragment;
import com.cysaria.health.doctor.ui.fragment.HomePatientListFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Ask a patient to be followed or signed, and answer a patient's request, against the backend stand-in and its relay. */
@RunWith(RobolectricTestRunner.class)
public class PatientInvitationsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Setup stops before login, so each test logs in and keeps the main screen it returns.
        TestBackend.grantPermissions();
    }

    @Test
    public void aPatientsRequestToBeSignedIsAgreedFromTheMessageCentre() throws Exception {
        MainActivity main = (MainActivity) TestBackend.logIn();
        // A message relayed before the Agora session is up would not reach the doctor, so the
        // relay waits for login.
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 15);
        InviteMessage request = new InviteMessage("1715000000000", "10001", "doctor_10001", "Lin Wei", "", "", "20005",
                "patient_20005", "Sun Qi", "", "", "Please be my family doctor", 1715000000000L, 11, 2, true);
        TestBackend.relay("patient_20005", "doctor_10001", "InviteMessage:" + new Gson().toJson(request));

        main.findViewById(R.id.tab_message).performClick();
        // The message-centre row reads as the invite label, then the patient's name, then " *". It
        // must equal a whole visible text.
        String row = main.getString(R.string.main_message_invite) + "Sun Qi *";
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains(row), 15));
        TestBackend.clickText(main, row);
        // follow returns the screen started from main by the row click, which must be the invite
        // detail showing the request's reason.
        Activity detail = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(detail), detail instanceof InviteMessageDetailActivity);
        assertTrue(TestBackend.visibleTexts(detail).contains("Please be my family doctor"));

        detail.findViewById(R.id.btn_agree).performClick();
        String agreed = detail.getString(R.string.save_home_patient_success);
        TestBackend.runUntil(() -> agreed.equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(agreed, ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this only lets the limit run out. That gives any further
        // outgoing message time to arrive before the count below is required to be exactly one.
        TestBackend.runUntil(() -> false, 2);
        List<String> told = TestBackend.relayedExtras("patient_20005");
        assertEquals(told.toString(), 1, told.size());
        // The reply is parsed with its prefix stripped and must carry status 102.
        assertEquals(102, new Gson().fromJson(told.get(0).substring("InviteMessage:".length()), InviteMessage.class).getStatus());

        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        // Agreeing must also place the patient on the page that hosts HomePatientListFragment.
        View signed = MyPatientsTest.page(patients, HomePatientListFragment.class);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(signed).contains("Sun Qi"), 10));
    }

    @Test
    public void aPatientWhoAgreesToBeFollowedJoinsTheFollowedList() throws Exception {
        Activity main = TestBackend.logIn();
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 15);
        InviteMessage agreed = new InviteMessage("1715000001000", "10001", "doctor_10001", "Lin Wei", "", "", "20003",
                "patient_20003", "Wang Wu", "", "", "Blood pressure follow-up", 1715000001000L, 12, 1, true);
        // Here the relayed message is the patient's agreement. The patient must then appear on the
        // followed page and in the message centre under the followed label.
        TestBackend.relay("patient_20003", "doctor_10001", "InviteMessage:" + new Gson().toJson(agreed));

        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        View followed = MyPatientsTest.page(patients, FollowPatientListFragment.class);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Wang Wu"), 15));
        main.findViewById(R.id.tab_message).performClick();
        TestBackend.waitForText(main, main.getString(R.string.main_message_invite_followed) + "Wang Wu *");
    }

    @Test
    public void askingToSignAPatientSendsTheRequestToThePatient() throws Exception {
        TestBackend.logIn();
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 15);
        SavePatientActivity save = Robolectric.buildActivity(SavePatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavePatientActivity.class).putExtra("patient", "20004")).setup().get();
        // The patient's details load by ID 20004, so the name is awaited before the gender label
        // is checked.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(save).contains("Zhao Liu"), 10);
        assertTrue(TestBackend.visibleTexts(save).contains(save.getString(R.string.gender_woman)));

        // Saving opens a reason dialog, and the typed text becomes the invitation's reason.
        save.findViewById(R.id.btn_save_home_patient).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_content_small)).setText("Regular blood pressure checks");
        reason.findViewById(R.id.btn_confirm).performClick();
        String sent = save.getString(R.string.send_invite_message_success);
        TestBackend.runUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(sent, ShadowToast.getTextOfLatestToast());

        // Exactly one message must reach patient_20004. With its prefix stripped, it parses as an
        // InviteMessage for patient 20004 of type 2 that carries the typed reason.
        List<String> received = TestBackend.relayedExtras("patient_20004");
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("InviteMessage:"));
        InviteMessage request = new Gson().fromJson(received.get(0).substring("InviteMessage:".length()), InviteMessage.class);
        assertEquals("20004", request.getPatientID());
        assertEquals(2, request.getType());
        assertEquals("Regular blood pressure checks", request.getReason());
    }
}
