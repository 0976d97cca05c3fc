/*
 * Exercises the call screen in three calls: an incoming call that is accepted, an incoming call
 * that is refused, and an outgoing call that is hung up. TestBackend.relay injects signalling
 * messages as though another account sent them. TestBackend.relayed reads back what the app sent
 * to that account, and runUntil polls a condition within a limit. callFrom picks up the call
 * screen that Main starts, builds it through Robolectric and keeps its controller in the call
 * field. tearDown later winds that screen down. Each test logs in only after setUp has started the
 * backend and granted permissions.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cysaria.agoraio.R;
import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.agoraio.ui.activities.CallActivity;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientCasesFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.RunningDiagnoseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Video calls with a patient's or a local doctor's app, through the Agora stand-in's relay. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * Controller of the call screen that callFrom built. It stays null when a test never reaches a
     * call, so tearDown touches only a screen that exists.
     */
    private ActivityController<CallActivity> call;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** A finished call screen is destroyed, as the system does. */
    @After
    public void tearDown() {
        if (call != null) {
            // Moves the screen from resumed through pause, stop and destroy, the order the system
            // uses.
            call.pause().stop().destroy();
        }
    }

    @Test
    public void anIncomingInvitationOpensTheCallAndAcceptingItJoinsTheChannel() throws Exception {
        Activity main = TestBackend.logIn();
        // The arguments are the message kind, sender, receiver, call id and a JSON payload; the
        // payload's realName is the name the call screen's title must contain.
        TestBackend.relay("invite", "patient_20001", "doctor_10001", "call-1", "{\"realName\":\"Zhang San\"}");
        CallActivity screen = callFrom(main);
        assertTrue(TestBackend.visibleTexts(screen).contains("来自Zhang San的呼叫"));
        // Before anything is tapped, the app has only acknowledged the invitation back to the
        // caller.
        assertEquals(listOf("received"), TestBackend.relayed("patient_20001"));

        screen.findViewById(R.id.call_in_pickup).performClick();
        TextView timer = (TextView) screen.findViewById(R.id.tv_tictak);
        // The timer starts at 00:00, so it changes only after the accepted call has been running
        // for a moment.
        TestBackend.runUntil(() -> !"00:00".equals(timer.getText().toString()), 10);
        // The pattern admits 00:01 through 00:09, so the call is counting and has run for under
        // ten ticks; on failure the message shows the actual timer text.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("00:0[1-9]"));
        assertEquals(listOf("accept"), TestBackend.relayed("patient_20001"));
        screen.findViewById(R.id.call_mute_button).performClick();
        // The mute control is a checkbox, so a single click leaves it checked.
        assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.call_mute_button)).isChecked());

        // the patient hangs up
        TestBackend.relay("leave", "patient_20001", "doctor_10001", "call-1", "");
        // The other side's leave message alone finishes the screen, with no local tap.
        TestBackend.runUntil(screen::isFinishing, 10);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusingAnInvitationEndsTheCallOnBothSides() throws Exception {
        Activity main = TestBackend.logIn();
        TestBackend.relay("invite", "patient_20002", "doctor_10001", "call-2", "{\"realName\":\"Li Si\"}");
        CallActivity screen = callFrom(main);
        // Reads and drops the received acknowledgement, so that the list gathered below holds only
        // what follows the tap.
        TestBackend.relayed("patient_20002");
        screen.findViewById(R.id.call_in_hangup).performClick();
        assertTrue(screen.isFinishing());
        List<String> sent = new ArrayList<>();
        // The refusal can arrive on a later poll, so every poll appends its batch to sent. addAll
        // returns false for an empty batch, which keeps the condition false until something
        // arrives and includes refuse.
        TestBackend.runUntil(() -> sent.addAll(TestBackend.relayed("patient_20002")) && sent.contains("refuse"), 10);
        // Equality, not containment, shows that nothing besides the refusal was sent after the
        // acknowledgement.
        assertEquals(listOf("refuse"), sent);
    }

    @Test
    public void hangingUpAnOutgoingCallTellsTheOtherAccount() throws Exception {
        // Main stays open below the workstation: it is the screen that starts the call
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        TestBackend.runUntil(() -> main.findViewById(R.id.layout_remote_workspace).isShown(), 5);
        main.findViewById(R.id.layout_remote_workspace).performClick();
        RemoteWorkstationActivity workstation = (RemoteWorkstationActivity) TestBackend.follow(main, 5);
        // Waits until the running-diagnose list has loaded the patient, using helpers that
        // RemoteWorkstationTest exposes.
        TestBackend.runUntil(() -> RemoteWorkstationTest.texts(workstation, RunningDiagnoseFragment.class).contains("Zhao Liu"), 10);
        View row = RemoteWorkstationTest.row(workstation.getWindow().getDecorView(), "Zhao Liu");
        row.performClick();
        EMRActivity emr = (EMRActivity) TestBackend.follow(workstation, 5);
        // the case's record, whose local doctor is called, loads beside the patient
        TestBackend.runUntil(() -> TestBackend.visibleTexts(emr).contains("Thirst and frequent urination."), 20);
        // the call needs the signalling login that Main starts
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 20);
        // clickText returns whether a view with that text was found and clicked.
        assertTrue(TestBackend.clickText(emr, "视频"));
        // callFrom polls Main, not the record screen, for the started call.
        CallActivity screen = callFrom(main);
        assertTrue(TestBackend.visibleTexts(screen).contains("正在呼叫County People's Hospital..."));

        // the local doctor's app is online, receives the invitation and accepts it
        List<String> sent = new ArrayList<>();
        // The app first asks about the callee's status and sends no invitation yet.
        TestBackend.runUntil(() -> sent.addAll(TestBackend.relayed("local_70002")) && sent.contains("status"), 10);
        // Answering online is what lets the app go on to send the invitation.
        TestBackend.relay("online", "local_70002", "doctor_10001", "", "");
        TestBackend.runUntil(() -> sent.addAll(TestBackend.relayed("local_70002")) && sent.contains("invite"), 10);
        // Here the call id is the two account names joined together, and the callee's received and
        // accept messages must carry it.
        TestBackend.relay("received", "local_70002", "doctor_10001", "doctor_10001local_70002", "");
        TestBackend.relay("accept", "local_70002", "doctor_10001", "doctor_10001local_70002", "");
        // A toast tells the caller that the callee has answered.
        TestBackend.runUntil(() -> "对方已接听".equals(ShadowToast.getTextOfLatestToast()), 10);
        TextView timer = (TextView) screen.findViewById(R.id.tv_tictak);
        TestBackend.runUntil(() -> !"00:00".equals(timer.getText().toString()), 10);

        screen.findViewById(R.id.call_button_hangup).performClick();
        TestBackend.runUntil(screen::isFinishing, 10);
        assertTrue(screen.isFinishing());
        TestBackend.runUntil(() -> sent.addAll(TestBackend.relayed("local_70002")) && sent.contains("leave"), 10);
        // The exact order shows one status query, one invitation and one leave, and nothing else.
        assertEquals(listOf("status", "invite", "leave"), sent);
    }

    /**
     * Polls the given activity's shadow for its next started intent for up to 20. A one-element
     * array holds the intent because a lambda cannot assign a local. The assertion's message is
     * the latest toast, so a failure shows what the app reported instead of starting the call.
     * setup() drives the new screen to resumed, and its controller is kept for tearDown.
     */
    private CallActivity callFrom(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        TestBackend.runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 20);
        assertEquals(ShadowToast.getTextOfLatestToast(), CallActivity.class.getName(), started[0].getComponent().getClassName());
        call = Robolectric.buildActivity(CallActivity.class, started[0]).setup();
        return call.get();
    }

    /**
     * Builds an ArrayList so the expected kinds compare by list equality, in order, with what
     * relayed returns.
     */
    private static List<String> listOf(String... kinds) {
        List<String> list = new ArrayList<>();
        for (String kind : kinds) {
            list.add(kind);
        }
        return list;
    }
}
