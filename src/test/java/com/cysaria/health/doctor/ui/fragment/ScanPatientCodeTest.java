/*
 * Drives Home's scan action end to end. The cysaria.camera property points the scanner at a PNG
 * file, which frame creates by rendering a QR code from text. scan taps the title bar's right
 * button, waits for the scanner to finish, hands its result back to Main and returns the screen
 * Main opens next. setUp waits until the doctor is active and a signed patient has synced, because
 * the scan's outcome depends on both. Each frame's file is made fresh, and tearDown clears the
 * property so no later test scans with an old frame.
 */
package com.cysaria.health.doctor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cysaria.health.common.entity.user.HomePatient;
import com.cysaria.health.common.utils.SecretCodec;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.activity.ScanQRCodeActivity;
import com.cysaria.health.doctor.ui.activity.patient.CommonPatientInfoDetailActivity;
import com.cysaria.health.doctor.ui.activity.patient.SavePatientActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Home's 扫一扫 scans a patient's QR code (the camera stand-in's frame is an image file)
 * and opens the patient the code names.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPatientCodeTest {

    /**
     * Main as logged in by setUp; scan taps and follows screens from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
        main = (MainActivity) TestBackend.logIn();
        // scanning is for a verified doctor whose signed patients Main has synced
        assertTrue(TestBackend.runUntil(() -> DoctorHelper.isDoctorActive()
                && App.getInstance().getChatManager().containsHomePatient("20002"), 15));
    }

    @After
    public void tearDown() {
        System.clearProperty("cysaria.camera");
    }

    @Test
    public void aSignedPatientsCodeOpensThePatientAndAnUnknownOneTheAddScreen() throws Exception {
        // The code's text is the prefix UPU followed by the patient id encoded with SecretCodec.
        // An id that Main has synced opens that patient's detail, carrying a HomePatient
        // parcelable.
        Activity next = scan(frame("UPU" + SecretCodec.encodeWithKey("20002")));
        assertTrue(String.valueOf(next), next instanceof CommonPatientInfoDetailActivity);
        assertEquals("20002", ((HomePatient) next.getIntent().getParcelableExtra("HomePatient")).getId());
        Activity detail = next;
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("Li Si"), 10));

        // An id that has not been synced opens the add-patient screen, with the id as a plain
        // string extra.
        next = scan(frame("UPU" + SecretCodec.encodeWithKey("20004")));
        assertTrue(String.valueOf(next), next instanceof SavePatientActivity);
        assertEquals("20004", next.getIntent().getStringExtra("patient"));
    }

    @Test
    public void aFrameWithoutACodeOrAnotherKindOfCodeShowsTheHomeTabsMessage() throws Exception {
        File blank = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            // An empty 200 by 200 bitmap holds no code at all, so decoding fails.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan(blank);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // This text decodes as a QR code but lacks the patient prefix, which gives a different
        // message from a failed decode.
        scan(frame("https://example.com/not-a-patient"));
        assertEquals("当前只支持扫描就诊人", ShadowToast.getTextOfLatestToast());
    }

    /** Taps 扫一扫 with the camera showing that frame, hands the scan's result back to Main, and returns the screen Main opens next. */
    private Activity scan(File frame) throws Exception {
        System.setProperty("cysaria.camera", frame.getPath());
        // The scan action is the right-hand layout of Home's title bar.
        HomeFeedTest.home(main).getView().<NormalTitleBar>findViewById(R.id.titleBar).getRightLayout().performClick();
        Activity scanner = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(scanner), scanner instanceof ScanQRCodeActivity);
        // The scanner finishes by itself once it has decoded the frame or failed to.
        assertTrue(TestBackend.runUntil(scanner::isFinishing, 5));
        // returnResult passes the scanner's result code and data on to Main.
        TestBackend.returnResult(scanner, main);
        return TestBackend.follow(main, 3);
    }

    /** A camera frame showing a QR code of that text. */
    private static File frame(String text) throws Exception {
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // CodeUtils renders the text as a 300 by 300 QR bitmap, which is saved losslessly as
            // PNG.
            CodeUtils.createImage(text, 300, 300, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
