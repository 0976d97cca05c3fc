/*
 * Exercises medication guides end to end in Robolectric against TestBackend. The tests create a
 * guide, add a drug from the store, save it by leaving and delete it. They share a guide as a QR
 * code and fetch the address it encodes, send a guide into a consultation chat, open a shared
 * guide and a prescription picture from the chat, and sign a prescription guide before sending it.
 * Every test logs in afresh through openList or openChat. Screens are chained with follow, and
 * results are handed back with returnResult in the reverse order of opening.
 */
package com.cysaria.health.doctor.ui.activity.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.activity.consultation.ConsultationCommentListActivity;
import com.cysaria.health.doctor.widget.dialogs.QrCodeDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/** Medication guides, a shared guide or prescription, and a signed prescription, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h960dp")
public class MedicationGuideTest {

    /**
     * Before every test the backend is started and only then are permissions granted.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void aNewGuideWithADrugIsListedThenDeleted() throws Exception {
        Activity list = openList();
        // The right title-bar button opens a new guide. On the detail the same id saves, and
        // saving with an empty title is refused with a toast.
        list.findViewById(R.id.layout_right).performClick();
        Activity detail = TestBackend.follow(list, 5);
        detail.findViewById(R.id.layout_right).performClick();
        assertEquals(detail.getString(R.string.title_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_medication_guide_title)).setText("Heart failure follow-up");
        ((EditText) detail.findViewById(R.id.et_mark)).setText("Weigh yourself daily.");
        detail.findViewById(R.id.layout_right).performClick();
        // Waits for the add-drug button, which is expected to be shown only once the titled guide
        // has been saved.
        assertTrue(TestBackend.runUntil(() -> detail.findViewById(R.id.btn_add_medication).isShown(), 10));

        // a drug from the store, through its detail's "add to the guide"
        detail.findViewById(R.id.btn_add_medication).performClick();
        Activity store = TestBackend.follow(detail, 5);
        // clickText is retried inside runUntil until the store has loaded the drug's row.
        TestBackend.runUntil(() -> TestBackend.clickText(store, "Amlodipine besylate tablets"), 10);
        Activity drug = TestBackend.follow(store, 5);
        TestBackend.runUntil(() -> TestBackend.clickText(drug, "添加到用药指导"), 10);
        // Results go back one step at a time: the drug detail to the store, then the store to the
        // guide, the reverse of the order in which they were opened.
        TestBackend.returnResult(drug, store);
        TestBackend.returnResult(store, detail);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("Amlodipine besylate tablets"), 5));

        // leaving saves it; the list shows it, newest first, with its drug
        detail.onBackPressed();
        // Back saves the guide. Waiting for isFinishing makes sure the save has run before its
        // result is handed to the list.
        TestBackend.runUntil(detail::isFinishing, 10);
        TestBackend.returnResult(detail, list);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Heart failure follow-up"), 10);
        // The new guide is expected in the first row, with its title as the second visible text
        // and its drug as the fourth. This holds only when it is listed before the older guides.
        assertEquals("Heart failure follow-up", TestBackend.visibleTexts(list).get(1));
        assertEquals("Amlodipine besylate tablets", TestBackend.visibleTexts(list).get(3));

        // a long press offers to delete it: gone here and from the stand-in
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(list).contains("Heart failure follow-up"), 10);
        assertFalse(TestBackend.visibleTexts(list).contains("Heart failure follow-up"));
        // A freshly opened list, after a new login, shows that the delete reached the backend and
        // not only the adapter.
        assertFalse(TestBackend.visibleTexts(openList()).contains("Heart failure follow-up"));
    }

    @Test
    public void aSharedGuideOpensAtTheAddressOfItsQrCode() throws Exception {
        Activity list = openList();
        // a guide without drugs has no menu, a prescription one is not shared publicly
        TestBackend.clickText(list, "Low-salt diet");
        Activity empty = TestBackend.follow(list, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(empty).contains("Diet first, no drugs yet."), 10);
        empty.findViewById(R.id.layout_right).performClick();
        assertEquals("还未选择药品", ShadowToast.getTextOfLatestToast());
        assertEquals("包含处方药的用药指南暂不支持公开分享", share(list, "Blood pressure plan"));
        // A null toast means the wait in share ended on the QrCodeDialog, which the lines below
        // read.
        assertNull(share(list, "Aspirin after the stent"));

        // The dialog's image is set after it opens, so the test waits for a drawable before
        // reading its pixels.
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_pic);
        TestBackend.runUntil(() -> qr.getDrawable() != null, 10);
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride of the width, which is
        // the layout RGBLuminanceSource expects for ZXing's decoder.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The decoded text is the prefix MedicationGuide followed directly by the server address
        // taken from the cysaria.server system property. Stripping the prefix leaves a URL that is
        // really fetched.
        assertTrue(text, text.startsWith("MedicationGuide" + System.getProperty("cysaria.server") + "/"));
        try (Scanner page = new Scanner(new URL(text.substring("MedicationGuide".length())).openStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole stream as one token.
            String html = page.useDelimiter("\\A").next();
            // The served page must name the guide and list its drug with its quantity.
            assertTrue(html.contains("Aspirin after the stent") && html.contains("Aspirin enteric-coated tablets × 2"));
        }
    }

    @Test
    public void aGuideIsSentToThePatientFromTheChat() throws Exception {
        // openChat builds the chat from the consultation that the Messages tab would hand on.
        Activity chat = openChat("Chest tightness after climbing stairs");
        Activity list = pickGuide(chat);
        TestBackend.clickText(list, "Low-salt diet");
        // A guide without drugs cannot be sent; the picker stays open and shows this toast.
        assertEquals(list.getString(R.string.cannot_shared_medication_guide_without_drug), ShadowToast.getTextOfLatestToast());
        TestBackend.clickText(list, "Aspirin after the stent");
        // A guide with drugs closes the picker at once, and that guide becomes its result for the
        // chat.
        assertTrue(list.isFinishing());
        TestBackend.returnResult(list, chat);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(chat).contains("Aspirin after the stent"), 10));
        // the bubble is the comment kept by the stand-in; the patient's app is told through the relay
        assertTrue(TestBackend.relayedExtras("patient_20001").toString().contains("\"consultationCommentContent\":\"[用药指南]\""));
    }

    @Test
    public void aSharedGuideAndAPrescriptionPictureOpenFromTheChat() throws Exception {
        Activity chat = openChat("Swollen ankles in the evening");
        // The chat already holds this shared guide and a prescription, so tapping their bubbles
        // opens them.
        assertTrue(TestBackend.clickText(chat, "Aspirin after the stent"));
        Activity guide = TestBackend.follow(chat, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(guide).contains("Aspirin enteric-coated tablets"), 10));
        assertTrue(TestBackend.visibleTexts(guide).contains("Take it every day."));
        // A guide shared without a prescription hides the look-over-prescription button.
        assertFalse(guide.findViewById(R.id.btn_look_over_prescription).isShown());

        assertTrue(TestBackend.clickText(chat, "Ankle swelling prescription"));
        Activity prescription = TestBackend.follow(chat, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(prescription).contains("Raise the legs in the evening."), 10));
        // The picture is checked by the exact ARGB value of a single pixel.
        assertEquals(0xFFC8E1F5, prescriptionPicture(prescription).getPixel(1, 1));
    }

    @Test
    public void aPrescriptionGuideIsSignedAndSentAsAPrescription() throws Exception {
        Activity chat = openChat("Chest tightness after climbing stairs");
        Activity list = pickGuide(chat);
        // A prescription guide is not sent directly: a toast is shown and the signing palette
        // opens.
        TestBackend.clickText(list, "Blood pressure plan");
        assertEquals("处方药必须有医生签名", ShadowToast.getTextOfLatestToast());
        Activity palette = TestBackend.follow(list, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(palette).contains("Blood pressure plan"), 10);
        // nothing signed yet: refused
        TestBackend.clickText(palette, palette.getString(R.string.we_palette_confirm));
        assertTrue(TestBackend.runUntil(() -> palette.getString(R.string.we_palette_sign_failed).equals(ShadowToast.getTextOfLatestToast()), 5));

        View pad = palette.findViewById(R.id.palette_view);
        // A down, move and up gesture through (20,20), (80,60) and (120,40) draws one stroke, so
        // the pad is no longer empty when confirm is tapped again.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 40, 0));
        TestBackend.clickText(palette, palette.getString(R.string.we_palette_confirm));
        // Confirming a signature opens a popup of validity periods. clickText is retried until the
        // popup's content holds the one-week entry.
        TestBackend.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10);
        TestBackend.runUntil(() -> TestBackend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), "1周"), 5);
        Activity edit = TestBackend.follow(palette, 5);
        // The expected expiry is now plus 7 × 86400000 ms, one week, formatted as yyyy-MM-dd. For
        // example, a run on the 10th of a 30-day month expects the 17th.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        // The edit screen must show the patient's name, the numbered drug line and that expiry
        // date.
        assertTrue(TestBackend.visibleTexts(edit).containsAll(List.of("Zhang San", "1. Amlodipine besylate tablets", expiry)));
        TestBackend.clickText(edit, "保存");
        // Saving finishes the edit screen. Results then pass back from edit to palette, palette to
        // list, and list to chat.
        assertTrue(TestBackend.runUntil(edit::isFinishing, 10));
        TestBackend.returnResult(edit, palette);
        TestBackend.returnResult(palette, list);
        TestBackend.returnResult(list, chat);

        // the chat sends it; it opens as the prescription kept by the stand-in, with its picture
        assertTrue(TestBackend.runUntil(() -> TestBackend.clickText(chat, "Blood pressure plan"), 10));
        Activity sent = TestBackend.follow(chat, 5);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(sent).contains("Measure blood pressure each morning."), 10));
        // The returned bitmap is not compared; the call only requires that a BitmapDrawable loads
        // for the sent prescription.
        prescriptionPicture(sent);
    }

    /** Taps "look over the prescription"; the picture that the stand-in serves for it. */
    private static Bitmap prescriptionPicture(Activity guide) throws Exception {
        guide.findViewById(R.id.btn_look_over_prescription).performClick();
        Activity picture = TestBackend.follow(guide, 5);
        // The picture screen's image id comes from the drug module's R class, not from the doctor
        // app's.
        ImageView image = (ImageView) picture.findViewById(com.cysaria.health.drug.R.id.img_pic);
        // Waits until the drawable is a BitmapDrawable, so the cast on the next line cannot fail.
        assertTrue(TestBackend.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10));
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The doctor's guides, from Mine. */
    private static Activity openList() throws Exception {
        // Each call logs in anew and goes through Mine, so a second call shows the list as the
        // backend now holds it.
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.layout_medication_guide).performClick();
        Activity list = TestBackend.follow(main, 5);
        // The Low-salt diet guide is the marker that the guides have loaded.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Low-salt diet"), 10);
        return list;
    }

    /** Opens the guide from the list and taps share in its menu; the toast shown, null when none. */
    private static String share(Activity list, String title) throws Exception {
        // Toasts are reset first, so a null result can only mean that this share raised no toast.
        ShadowToast.reset();
        TestBackend.clickText(list, title);
        Activity detail = TestBackend.follow(list, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains(title), 10);
        detail.findViewById(R.id.layout_right).performClick();
        // The condition never holds, so runUntil can only end when its limit runs out, leaving
        // time for the menu popup to appear.
        TestBackend.runUntil(() -> false, 1);
        TestBackend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                detail.getString(R.string.share));
        // Stops at either outcome: a refusal toast or the QR dialog.
        TestBackend.runUntil(() -> ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() instanceof QrCodeDialog, 10);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The chat of a running consultation, opened with the consultation that the Messages tab hands on. */
    static Activity openChat(String title) throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tab_message).performClick();
        TestBackend.runUntil(() -> TestBackend.clickText(main, title), 15);
        // The Messages tab's tap only records the intent it started. The chat is then built
        // directly with that intent's Consultation parcel.
        Intent detail = shadowOf(main).getNextStartedActivity();
        Intent intent = new Intent(main, ConsultationCommentListActivity.class)
                .putExtra("Consultation", (Parcelable) detail.getParcelableExtra("Consultation"));
        Activity chat = Robolectric.buildActivity(ConsultationCommentListActivity.class, intent).setup().get();
        // More than four visible texts is taken to mean that the chat has loaded its messages.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(chat).size() > 4, 10);
        return chat;
    }

    /** The guides to send, from the chat's "+" menu. */
    static Activity pickGuide(Activity chat) throws Exception {
        // The "+" button opens a menu, and its medication-guide entry is clicked by retrying until
        // it is shown.
        chat.findViewById(R.id.btn_select_more).performClick();
        TestBackend.runUntil(() -> TestBackend.clickText(chat, chat.getString(R.string.medication_guide)), 5);
        Activity list = TestBackend.follow(chat, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Low-salt diet"), 10);
        return list;
    }
}
