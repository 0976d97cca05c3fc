/*
 * Robolectric tests for a case's earlier records and its reports, reached through the tabs of its
 * EMR screen, plus one test that opens the older finished-record screen directly. The first test
 * uses EmrCaseTest.openCase to reach the EMR screen, then switches pager pages by index and
 * follows each screen that a tapped row or card starts. Paper reports are found by a date computed
 * from the clock, so that row's label depends on when the test runs.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.OutpatientRecordFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.PaperyReportFormFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.RunningDiagnoseFragment;
import com.cysaria.health.doctor.ui.fragment.remoteworkstation.SystemReportFormFragment;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** A remote case's finished records, paper reports and system reports, from its EMR. */
@RunWith(RobolectricTestRunner.class)
public class EmrReportsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void anEarlierRecordAndTheCasesReportsOpenFromTheEmrTabs() throws Exception {
        // The rest of the test uses one EMR screen throughout; each detail screen is followed and
        // checked but never finished.
        EMRActivity emr = EmrCaseTest.openCase(RemoteWorkstationTest.openWorkstation(), RunningDiagnoseFragment.class, "Li Si");

        // the patient's earlier, finished record, read-only with its prescription
        TestBackend.runUntil(() -> EmrCaseTest.texts(emr, OutpatientRecordFragment.class).contains("2024-04-18"), 10);
        // Tapping the earlier record's date opens the read-only record screen for it.
        TestBackend.clickText(EmrCaseTest.fragment(emr, OutpatientRecordFragment.class).getView(), "2024-04-18");
        FinalOutpatientCasesActivity record = (FinalOutpatientCasesActivity) TestBackend.follow(emr, 5);
        // A prescription drug appearing is what shows the record has loaded in full, so the other
        // texts are read only after it.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(record).contains("Amlodipine besylate tablets"), 10);
        List<String> seen = TestBackend.visibleTexts(record);
        assertTrue(seen.toString(), seen.contains("Dizziness in the mornings.") && seen.contains("Essential hypertension, grade 2.")
                && seen.contains("Metformin hydrochloride tablets"));

        // paper reports: one row per case of the patient; this case has two pictures, the old one none
        ViewPager pager = emr.findViewById(R.id.viewPager);
        // Page index 3 is chosen by position, so changing the pager's page order changes what this
        // reaches.
        pager.setCurrentItem(3);
        // Yesterday is now minus 86400000 ms (24 × 60 × 60 × 1000), formatted as year-month-day;
        // the paper reports row for this case carries that date.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        TestBackend.runUntil(() -> EmrCaseTest.texts(emr, PaperyReportFormFragment.class).contains(yesterday), 10);
        View papers = EmrCaseTest.fragment(emr, PaperyReportFormFragment.class).getView();
        assertTrue(TestBackend.visibleTexts(papers).contains("2024-04-18"));
        TestBackend.clickText(papers, yesterday);
        PaperyReportGridActivity grid = (PaperyReportGridActivity) TestBackend.follow(emr, 5);
        RecyclerView pictures = grid.findViewById(R.id.recyclerView);
        // The grid's adapter is filled asynchronously, so its count is waited for before it is
        // asserted.
        TestBackend.runUntil(() -> pictures.getAdapter().getItemCount() == 2, 10);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // The condition never holds, so this spends its whole limit of 1 and the test then goes
        // on, giving the grid time to lay out its children before one is clicked.
        TestBackend.runUntil(() -> false, 1);
        // getChildAt(1) is the second child on screen, which exists only once layout has happened.
        pictures.getChildAt(1).performClick();
        // ImageIO.read returns null when no reader recognises the content, so a non-null result
        // means the "ImagePath" URL serves a real image.
        assertNotNull(ImageIO.read(new URL(shadowOf(grid).getNextStartedActivity().getStringExtra("ImagePath"))));
        // The paper reports view still belongs to the EMR's fragment, so the older row can be
        // tapped without going back from the grid.
        TestBackend.clickText(papers, "2024-04-18");
        PaperyReportGridActivity empty = (PaperyReportGridActivity) TestBackend.follow(emr, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(empty).contains("没有纸质病历上传记录"), 10);
        assertTrue(TestBackend.visibleTexts(empty).contains("没有纸质病历上传记录"));

        // system reports: a woman's case offers the fetal heart card too; a card lists that type's reports
        pager.setCurrentItem(2);
        // The fragment is non-null only once its view exists, so the card views can be looked up
        // after this.
        TestBackend.runUntil(() -> EmrCaseTest.fragment(emr, SystemReportFormFragment.class) != null, 5);
        View cards = EmrCaseTest.fragment(emr, SystemReportFormFragment.class).getView();
        // This assertion depends on the patient of this case being a woman.
        assertTrue(cards.findViewById(R.id.cv_item_fetal_heart_report).isShown());
        cards.findViewById(R.id.cv_item_static_ecg_report).performClick();
        // The card starts a list screen titled with that report type; its reports load later, so
        // waitForText is used for the report's time.
        SystemReportListActivity reports = (SystemReportListActivity) TestBackend.follow(emr, 5);
        assertTrue(TestBackend.visibleTexts(reports).contains("静态心电"));
        TestBackend.waitForText(reports, "2024-04-18 14:20:00");
    }

    @Test
    public void theOldFinishedRecordScreenShowsARecord() throws Exception {
        // The screen is built directly, so logging in happens here and not through
        // openWorkstation.
        TestBackend.logIn();
        // Only property 0 of the passed instance is set, so the complaint and diagnosis shown must
        // come from the backend and not from the extra.
        EmrInstanceBO2 done = new EmrInstanceBO2();
        done.setProperty(0, "80006");
        OldFinalOutpatientCasesActivity record = Robolectric.buildActivity(OldFinalOutpatientCasesActivity.class,
                new Intent().putExtra("extra_data_emr_instance", done)).setup().get();
        // The diagnosis is the last to be awaited, and the complaint is then asserted from the
        // same loaded page.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(record).contains("Knee osteoarthritis."), 10);
        assertTrue(TestBackend.visibleTexts(record).contains("Knee pain when walking."));
    }
}
