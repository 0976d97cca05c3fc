/*
 * Tests paging of the hot news list against the local backend. One test logs in and reaches the
 * list from Home's "more"; the other hosts the list fragment in a bare FragmentActivity without
 * logging in. In both, page one shows the newest item but not an older one. Scrolling far past the
 * end triggers the page-two request, and the adapter count reaching 13 marks that page as loaded.
 */
package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.ui.fragment.HomeFeedTest;
import com.cysaria.health.doctor.ui.fragment.HomeFragment;
import com.cysaria.health.doctor.ui.fragment.questionsAndAnswers.HotspotFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot news list, reached from the Home tab's "more", paged by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseListTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void moreOpensTheHotNewsListWhosePageTwoLoadsOnScrolling() throws Exception {
        MainActivity main = (MainActivity) TestBackend.logIn();
        HomeFragment home = HomeFeedTest.home(main);
        // Home's feed must have loaded, shown by one of its news titles, before "more" is tapped.
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains("Diabetes screening week"), 15));
        home.getView().findViewById(R.id.tv_news_more).performClick();
        Activity list = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(list), list instanceof AdvertiseListActivity);

        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(list).contains("Diabetes screening week"), 15));
        assertTrue(TestBackend.visibleTexts(list).contains("热点"));
        // This item belongs to page two, so its absence proves only page one has loaded so far.
        assertFalse(TestBackend.visibleTexts(list).contains("Heat waves and heart patients"));

        // scrolling to the end asks for page two, which holds the two oldest items
        recyclerView.scrollBy(0, 100000);
        assertTrue(TestBackend.runUntil(() -> recyclerView.getAdapter().getItemCount() == 13, 15));
        // A second scroll brings the appended rows and the list's closing text into view. The 1 s
        // idle lets layout settle before the texts are read.
        recyclerView.scrollBy(0, 100000);
        TestBackend.runUntil(() -> false, 1);
        assertTrue(TestBackend.visibleTexts(list).contains("Heat waves and heart patients"));
        assertTrue(TestBackend.visibleTexts(list).contains("Antibiotics and the common cold"));
        assertTrue(TestBackend.visibleTexts(list).contains("没有更多数据了"));

        // Adapter position 11 is expected to hold the page-two item checked above. Clicking its
        // item view opens it in the web view screen, which shows the same title.
        recyclerView.findViewHolderForAdapterPosition(11).itemView.performClick();
        Activity page = TestBackend.follow(list, 5);
        assertTrue(page instanceof WebViewActivity);
        assertTrue(TestBackend.visibleTexts(page).contains("Heat waves and heart patients"));
    }

    /** The hot news fragment (which no screen hosts yet) pages through its own service the same way. */
    @Test
    public void hotspotFragmentLoadsPageTwoOnScrolling() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view synchronously, so the RecyclerView
        // can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HotspotFragment()).commitNow();
        RecyclerView recyclerView = host.findViewById(R.id.recyclerView);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(host).contains("Diabetes screening week"), 15));
        recyclerView.scrollBy(0, 100000);
        assertTrue(TestBackend.runUntil(() -> recyclerView.getAdapter().getItemCount() == 13, 15));
        recyclerView.scrollBy(0, 100000);
        TestBackend.runUntil(() -> false, 1);
        assertTrue(TestBackend.visibleTexts(host).contains("Heat waves and heart patients"));
    }
}
