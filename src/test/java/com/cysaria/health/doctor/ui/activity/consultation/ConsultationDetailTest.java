/*
 * Covers the consultation detail screen reached from Main's message list on a tall h960dp screen.
 * openWaiting opens the waiting list and one consultation in it; the tests accept it, refuse it,
 * fail to accept it after a direct service call, or open a running consultation instead. Results
 * are checked on the detail screen, on Main or the waiting list, and in the messages TestBackend
 * relayed to the patient.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cysaria.health.common.utils.AttachmentUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Open a consultation from the lists, accept or refuse a waiting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h960dp")
public class ConsultationDetailTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = TestBackend.openMessages();
    }

    @Test
    public void acceptingAWaitingConsultationOpensItsChatAndMovesItToRunning() throws Exception {
        Activity detail = openWaiting("Dizziness when standing up");
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(detail)
                .contains("description: Dizzy for a few seconds each time I stand up quickly."), 15));
        assertTrue(TestBackend.visibleTexts(detail).contains("Wang Wu"));

        // Accepting opens the chat and finishes the detail screen. The consultation then shows in
        // Main's list, and the first message relayed to that patient is a ConsultationMessage with
        // consultationStatus 101.
        detail.findViewById(R.id.btn_accept_consultation).performClick();
        Activity chat = TestBackend.follow(detail, 15);
        assertTrue(String.valueOf(chat), chat instanceof ConsultationCommentListActivity);
        assertTrue(detail.isFinishing());
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains("Dizziness when standing up"), 15));
        String toPatient = TestBackend.relayedExtras("patient_20003").get(0);
        assertTrue(toPatient, toPatient.startsWith("ConsultationMessage:") && toPatient.contains("\"consultationStatus\":101"));
    }

    @Test
    public void refusingAWaitingConsultationTakesItOffTheWaitingList() throws Exception {
        Activity detail = openWaiting("Palpitations at night");
        // Refusing finishes the detail screen, and the waiting list kept by openWaiting must then
        // drop the title.
        detail.findViewById(R.id.btn_refuse_consultation).performClick();
        assertTrue(TestBackend.runUntil(detail::isFinishing, 15));
        assertTrue(TestBackend.runUntil(() -> !TestBackend.visibleTexts(waiting).contains("Palpitations at night"), 15));
    }

    @Test
    public void acceptingAConsultationAnotherDeviceTookFailsAndStays() throws Exception {
        Activity detail = openWaiting("Cough that wakes me at night");
        // The doctor service is called directly, outside the detail screen, and must return a
        // success code. The screen's accept then fails with the operation-failure toast, stays
        // open and starts nothing.
        assertTrue(AttachmentUtils.isSuccessCode(App.getInstance().getDoctorService().getDoctorStatus("41007")));
        detail.findViewById(R.id.btn_accept_consultation).performClick();
        String failed = detail.getString(R.string.wc_operation_failure);
        assertTrue(TestBackend.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 15));
        assertFalse(detail.isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aRunningConsultationCannotBeAcceptedOrRefusedAgain() throws Exception {
        assertTrue(TestBackend.clickText(main, "Chest tightness after climbing stairs"));
        Activity detail = TestBackend.follow(main, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("typeCode: IMAGE"), 15));
        // Once a running consultation's content has loaded, its accept and refuse actions are
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_consultation_actions).getVisibility());
    }

    /**
     * Set by openWaiting and read by the refusing test's wait; null until openWaiting runs.
     */
    private Activity waiting;

    private Activity openWaiting(String title) throws Exception {
        // Waiting consultations are opened from their list tab, and the detail must show its
        // actions before it is returned.
        assertTrue(TestBackend.clickText(main, "待接诊"));
        waiting = TestBackend.follow(main, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(waiting).contains(title), 15));
        assertTrue(TestBackend.clickText(waiting, title));
        Activity detail = TestBackend.follow(waiting, 5);
        assertTrue(String.valueOf(detail), detail instanceof ConsultationDetailActivity);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_consultation_actions).getVisibility());
        return detail;
    }
}
