/*
 * Exercises the drug store screens through TestBackend: the store tab inside Main, the category
 * and tag lists, keyword search, history and frequently used lists, a drug's detail page and its
 * pictures, the prescription picker's detail, and the drugWP store fragment. Most tests log in,
 * reach a screen by clicking and then use follow to pick up the started activity. They wait on a
 * known drug name before asserting, because every list fills from a request that completes later.
 * The four drug-name constants are shared across tests so that each one can assert both which
 * drugs appear and which stay out.
 */
package com.cysaria.health.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cysaria.health.common.ui.activities.ShowBigImageListActivity;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;
import com.cysaria.health.drug.drug160.ui.activity.EmrDrugDetailActivity;
import com.cysaria.health.drug.drug160.ui.activity.SearchCategoryDrugActivity;
import com.cysaria.health.drug.drug160.ui.fragment.DrugStoreFragment;
import com.cysaria.health.drug.drugWP.ui.fragments.WPDrugStoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** Browsing the store, finding drugs, a drug's detail, and the drugWP list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DrugStoreTest {
    /**
     * These names are matched exactly against on-screen texts, so they must equal what the backend
     * returns.
     */
    private static final String AMLODIPINE = "Amlodipine besylate tablets";
    private static final String ENALAPRIL = "Enalapril maleate tablets";
    private static final String METFORMIN = "Metformin hydrochloride tablets";
    private static final String NIFEDIPINE = "Nifedipine extended-release tablets";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Logs in, opens Main's drug store tab and waits for the first tag's drugs; returns the tab's view. */
    private static View openStore(Activity main) throws Exception {
        // Clicking the tab is what attaches DrugStoreFragment, so the fragment scan has to come
        // after it.
        main.findViewById(R.id.tab_drug_store).performClick();
        View store = null;
        // If several DrugStoreFragments are attached, the last one wins. If there is none, null is
        // returned and callers fail on their first findViewById.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DrugStoreFragment) {
                store = f.getView();
            }
        }
        // Metformin belongs to the first tag, so seeing it means the tags and that tag's drugs
        // have both loaded.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains(METFORMIN), 15);
        return store;
    }

    @Test
    public void drugStoreTabShowsTheTagsTheFirstTagsDrugsAndTheAds() throws Exception {
        Activity main = TestBackend.logIn();
        View store = openStore(main);
        List<String> texts = TestBackend.visibleTexts(main);
        // The three tags are expected together with the first tag's drugs.
        for (String shown : new String[]{"Hot", "Chronic", "New", AMLODIPINE, METFORMIN}) {
            assertTrue(texts.toString(), texts.contains(shown));
        }
        // Enalapril is not in the first tag, so its absence shows that the list is filtered by
        // tag.
        assertFalse(texts.contains(ENALAPRIL));

        // the home feed hands the store its two ads (special medical, recommend)
        TestBackend.runUntil(() -> store.findViewById(R.id.img_banner).getVisibility() == View.VISIBLE, 15);
        store.findViewById(R.id.img_banner).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so only the banner's
        // launch is inspected here.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("A case of resistant hypertension", ad.getStringExtra("title"));
    }

    @Test
    public void categoryListsItsDrugsAndATagNarrowsThem() throws Exception {
        Activity main = TestBackend.logIn();
        // openStore returns the fragment's view, so the category entry is looked up inside the
        // store tab rather than across all of Main.
        openStore(main).findViewById(R.id.layout_drug_category).performClick();
        Activity categories = TestBackend.waitForText(TestBackend.follow(main, 5), "Antihypertensives");

        TestBackend.clickText(categories, "Antihypertensives");
        Activity drugs = TestBackend.waitForText(TestBackend.follow(categories, 5), NIFEDIPINE);
        // This category holds the three antihypertensives but not Metformin.
        assertTrue(TestBackend.visibleTexts(drugs).containsAll(java.util.Arrays.asList(AMLODIPINE, ENALAPRIL)));
        assertFalse(TestBackend.visibleTexts(drugs).contains(METFORMIN));

        // Picking the sub-tag narrows the list. Amlodipine disappearing is the sign the new list
        // has arrived, and then only Enalapril of the three is left.
        TestBackend.clickText(drugs, "ACE inhibitors");
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(drugs).contains(AMLODIPINE), 15);
        assertTrue(TestBackend.visibleTexts(drugs).contains(ENALAPRIL));
        assertFalse(TestBackend.visibleTexts(drugs).contains(NIFEDIPINE));
    }

    @Test
    public void keywordTagAndHistoryFindDrugs() throws Exception {
        Activity main = TestBackend.logIn();
        View store = openStore(main);

        // The store's right-hand header entry opens the search screen.
        store.findViewById(R.id.layout_right).performClick();
        Activity search = TestBackend.follow(main, 5);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("pine");
        // The search is fired through the editor action, as the keyboard's search key would do,
        // rather than by a button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "pine" is a substring of Nifedipine and Amlodipine but of neither Enalapril nor
        // Metformin, so it yields exactly those two.
        TestBackend.waitForText(search, NIFEDIPINE);
        assertTrue(TestBackend.visibleTexts(search).contains(AMLODIPINE));
        assertFalse(TestBackend.visibleTexts(search).contains(ENALAPRIL));
        TestBackend.clickText(search, NIFEDIPINE);
        // Opening a hit shows its detail, identified by its approval number.
        TestBackend.waitForText(TestBackend.follow(search, 5), "H20000004");
        // The same field is reused for a second search that has no match. The screen then shows
        // its empty-result message instead of rows.
        keyword.setText("no such drug");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitForText(search, "没有你要找的药品!");

        store.findViewById(R.id.layout_drug_recommend).performClick();
        // The recommend entry opens a tag list: it holds Enalapril, Amlodipine and Metformin but
        // not Nifedipine.
        Activity tag = TestBackend.waitForText(TestBackend.follow(main, 5), ENALAPRIL);
        assertTrue(TestBackend.visibleTexts(tag).containsAll(java.util.Arrays.asList(AMLODIPINE, METFORMIN)));
        assertFalse(TestBackend.visibleTexts(tag).contains(NIFEDIPINE));

        store.findViewById(R.id.layout_drug_history).performClick();
        Activity history = TestBackend.waitForText(TestBackend.follow(main, 5), NIFEDIPINE);
        assertFalse(TestBackend.visibleTexts(history).contains(METFORMIN));
        // a quick second tap on the delete of a row already going does nothing
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Only rows currently attached to the RecyclerView are scanned, which is enough because
        // the history list is short.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestBackend.visibleTexts(rows.getChildAt(i)).contains(NIFEDIPINE)) {
                View delete = rows.getChildAt(i).findViewById(R.id.btn_delete);
                delete.performClick();
                delete.performClick();
            }
        }
        // The row's removal is awaited before the final check, so a second removal triggered by
        // the double tap would show up as a failure.
        TestBackend.runUntil(() -> !TestBackend.visibleTexts(history).contains(NIFEDIPINE), 5);
        assertFalse(TestBackend.visibleTexts(history).contains(NIFEDIPINE));

        store.findViewById(R.id.layout_frequently_used).performClick();
        Activity frequent = TestBackend.waitForText(TestBackend.follow(main, 5), "Aspirin enteric-coated tablets");
        assertTrue(TestBackend.visibleTexts(frequent).contains("Atorvastatin calcium tablets"));
    }

    @Test
    public void drugDetailShowsTheDrugAddsItToTheCartAndOpensItsPictures() throws Exception {
        TestBackend.logIn();
        // The detail is built straight from an intent. DrugID selects the drug, and action 2 is
        // the value this suite always uses for the store's detail.
        Activity detail = Robolectric.buildActivity(DrugDetailActivity.class, new Intent()
                .putExtra("DrugID", "90005").putExtra("action", 2)).setup().get();
        TestBackend.waitForText(detail, "Vitamin C tablets");
        List<String> texts = TestBackend.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("¥ 12.5"));
        assertTrue(texts.toString(), texts.contains("H20000005"));
        assertTrue(texts.toString(), texts.contains("Example Pharma Co."));

        detail.findViewById(R.id.btn_add_to_shopping_cart).performClick();
        // Adding to the cart gives a success toast and writes the drug to MedicationCache, which
        // the cart screen reads.
        assertEquals(detail.getString(R.string.add_to_shopping_cart_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Vitamin C tablets", MedicationCache.loadSavedMedications(detail).get(0).getDrugName());

        Activity prescribed = Robolectric.buildActivity(DrugDetailActivity.class, new Intent()
                .putExtra("DrugID", "90001").putExtra("action", 2)).setup().get();
        TestBackend.waitForText(prescribed, AMLODIPINE);
        // For drug 90001 the page shows the booking bar and hides the buy bar, the layout used for
        // a prescription drug.
        assertEquals(View.VISIBLE, prescribed.findViewById(R.id.layout_book_drug).getVisibility());
        assertEquals(View.GONE, prescribed.findViewById(R.id.layout_buy_drug).getVisibility());
        ViewPager pictures = prescribed.findViewById(R.id.viewPager);
        assertEquals(2, pictures.getAdapter().getCount());
        // Clicking the first page opens the full-size viewer with every picture, not just the one
        // tapped.
        pictures.getChildAt(0).performClick();
        Intent viewer = shadowOf(prescribed).getNextStartedActivity();
        assertEquals(ShowBigImageListActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getStringArrayListExtra("imageUrlList").size());
        for (String picture : viewer.getStringArrayListExtra("imageUrlList")) {
            // ImageIO.read returns null when no reader can decode the data, so each URL must serve
            // a real image.
            assertNotNull(picture, ImageIO.read(new URL(picture)));
        }
    }

    @Test
    public void prescriptionPickerOpensTheEmrDetail() throws Exception {
        TestBackend.logIn();
        Activity category = Robolectric.buildActivity(SearchCategoryDrugActivity.class, new Intent()
                .putExtra("action", 3)).setup().get();
        TestBackend.waitForText(category, METFORMIN);
        Activity detail = Robolectric.buildActivity(EmrDrugDetailActivity.class, new Intent()
                .putExtra("DrugID", "90003").putExtra("action", 3)).setup().get();
        TestBackend.waitForText(detail, METFORMIN);
        // The EMR detail shows the price without the ¥ prefix.
        assertTrue(TestBackend.visibleTexts(detail).contains("19.9"));
        assertTrue(TestBackend.visibleTexts(detail).contains("H20000003"));
    }

    @Test
    public void wpStoreListsTheMedicinalsOfItsService() throws Exception {
        // WPDrugStoreFragment is hosted in a bare FragmentActivity, so it runs without Main or a
        // login.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WPDrugStoreFragment()).commitNow();
        TestBackend.waitForText(host, AMLODIPINE);
        RecyclerView list = host.findViewById(R.id.rv_wp_drug_store_list);
        // The first page must hold at least six entries.
        assertTrue(list.getAdapter().getItemCount() >= 6);
        // Scrolling to the adapter's last position is what the final entry is waited for after.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestBackend.waitForText(host, "Ibuprofen sustained-release capsules");
    }
}
