/*
 * Tests a patient's detail screen with its uploads, records and report PDF, and the unfollow and
 * end-signing actions. It runs in Robolectric against TestBackend. The methods run in name order
 * because they change the backend's patients. The detail test reads Zhang San before his signing
 * ends, and the unfollow test runs last and still expects Zhang San followed. Screens are reached
 * through open and openFrom, pages are found with fragment or MyPatientsTest.page, and menu
 * actions are picked with choose.
 */
package com.cysaria.health.doctor.ui.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cysaria.agoraio.rtc.AgoraManager;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.activity.ShowPdfViewActivity;
import com.cysaria.health.doctor.ui.fragment.FollowPatientListFragment;
import com.cysaria.health.doctor.ui.fragment.HomePatientListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientConsultationListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientMedicalRecordListFragment;
import com.cysaria.health.doctor.ui.fragment.PatientUploadInfoListFragment;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A patient's detail with uploads and reports, and unfollow or remove a patient, against the backend stand-in.
 * The tests share the stand-in's patients, so they run in a fixed order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PatientDetailTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void detailShowsUploadsWithTheirImagesAndOpensAReportAsPdf() throws Exception {
        // open goes through the followed page, so the detail is handed Zhang San's followed entry.
        CommonPatientInfoDetailActivity detail = open("Zhang San");
        View uploads = fragment(detail, PatientUploadInfoListFragment.class);
        View records = fragment(detail, PatientMedicalRecordListFragment.class);
        View consultations = fragment(detail, PatientConsultationListFragment.class);
        // The three pages load on their own. All three must show their text within the limit, and
        // a failure prints the whole screen's texts.
        boolean shown = TestBackend.runUntil(() -> TestBackend.visibleTexts(uploads).contains("Blood test in May")
                && TestBackend.visibleTexts(records).contains("Sinus rhythm, no ST changes.")
                && TestBackend.visibleTexts(consultations).contains("Chest tightness after climbing stairs"), 30);
        assertTrue(TestBackend.visibleTexts(detail).toString(), shown);
        List<String> uploadTexts = TestBackend.visibleTexts(uploads);
        // Home ECG must be listed above Blood test in May.
        assertTrue(uploadTexts.toString(), uploadTexts.indexOf("Home ECG") >= 0
                && uploadTexts.indexOf("Home ECG") < uploadTexts.indexOf("Blood test in May"));
        // The records page must show both of these record types.
        assertTrue(TestBackend.visibleTexts(records).containsAll(Arrays.asList("静态心电", "动态血压")));

        TestBackend.clickText(uploads, "Blood test in May");
        // Tapping an upload row starts its detail from the patient detail activity, which is why
        // follow is given detail.
        Activity upload = TestBackend.follow(detail, 5);
        assertTrue(String.valueOf(upload), upload instanceof PatientUploadInfoDetailActivity);
        ViewGroup grid = upload.findViewById(R.id.layout_nine_grid);
        // Images are added to the nine-grid layout as they load; this upload has exactly two.
        TestBackend.runUntil(() -> grid.getChildCount() > 0, 20);
        assertEquals(2, grid.getChildCount());
        assertTrue(TestBackend.visibleTexts(upload).contains("Full blood count and lipids from the local clinic."));

        assertTrue(TestBackend.visibleTexts(records).toString(), TestBackend.clickText(records, "Sinus rhythm, no ST changes."));
        // Opening a report first asks for confirmation in a NotifyDialog. Confirming leads to
        // ShowPdfViewActivity, with the file's path in the PDFFilePath extra.
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NotifyDialog, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Activity pdf = TestBackend.follow(detail, 10);
        assertTrue(String.valueOf(pdf), pdf instanceof ShowPdfViewActivity);
        File file = new File(pdf.getIntent().getStringExtra("PDFFilePath"));
        // The first four bytes are read as ISO-8859-1, so each byte maps to one char, and they
        // must be the PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
    }

    @Test
    public void unfollowingAPatientTakesItOffTheFollowedListOnly() throws Exception {
        TestBackend.logIn();
        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        View followed = MyPatientsTest.page(patients, FollowPatientListFragment.class);
        View signed = MyPatientsTest.page(patients, HomePatientListFragment.class);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Li Si") && TestBackend.visibleTexts(signed).contains("Li Si"), 10);
        // Opened from the followed page, so the unfollow applies to that entry.
        CommonPatientInfoDetailActivity detail = openFrom(patients, followed, "Li Si");

        choose(detail, "取消关注该就诊人");
        TestBackend.runUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        // The detail closes itself once the unfollow succeeds.
        assertTrue(detail.isFinishing());
        // Zhang San must still be present, which shows the followed list was reloaded and not just
        // emptied.
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(followed).contains("Li Si")
                && TestBackend.visibleTexts(followed).contains("Zhang San"), 10);
        assertTrue(TestBackend.visibleTexts(followed).contains("Zhang San"));
        assertFalse(TestBackend.visibleTexts(followed).contains("Li Si"));
        // Li Si stays signed, because unfollowing does not end a signing.
        assertTrue(TestBackend.visibleTexts(signed).contains("Li Si"));
    }

    @Test
    public void endingASigningTakesThePatientOffTheSignedList() throws Exception {
        TestBackend.logIn();
        // Ending a signing relays a message to the patient, which is checked at the end, so the
        // test first waits until AgoraManager reports it is logged in.
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 15);
        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        View signed = MyPatientsTest.page(patients, HomePatientListFragment.class);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(signed).contains("Wang Wu"), 10);
        CommonPatientInfoDetailActivity detail = openFrom(patients, signed, "Wang Wu");

        choose(detail, "取消签约");
        TestBackend.runUntil(() -> "取消签约成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("取消签约成功", ShadowToast.getTextOfLatestToast());
        // Main and the list both rebuild the shared patient cache on the broadcast, one after the other
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(signed).contains("Wang Wu")
                && TestBackend.visibleTexts(signed).contains("Zhang San"), 10);
        // The never-true condition lets the limit run out, so the second cache rebuild has also
        // finished before the duplicate check.
        TestBackend.runUntil(() -> false, 3);
        assertFalse(TestBackend.visibleTexts(signed).contains("Wang Wu"));
        // Zhang San must appear exactly once: the two rebuilds must not leave rows doubled.
        assertEquals(1, Collections.frequency(TestBackend.visibleTexts(signed), "Zhang San"));
        // The first extra relayed for patient_20003 must start with InviteMessage:.
        assertTrue(TestBackend.relayedExtras("patient_20003").get(0).startsWith("InviteMessage:"));
    }

    @Test
    public void signingEndsAlsoForAPatientOpenedFromTheFollowedList() throws Exception {
        TestBackend.logIn();
        TestBackend.runUntil(() -> AgoraManager.getInstance().isLoggedIn(), 15);
        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        View followed = MyPatientsTest.page(patients, FollowPatientListFragment.class);
        View signed = MyPatientsTest.page(patients, HomePatientListFragment.class);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains("Zhang San") && TestBackend.visibleTexts(signed).contains("Zhang San"), 10);
        // Zhang San is both followed and signed, and is deliberately opened from the followed
        // page.
        CommonPatientInfoDetailActivity detail = openFrom(patients, followed, "Zhang San");

        // the screen was handed the followed patient only: the signed one comes from the cache
        choose(detail, "取消签约");
        TestBackend.runUntil(() -> "取消签约成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("取消签约成功", ShadowToast.getTextOfLatestToast());
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(signed).contains("Zhang San"), 10);
        assertFalse(TestBackend.visibleTexts(signed).contains("Zhang San"));
        // Only the signing ends; Zhang San stays on the followed page.
        assertTrue(TestBackend.visibleTexts(followed).contains("Zhang San"));
    }

    /** Picks an action of the detail's menu (the title bar's right button). */
    private static void choose(CommonPatientInfoDetailActivity detail, String action) {
        // The right button opens a dialog of actions. The action is found by its text in the
        // dialog's decor view, and it must exist.
        detail.findViewById(R.id.layout_right).performClick();
        assertTrue(TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action));
    }

    /**
     * The same lookup as MyPatientsTest.page, for any FragmentActivity.
     */
    static View fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the detail of a followed patient from My patients, as a tap on its row does. */
    static CommonPatientInfoDetailActivity open(String name) throws Exception {
        TestBackend.logIn();
        MyPatientActivity patients = Robolectric.buildActivity(MyPatientActivity.class).setup().get();
        View followed = MyPatientsTest.page(patients, FollowPatientListFragment.class);
        // Waits for the name on the followed page before tapping its row.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(followed).contains(name), 10);
        return openFrom(patients, followed, name);
    }

    private static CommonPatientInfoDetailActivity openFrom(MyPatientActivity patients, View list, String name) throws Exception {
        TestBackend.clickText(list, name);
        Activity next = TestBackend.follow(patients, 5);
        assertTrue(String.valueOf(next), next instanceof CommonPatientInfoDetailActivity);
        // The detail counts as ready once at least three fragments are attached. The first test
        // looks up the uploads, records and consultations pages among them.
        TestBackend.runUntil(() -> ((CommonPatientInfoDetailActivity) next).getSupportFragmentManager().getFragments().size() >= 3, 10);
        return (CommonPatientInfoDetailActivity) next;
    }
}
