/*
 * Robolectric tests that open a running case's prescription from its EMR, add drugs to it either
 * typed by hand or taken from the drug catalogue, delete one, and check that the case page reloads
 * the prescription afterwards. openPrescription must run first in each test, because it fills the
 * emr and askedPrescription fields that the tests later use to hand the prescription screen's
 * result back to the EMR. giveBack delivers results through every screen that was started for a
 * result, pick chooses entries in pop-up lists, and withText finds a row by its exact text. The
 * last test builds the plain-text prescription editor directly and fills it from the drug store.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.auth.DoctorPreferences;
import com.cysaria.health.doctor.auth.DiagnosisConfig;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientCasesFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.RunningDiagnoseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Writing a remote case's prescription, from its EMR. */
@RunWith(RobolectricTestRunner.class)
public class EmrPrescriptionTest {

    @Before
    public void setUp() throws Exception {
        // TestBackend is started and permissions granted before the preference flag is written, so
        // every test opens its screens with the same setup.
        TestBackend.start();
        TestBackend.grantPermissions();
        // the prescription screen's one-time guide has been seen
        DoctorPreferences.setFlag(RuntimeEnvironment.getApplication(), DiagnosisConfig.emrPrescriptionKey);
    }

    /**
     * Set by openPrescription and read by the tests when the prescription screen's result is
     * handed back.
     */
    private EMRActivity emr;
    /**
     * The EMR's request for the prescription screen; it is reassigned whenever the prescription is
     * opened again, so each giveBack matches the latest request.
     */
    private Intent askedPrescription;

    /** Opens the prescription of that patient's running case from its EMR. */
    private EMRPrescriptionActivity openPrescription(String name) throws Exception {
        emr = EmrCaseTest.openCase(RemoteWorkstationTest.openWorkstation(), RunningDiagnoseFragment.class, name);
        View page = EmrCaseTest.fragment(emr, OutpatientCasesFragment.class).getView();
        // the record is shown with the prescription's loading, which ends with the prescription
        TestBackend.runUntil(() -> ((TextView) page.findViewById(R.id.tv_main_complaint)).length() > 0
                && page.findViewById(R.id.loading_view_prescription).getVisibility() == View.GONE, 10);
        // The row is tapped only after the main complaint has text and the prescription's loading
        // view is gone, so the prescription screen opens with the case already loaded.
        page.findViewById(R.id.ll_prescription).performClick();
        askedPrescription = shadowOf(emr).peekNextStartedActivityForResult().intent;
        return (EMRPrescriptionActivity) TestBackend.follow(emr, 5);
    }

