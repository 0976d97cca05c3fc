/*
 * Exercises a consultation's chat and diagnosis screens under Robolectric. setUp opens Main's
 * message list through TestBackend and tearDown destroys it; openChat goes from that list through
 * the detail screen to the chat, and openDiagnosis goes from the chat to
 * AddConsultationDiagnosisResultActivity. Messages pass through TestBackend's relay: relay injects
 * a patient's message, and relayedExtras returns what was sent to a patient's chat ID, which the
 * tests search for JSON fields. Screens fill in from backend replies, so clicks and text checks
 * are retried with runUntil.
 */
package com.cysaria.health.doctor.ui.activity.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Chat in a consultation, and its diagnosis, from the running list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics, where decoding a photo needs java.io opened to Robolectric
public class ConsultationChatTest {
    /**
     * Main's message list, opened fresh for each test; the consultations are reached by clicking
     * its texts.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = TestBackend.openMessages();
    }

    @After
    public void tearDown() {
        // Destroys the Main opened in setUp, so the next test starts with a new one.
        TestBackend.destroy(main);
    }

    @Test
    public void chatShowsTheThreadAndSendsAMessageToThePatient() throws Exception {
        Activity chat = openChat("Chest tightness after climbing stairs", "Any pain in the left arm or sweating?");
        assertTrue(TestBackend.visibleTexts(chat).contains("It gets worse when I climb to the third floor."));

        String advice = "Please avoid stairs until the test, and note each time the tightness comes back and what you were doing.";
        ((EditText) chat.findViewById(R.id.editText)).setText(advice);
        chat.findViewById(R.id.btn_send).performClick();
        // The sent text must appear in the thread. After a short wait, the last message relayed to
        // the patient must carry it in consultationCommentContent.
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(chat).contains(advice), 15));
        TestBackend.runUntil(() -> false, 1);
        List<String> toPatient = TestBackend.relayedExtras("patient_20001");
        assertTrue(toPatient.toString(), toPatient.get(toPatient.size() - 1)
                .contains("\"consultationCommentContent\":\"" + advice + "\""));
        // the doctor's long message wraps beside the avatar: its bubble starts inside its row, not cut off on the left
        RecyclerView thread = (RecyclerView) chat.findViewById(R.id.recyclerView);
        // findViewByPosition returns only rows that are laid out, and the tall h960dp screen keeps
        // the newest message laid out, so this is not null. A non-negative left edge of the
        // bubble's parent means the wrapped text stays inside its row.
        View bubble = thread.getLayoutManager().findViewByPosition(thread.getAdapter().getItemCount() - 1).findViewById(R.id.tv_comment_content);
        assertTrue(((View) bubble.getParent()).getLeft() >= 0);
    }

    @Test
    public void thePatientsReplyArrivesThroughTheRelay() throws Exception {
        Activity chat = openChat("Chest tightness after climbing stairs", "Any pain in the left arm or sweating?");
        // The reply is relayed to the doctor's chat ID in the ConsultationMessage:
        // prefix-plus-JSON form that the app sends; the open chat must show it without a manual
        // reload.
        TestBackend.relay("patient_20001", "doctor_10001", "ConsultationMessage:{\"consultationID\":\"40001\","
                + "\"consultationProcessID\":\"41001\",\"consultationTitle\":\"Chest tightness after climbing stairs\","
                + "\"consultationCommentContent\":\"No pain in the arm, but some sweating.\",\"patientID\":\"20001\","
                + "\"patientChatID\":\"patient_20001\",\"patientName\":\"Zhang San\",\"doctorID\":\"10001\","
                + "\"doctorChatID\":\"doctor_10001\",\"consultationType\":11,\"time\":1714560000000}");
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(chat).contains("No pain in the arm, but some sweating."), 15));
    }

    @Test
    public void aPhotoGoesUpAndShowsInTheThread() throws Exception {
        Activity chat = openChat("Chest tightness after climbing stairs", "Any pain in the left arm or sweating?");
        RecyclerView thread = (RecyclerView) chat.findViewById(R.id.recyclerView);
        // With before items at positions 0 to before-1, the photo's item lands at position before.
        int before = thread.getAdapter().getItemCount();
        chat.findViewById(R.id.btn_select_more).performClick();
        // The attach option appears only after btn_select_more, so clickText is retried until it
        // finds it. The picker intent is then taken from the shadow, since no real picker runs.
        assertTrue(TestBackend.runUntil(() -> TestBackend.clickText(chat, chat.getString(R.string.attach_image)), 5));
        Intent picker = shadowOf(chat).getNextStartedActivity();
        File photo = new File(chat.getCacheDir(), "ecg.jpg");
        // ImageIO writes a 64 by 48 JPEG on the JVM, and receiveResult returns its path under
        // PHOTOS as the picker would.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PHOTOS", new ArrayList<>(List.of(photo.getPath()))));

        assertTrue(TestBackend.runUntil(() -> thread.getAdapter().getItemCount() == before + 1, 15));
        TestBackend.runUntil(() -> false, 1);
        View last = thread.getLayoutManager().findViewByPosition(before);
        assertEquals(View.VISIBLE, last.findViewById(R.id.img_pic).getVisibility());
    }

    @Test
    public void aCompletedConsultationsChatTakesNoMoreReplies() throws Exception {
        // A completed consultation's chat shows its last reply but hides the input menu, and its
        // diagnosis screen shows the saved result without an input field.
        assertTrue(TestBackend.clickText(main, "已完成"));
        Activity complete = TestBackend.follow(main, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.clickText(complete, "Morning blood pressure readings"), 15));
        Activity detail = TestBackend.follow(complete, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.clickText(detail, detail.getString(R.string.wc_open_consultation_chat)), 15));
        Activity chat = TestBackend.follow(detail, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(chat)
                .contains("Take amlodipine 5mg each morning and measure again in two weeks."), 15));
        assertEquals(View.GONE, chat.findViewById(R.id.chatInputMenu).getVisibility());

        Activity diagnosis = openDiagnosis(chat);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(diagnosis).contains("Stage 1 hypertension; amlodipine 5mg each morning."), 15));
        assertFalse(diagnosis.findViewById(R.id.et_diagnosis_result).isShown());
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        Activity chat = openChat("Chest tightness after climbing stairs", "Any pain in the left arm or sweating?");
        // The count of visible texts before sending lets the test show that a blank message adds
        // nothing.
        int shown = TestBackend.visibleTexts(chat).size();
        ((EditText) chat.findViewById(R.id.editText)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // Text of only spaces counts as empty: the toast shows at once, and after a short wait the
        // count is unchanged.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        TestBackend.runUntil(() -> false, 1);
        assertEquals(shown, TestBackend.visibleTexts(chat).size());
    }

    @Test
    public void aDiagnosisEndsTheConsultationAndTurnsReadOnly() throws Exception {
        Activity chat = openChat("Swollen ankles in the evening", "The swelling goes down overnight.");
        Activity diagnosis = openDiagnosis(chat);
        ((EditText) diagnosis.findViewById(R.id.et_diagnosis_result)).setText("Mild venous insufficiency; raise the legs in the evening.");
        // Submitting opens a dialog whose option is clicked by its text. Afterwards the input
        // hides and the entered text is shown read-only, with the success toast.
        assertTrue(TestBackend.clickText(diagnosis, "提交"));
        assertTrue(TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "直接添加"));

        assertTrue(TestBackend.runUntil(() -> !diagnosis.findViewById(R.id.et_diagnosis_result).isShown(), 15));
        assertEquals("Mild venous insufficiency; raise the legs in the evening.",
                ((TextView) diagnosis.findViewById(R.id.tv_diagnosis_result)).getText().toString());
        assertEquals(diagnosis.getString(R.string.add_consultation_diagnosis_result_success), ShadowToast.getTextOfLatestToast());
        // The finished consultation leaves Main's list, and the last message relayed to that
        // patient carries consultationStatus 104.
        assertTrue(TestBackend.runUntil(() -> !TestBackend.visibleTexts(main).contains("Swollen ankles in the evening"), 15));
        List<String> toPatient = TestBackend.relayedExtras("patient_20002");
        assertTrue(toPatient.toString(), toPatient.get(toPatient.size() - 1).contains("\"consultationStatus\":104"));
    }

    @Test
    public void anEmptyDiagnosisIsRefused() throws Exception {
        Activity diagnosis = openDiagnosis(openChat("Chest tightness after climbing stairs", "Any pain in the left arm or sweating?"));
        assertTrue(TestBackend.clickText(diagnosis, "提交"));
        // An empty diagnosis is stopped before any confirmation: the toast shows and the latest
        // dialog is not a NotifyDialog (a null latest dialog also passes).
        assertEquals(diagnosis.getString(R.string.consultation_diagnosis_result_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NotifyDialog);
    }

    private Activity openDiagnosis(Activity chat) throws Exception {
        // The diagnosis screen is reached by its label in the chat, and the type check gives a
        // clear failure if something else opened.
        assertTrue(TestBackend.clickText(chat, "诊断建议"));
        Activity diagnosis = TestBackend.follow(chat, 5);
        assertTrue(String.valueOf(diagnosis), diagnosis instanceof AddConsultationDiagnosisResultActivity);
        return diagnosis;
    }

    private Activity openChat(String title, String lastComment) throws Exception {
        // title picks the consultation in Main; lastComment is awaited so the thread has loaded
        // before the caller acts on it.
        assertTrue(TestBackend.clickText(main, title));
        Activity detail = TestBackend.follow(main, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.clickText(detail, detail.getString(R.string.wc_open_consultation_chat)), 15));
        Activity chat = TestBackend.follow(detail, 5);
        assertTrue(String.valueOf(chat), chat instanceof ConsultationCommentListActivity);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(chat).contains(lastComment), 15));
        return chat;
    }
}
