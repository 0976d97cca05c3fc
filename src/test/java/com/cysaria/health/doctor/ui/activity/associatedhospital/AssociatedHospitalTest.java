/*
 * Runs the associated-hospital screens under Robolectric against TestBackend, starting each test
 * from openList, which logs in and waits for a seeded hospital. One test links a hospital
 * (account, password, then a doctor signature), hands each screen's result back with
 * TestBackend.returnResult, and then unlinks it. It then checks a fresh openList, so the removal
 * must come from the backend and not only the adapter. The other test narrows a hospital's
 * patients and opens a record, using clickHidden for controls inside closed drop-downs.
 */
package com.cysaria.health.doctor.ui.activity.associatedhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.AssociatedHospitalUploadInfoListFragment;
import com.cysaria.health.doctor.widget.dropdownview.AssociatedHospitalLaboratoryListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Associated hospitals, their patients and a patient's record, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssociatedHospitalTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; every test then logs in afresh through openList.
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void linkAHospitalWithASignatureThenUnlinkIt() throws Exception {
        Activity list = openList();
        // Before any change, the seeded hospital shows the approved audit status.
        assertTrue(TestBackend.visibleTexts(list).contains(list.getString(R.string.audit_success)));

        list.findViewById(R.id.layout_right).performClick();
        Activity add = TestBackend.follow(list, 5);
        // the first visit shows the guide over the account field
        TestBackend.runUntil(() -> false, 1);
        // Each step is refused with a toast until its field is filled: Next with an empty account,
        // then Login with an empty password, then a wrong password the backend rejects.
        add.findViewById(R.id.btn_next_step).performClick();
        assertEquals(add.getString(R.string.account_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_account)).setText("city_lin");
        add.findViewById(R.id.btn_next_step).performClick();
        add.findViewById(R.id.btn_login).performClick();
        assertEquals(add.getString(R.string.password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_password)).setText("wrong");
        add.findViewById(R.id.btn_login).performClick();
        TestBackend.runUntil(() -> add.getString(R.string.login_failure).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(add.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_password)).setText("city601");
        add.findViewById(R.id.btn_login).performClick();
        // The right password opens the signature screen, which lists the hospital's name.
        Activity signs = TestBackend.follow(add, 10);
        assertTrue(TestBackend.visibleTexts(signs).contains("City General Hospital"));

        // no signature chosen: refused
        signs.findViewById(R.id.layout_right).performClick();
        // Saving with nothing selected gives the select-a-signature toast. The row at adapter
        // position 1 is then picked, and saving asks for confirmation in a dialog.
        assertEquals(signs.getString(R.string.should_select_doctor_sign), ShadowToast.getTextOfLatestToast());
        ((RecyclerView) signs.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        signs.findViewById(R.id.layout_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The screen finishes once the binding succeeds, so isFinishing is the wait condition and
        // the toast is read after it.
        TestBackend.runUntil(signs::isFinishing, 10);
        assertEquals(signs.getString(R.string.bind_doctor_sign_success), ShadowToast.getTextOfLatestToast());
        // Results go back one screen at a time: the signature screen's result finishes the add
        // screen, whose result makes the list reload and show the new hospital as in review.
        TestBackend.returnResult(signs, add);
        assertTrue(add.isFinishing());
        TestBackend.returnResult(add, list);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("City General Hospital"), 10);
        assertTrue(TestBackend.visibleTexts(list).contains("Dr. Lin"));
        assertTrue(TestBackend.visibleTexts(list).contains(list.getString(R.string.audit_running)));

        // a long press offers to unlink; the hospital leaves the list, here and after a reload
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // A long press on the row at position 1 asks to unlink; after confirming, the list must
        // drop the hospital and toast success.
        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(list).contains("City General Hospital"), 10);
        assertEquals(list.getString(R.string.delete_associated_hospital_success), ShadowToast.getTextOfLatestToast());
        // openList logs in again and reloads, so this checks that the backend no longer returns
        // the link.
        assertFalse(TestBackend.visibleTexts(openList()).contains("City General Hospital"));
    }

    @Test
    public void patientsOfAHospitalNarrowByDepartmentDateAndNameAndOpenWithTheirRecord() throws Exception {
        Activity list = openList();
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The load-failure text must be absent at once and after a wait, so a late failing request
        // is caught too.
        Activity detail = TestBackend.follow(list, 5);
        assertFalse(TestBackend.visibleTexts(detail).contains("加载失败,请稍后重试"));
        TestBackend.runUntil(() -> false, 2);
        assertFalse(TestBackend.visibleTexts(detail).contains("加载失败,请稍后重试"));

        // department, then the start date (today by default, when the seed has no visits)
        AssociatedHospitalLaboratoryListView departments = TestBackend.find(detail.getWindow().getDecorView(),
                AssociatedHospitalLaboratoryListView.class);
        // The departments sit in a closed drop-down, so the visibility-blind clickHidden is
        // needed; true means a matching view took the click. Picking one drops a patient outside
        // that department.
        assertTrue(clickHidden(departments, "Cardiology"));
        TestBackend.runUntil(() -> false, 2);
        assertFalse(TestBackend.visibleTexts(detail).contains("Wang Wu"));
        DatePicker day = TestBackend.find(detail.findViewById(R.id.layout_container_select_time), DatePicker.class);
        // DatePicker months count from zero. The date is set, then confirmed with the hidden
        // button, and the list reloads for that start and department.
        day.updateDate(2024, 4, 1);
        clickHidden(detail.findViewById(R.id.layout_container_select_time), "确定");
        TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("Zhao Liu"), 10);
        assertTrue(TestBackend.visibleTexts(detail).contains("Wang Wu"));
        assertFalse(TestBackend.visibleTexts(detail).contains("Wang Fang"));
        assertFalse(TestBackend.visibleTexts(detail).contains("Sun Qi"));

        // the name search narrows further
        day.updateDate(2024, 3, 1);
        // Moving the start one month earlier (month 3 instead of 4) brings in another patient
        // before the name search is applied.
        clickHidden(detail.findViewById(R.id.layout_container_select_time), "确定");
        TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("Wang Fang"), 10);
        EditText name = TestBackend.find(detail.findViewById(R.id.layout_container), EditText.class);
        name.setText("Wang");
        clickHidden(detail.findViewById(R.id.layout_container), "搜索");
        // The wait holds until the non-matching patient is gone and both matching ones show, so
        // the asserts read the filtered list.
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(detail).contains("Zhao Liu")
                && TestBackend.visibleTexts(detail).containsAll(Arrays.asList("Wang Wu", "Wang Fang")), 10);
        assertFalse(TestBackend.visibleTexts(detail).contains("Zhao Liu"));
        assertTrue(TestBackend.visibleTexts(detail).contains("Wang Wu"));
        assertTrue(TestBackend.visibleTexts(detail).contains("Wang Fang"));

        // the patient's record, and a picture added to it
        ((RecyclerView) detail.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first filtered row opens the patient's record, cast to AppCompatActivity so its
        // fragments can be searched below.
        AppCompatActivity patient = (AppCompatActivity) TestBackend.follow(detail, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(patient).contains("Palpitations after climbing stairs."), 10);
        assertTrue(TestBackend.visibleTexts(patient).contains("13900000011"));

        // the hospital's reports of the patient
        TestBackend.clickText(patient, "报告单");
        // The reports load after the tab click. The visible texts are joined into one string, so
        // the report sentence is found even inside a longer text.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(patient).toString().contains("Sinus tachycardia, 104/min."), 10);
        assertTrue(TestBackend.visibleTexts(patient).toString(), TestBackend.visibleTexts(patient).toString().contains("Sinus tachycardia, 104/min."));

        // The upload fragment is found by type, keeping the last one if several exist; if none
        // exists it stays null and the call below throws.
        AssociatedHospitalUploadInfoListFragment uploads = null;
        for (Fragment f : patient.getSupportFragmentManager().getFragments()) {
            if (f instanceof AssociatedHospitalUploadInfoListFragment) {
                uploads = (AssociatedHospitalUploadInfoListFragment) f;
            }
        }
        // A small JPEG is written to the cache directory so the upload has a real file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Calling the fragment's result handler directly skips the photo picker; the path list
        // goes under the PHOTOS key. The success toast comes first, and then the image list must
        // hold exactly one item.
        uploads.onActivityResult(47, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PHOTOS", picked));
        TestBackend.runUntil(() -> patient.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()), 10);
        RecyclerView images = (RecyclerView) uploads.getView().findViewById(R.id.recyclerView);
        TestBackend.runUntil(() -> images.getAdapter().getItemCount() == 1, 10);
        assertEquals(1, images.getAdapter().getItemCount());
    }

    /**
     * Waits for a seeded hospital's name, so callers get a list that has finished loading.
     */
    private static Activity openList() throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.layout_associated_hospital_list).performClick();
        Activity list = TestBackend.follow(main, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("County People's Hospital"), 10);
        return list;
    }

    /** Clicks a view showing that text under root, shown or not (a closed drop-down's content). */
    private static boolean clickHidden(View root, String text) {
        // Searches depth-first and clicks each TextView (buttons included) whose text equals the
        // given one exactly, visible or not. It stops at the first click performClick reports as
        // handled, and returns false when no match handled one.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickHidden(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