    /** Passes the result of a finished screen back to the screen that started it. */
    private static void giveBack(Activity caller, Intent asked, Activity finished) {
        // Robolectric keeps the finished screen's result code and intent but does not pass them
        // on, so they are delivered to the caller against the original request intent.
        shadowOf(caller).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks an entry of the pop-up list that the tapped row opens. */
    private static void pick(Activity screen, int row, String entry) throws Exception {
        // The row opens a PopupWindow, and the entry is then clicked in the latest one shown.
        screen.findViewById(row).performClick();
        // The popup is waited for until it exists and is showing, with a limit of 3, because
        // clicking a list that is still hidden would fail.
        TestBackend.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 3);
        // The entry text is the assertion message, so a failure names the entry that was missing.
        assertTrue(entry, TestBackend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry));
    }

    /** The view under root showing exactly that text, or null. */
    private static View withText(View root, String text) {
        // Only an exact match of the whole text counts, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first in child order: the first match found is returned, and a view that is not a
        // ViewGroup ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDrugWrittenForACaseWithoutPrescriptionBecomesItsPrescription() throws Exception {
        EMRPrescriptionActivity prescription = openPrescription("Zhao Liu");
        // A case without a prescription shows this empty message before anything is added.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(prescription).contains("你还没有添加任何处方!"), 5);
        assertTrue(TestBackend.visibleTexts(prescription).contains("你还没有添加任何处方!"));

        prescription.findViewById(R.id.tv_create_new_prescription).performClick();
        Intent asked = shadowOf(prescription).peekNextStartedActivityForResult().intent;
        EMRMedicationEditorActivity editor = (EMRMedicationEditorActivity) TestBackend.follow(prescription, 5);
        // a drug needs a name
        editor.findViewById(R.id.tv_btn_save).performClick();
        // Saving without a name is refused with this toast, and the editor stays open.
        assertEquals("药品名称是必须的", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.et_medication_name)).setText("Vitamin C tablets");
        pick(editor, R.id.rl_usage, "每日三次");
        pick(editor, R.id.ll_usage_unit, "mg");
        ((EditText) editor.findViewById(R.id.et_dosage_value)).setText("100");
        pick(editor, R.id.rl_administrationRoute, "口服");
        editor.findViewById(R.id.tv_btn_save).performClick();
        // The editor finishes only after the save succeeds, so waiting on isFinishing waits for
        // the server update.
        TestBackend.runUntil(editor::isFinishing, 10);
        assertEquals("更新处方成功", ShadowToast.getTextOfLatestToast());

        giveBack(prescription, asked, editor);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(prescription).contains("Vitamin C tablets"), 5);
        // The usage line repeats the picked entry, and the dosage line joins the typed value to
        // the picked unit: "100" plus "mg" gives "用量: 100mg".
        assertTrue(TestBackend.visibleTexts(prescription).toString(), TestBackend.visibleTexts(prescription).containsAll(List.of("用法: 每日三次", "用量: 100mg")));

        // back on the case, the prescription comes from the server: the case now has it
        giveBack(emr, askedPrescription, prescription);
        // The case page reloads once the prescription screen's result arrives, and the new drug
        // shows there along with its route.
        TestBackend.runUntil(() -> EmrCaseTest.texts(emr, OutpatientCasesFragment.class).contains("Vitamin C tablets"), 10);
        assertTrue(EmrCaseTest.texts(emr, OutpatientCasesFragment.class).contains("给药途径: 口服"));
    }

    @Test
    public void aCatalogueDrugIsAddedToTheCasesPrescription() throws Exception {
        EMRPrescriptionActivity prescription = openPrescription("Li Si");
        TestBackend.runUntil(() -> TestBackend.visibleTexts(prescription).contains("Enalapril maleate tablets"), 5);
        assertTrue(TestBackend.visibleTexts(prescription).contains("Enalapril maleate tablets"));

        // Adding from the catalogue goes through three screens, each started for a result:
        // categories, then that category's drugs, then the editor.
        prescription.findViewById(R.id.tv_add_medication).performClick();
        Intent askedCategory = shadowOf(prescription).peekNextStartedActivityForResult().intent;
        Activity categories = TestBackend.follow(prescription, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(categories).contains("Antihypertensives"), 10);
        assertTrue(TestBackend.clickText(categories, "Antihypertensives"));
        Intent askedDrugs = shadowOf(categories).peekNextStartedActivityForResult().intent;
        Activity drugs = TestBackend.follow(categories, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(drugs).contains("Amlodipine besylate tablets"), 10);
        View row = withText(drugs.getWindow().getDecorView(), "Amlodipine besylate tablets");
        // Starting from the text, the walk climbs parents until a view whose subtree holds the add
        // button, which is the row that owns that drug's button.
        while (row.findViewById(R.id.v_btn_add) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.v_btn_add).performClick();
        Intent askedEditor = shadowOf(drugs).peekNextStartedActivityForResult().intent;
        EMRMedicationEditorActivity editor = (EMRMedicationEditorActivity) TestBackend.follow(drugs, 5);
        // The editor opens already filled with the catalogue drug's name, so only the usage is
        // picked before saving.
        assertEquals("Amlodipine besylate tablets", ((EditText) editor.findViewById(R.id.et_medication_name)).getText().toString());
        pick(editor, R.id.rl_usage, "每日一次");
        editor.findViewById(R.id.tv_btn_save).performClick();
        TestBackend.runUntil(editor::isFinishing, 10);
        assertEquals("更新处方成功", ShadowToast.getTextOfLatestToast());

        // the pick travels back through the drug list and the categories
        giveBack(drugs, askedEditor, editor);
        giveBack(categories, askedDrugs, drugs);
        giveBack(prescription, askedCategory, categories);
        // The prescription screen shows the added drug only after the categories screen's result
        // reaches it, which is why the results are passed back in reverse order.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(prescription).contains("Amlodipine besylate tablets"), 5);
        giveBack(emr, askedPrescription, prescription);
        TestBackend.runUntil(() -> EmrCaseTest.texts(emr, OutpatientCasesFragment.class).contains("Amlodipine besylate tablets"), 10);
        // Adding a drug leaves the drugs already there in place.
        assertTrue(EmrCaseTest.texts(emr, OutpatientCasesFragment.class).contains("Enalapril maleate tablets"));

        // a long press removes a drug from the prescription, on the server too
        View page = EmrCaseTest.fragment(emr, OutpatientCasesFragment.class).getView();
        page.findViewById(R.id.ll_prescription).performClick();
        // Reopening creates a new request, so the field is replaced and the later giveBack matches
        // this second screen.
        askedPrescription = shadowOf(emr).peekNextStartedActivityForResult().intent;
        EMRPrescriptionActivity again = (EMRPrescriptionActivity) TestBackend.follow(emr, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(again).contains("Enalapril maleate tablets"), 5);
        // row climbs from the drug's text to the nearest long-clickable view, the list item, whose
        // long press opens the delete popup.
        RemoteWorkstationTest.row(again.getWindow().getDecorView(), "Enalapril maleate tablets").performLongClick();
        assertTrue(TestBackend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除"));
        // The popup entry opens a confirmation dialog, and the delete runs only once it is
        // confirmed.
        assertTrue(TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(again).contains("Enalapril maleate tablets"), 10);
        giveBack(emr, askedPrescription, again);
        TestBackend.runUntil(() -> EmrCaseTest.texts(emr, OutpatientCasesFragment.class).contains("Amlodipine besylate tablets"), 10);
        // After the case reloads, the deleted drug is gone and the added one stays, which shows
        // the delete reached the server.
        assertFalse(EmrCaseTest.texts(emr, OutpatientCasesFragment.class).contains("Enalapril maleate tablets"));
    }

    @Test
    public void theOldTextPrescriptionCollectsDrugsFromTheStore() throws Exception {
        // The activity is built directly with Robolectric, skipping the workstation, so logging in
        // is done here explicitly.
        TestBackend.logIn();
        EMRPrescriptionEditActivity edit = Robolectric.buildActivity(EMRPrescriptionEditActivity.class,
                new Intent().putExtra("medications", "Aspirin 100mg")).setup().get();
        edit.findViewById(R.id.tv_btn_add_medication).performClick();
        Intent askedMedications = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity medications = TestBackend.follow(edit, 5);
        // the collector opens the drug store at once; a tapped drug comes back to it
        Intent askedStore = shadowOf(medications).peekNextStartedActivityForResult().intent;
        Activity store = TestBackend.follow(medications, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(store).contains("Metformin hydrochloride tablets"), 10);
        assertTrue(TestBackend.clickText(store, "Metformin hydrochloride tablets"));
        giveBack(medications, askedStore, store);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(medications).contains("Metformin hydrochloride tablets"), 5);
        // layout_right closes the drug list with its result; only then can the drugs be given back
        // to the text editor.
        medications.findViewById(R.id.layout_right).performClick();
        giveBack(edit, askedMedications, medications);

        String text = ((EditText) edit.findViewById(R.id.editText)).getText().toString();
        // The earlier text is kept and the new drug is added on a line of its own, followed by a
        // quantity of 1, although nothing in this test set a quantity.
        assertTrue(text, text.startsWith("Aspirin 100mg\nMetformin hydrochloride tablets\n数量:1"));
        edit.findViewById(R.id.layout_right).performClick();
        // layout_right on the editor returns exactly the edited text under the same "medications"
        // extra it was started with.
        assertEquals(text, shadowOf(edit).getResultIntent().getStringExtra("medications"));
    }
}
