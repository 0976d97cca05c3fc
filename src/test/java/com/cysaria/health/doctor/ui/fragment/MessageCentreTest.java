/*
 * Covers how the logged-in doctor's app handles relayed chat messages. openMessages provides Main
 * with its message centre showing, and the main field is shared by the helpers. A system message
 * must raise a notification and the unread badge, be marked read once its list is opened, and be
 * deletable from that list. A consultation request must appear as a centre row that opens its
 * detail. An unknown message kind must change nothing. tearDown destroys Main after each test.
 */
package com.cysaria.health.doctor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.activity.PersonalMessageListActivity;
import com.cysaria.health.doctor.ui.activity.SystemMessageListActivity;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Messages received through the relay reach the notifications, the message centre and its lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h960dp")
public class MessageCentreTest {
    /**
     * Main as opened in setUp; text, notified and openSystemMessages all read from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = TestBackend.openMessages();
    }

    /** Main of this test stops listening, so that the next test's messages reach only its own Main. */
    @After
    public void tearDown() {
        TestBackend.destroy(main);
    }

    @Test
    public void aSystemMessageIsNotifiedCountedAndReadInItsList() throws Exception {
        // The arguments are sender, receiver and a body made of a type name, a colon and JSON; the
        // type name selects how the app handles it.
        TestBackend.relay("system", "doctor_10001",
                "SystemMessage:{\"actionCode\":1,\"content\":\"Your certificates were checked.\",\"time\":1714550000000,\"status\":0}");
        // The system badge counts this single unread message.
        assertTrue(TestBackend.runUntil(() -> "1".equals(text(R.id.tv_system_message_count)), 15));
        assertTrue(notified("Your certificates were checked."));

        Activity list = openSystemMessages();
        assertNotNull(list);
        list.onBackPressed();
        // Opening the list and going back marks the message read, so the badge drops to 0.
        assertTrue(TestBackend.runUntil(() -> "0".equals(text(R.id.tv_system_message_count)), 5));

        Activity again = openSystemMessages();
        assertNotNull(again);
        ((RecyclerView) again.findViewById(R.id.recyclerView)).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.runUntil(() -> !TestBackend.visibleTexts(again).contains("Your certificates were checked."), 5));
        // openSystemMessages returns null once the message text is absent from the list.
        assertNull(openSystemMessages());

        main.findViewById(R.id.layout_personal_message).performClick();
        assertTrue(TestBackend.follow(main, 5) instanceof PersonalMessageListActivity);
    }

    @Test
    public void aConsultationRequestIsNotifiedAndOpensItsDetailFromTheCentre() throws Exception {
        TestBackend.relay("patient_20001", "doctor_10001", "ConsultationMessage:{\"consultationID\":\"40004\","
                + "\"consultationProcessID\":\"41004\",\"consultationTitle\":\"Palpitations at night\",\"patientID\":\"20001\","
                + "\"patientChatID\":\"patient_20001\",\"patientName\":\"Zhang San\",\"doctorID\":\"10001\","
                + "\"doctorChatID\":\"doctor_10001\",\"consultationStatus\":11,\"consultationType\":1,\"time\":1714830000000}");
        // The centre row text is the consultation label resource, the patient's name and the
        // unread count in parentheses.
        String row = main.getString(R.string.main_message_consultation) + "Zhang San (1)";
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains(row), 15));
        assertTrue(notified("有一条新的咨询请求"));

        assertTrue(TestBackend.clickText(main, row));
        Activity detail = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(detail), detail instanceof ConsultationDetailActivity);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("Palpitations at night"), 15));
        // The detail screen shows its actions layout for this request.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_consultation_actions).getVisibility());
    }

    @Test
    public void aMessageOfAnUnknownKindIsDropped() throws Exception {
        TestBackend.relay("patient_20001", "doctor_10001", "Greeting:{\"content\":\"hello\"}");
        // A condition that never holds makes runUntil wait its full 2, giving the app time to
        // handle the message before the asserts check that nothing changed.
        TestBackend.runUntil(() -> false, 2);
        assertEquals("0", text(R.id.tv_system_message_count));
        assertFalse(notified("hello"));
    }

    /** The system messages list from the centre, showing the one message received (null once it is deleted). */
    private Activity openSystemMessages() throws Exception {
        main.findViewById(R.id.layout_system_message).performClick();
        Activity list = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(list), list instanceof SystemMessageListActivity);
        // Returns null instead of failing, so the caller can assert that the message is gone.
        return TestBackend.visibleTexts(list).contains("Your certificates were checked.") ? list : null;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Searches every notification the shadow manager has recorded for one whose title or text
     * equals the given text. String.valueOf turns a missing extra into "null", which matches only
     * the text "null".
     */
    private boolean notified(String text) {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }
}
