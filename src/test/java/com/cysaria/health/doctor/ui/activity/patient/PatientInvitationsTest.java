package com.cysaria.health.doctor.ui.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.entity.message.InviteMessage;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Job 19 (ask a patient to be followed or signed) and job 23 (answer a patient's request), against the backend stand-in and its relay. */
@RunWith(RobolectricTestRunner.class)
public class PatientInvitationsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void askingToSignAPatientSendsTheRequestToThePatient() throws Exception {
        TestBackend.logIn();
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 15);
        SavePatientActivity save = Robolectric.buildActivity(SavePatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SavePatientActivity.class).putExtra("patient", "20004")).setup().get();
        TestBackend.runUntil(() -> TestBackend.visibleTexts(save).contains("Zhao Liu"), 10);
        assertTrue(TestBackend.visibleTexts(save).contains(save.getString(R.string.gender_woman)));

        save.findViewById(R.id.btn_save_home_patient).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_content_small)).setText("Regular blood pressure checks");
        reason.findViewById(R.id.btn_confirm).performClick();
        String sent = save.getString(R.string.send_invite_message_success);
        TestBackend.runUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(sent, ShadowToast.getTextOfLatestToast());

        List<String> received = relayed("patient_20004");
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("InviteMessage:"));
        InviteMessage request = new Gson().fromJson(received.get(0).substring("InviteMessage:".length()), InviteMessage.class);
        assertEquals("20004", request.getPatientID());
        assertEquals(2, request.getType());
        assertEquals("Regular blood pressure checks", request.getReason());
    }

    /** The instant messages the relay holds for that account, as its client would fetch them. */
    static List<String> relayed(String account) throws Exception {
        List<String> messages = new ArrayList<>();
        try (InputStream in = new URL(System.getProperty("cysaria.server") + "/relay/fetch?account=" + account).openStream()) {
            Scanner lines = new Scanner(in, "UTF-8");
            while (lines.hasNextLine()) {
                String[] fields = lines.nextLine().split("\t", -1);
                if (fields.length == 4 && "message".equals(fields[0])) {
                    messages.add(URLDecoder.decode(fields[3], StandardCharsets.UTF_8.name()));
                }
            }
        }
        return messages;
    }
}
