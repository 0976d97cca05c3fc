/*
 * Logs in, locates the Home tab's fragment inside Main and checks its content against the
 * backend's seeded content: a first page of hot news, a two-page carousel, the activity banner's
 * image and, after a refresh, the courses. It then opens a news item, the banner, the course list
 * and a course. For each page it checks the screen's title and URL, and for the news item and the
 * course it fetches the served HTML over HTTP. The home helper is public so that other tests can
 * reach the same fragment.
 */
package com.cysaria.health.doctor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.ui.activity.AdvertiseListActivity;
import com.cysaria.health.doctor.ui.activity.MainActivity;
import com.cysaria.health.doctor.ui.activity.VideoWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/** The home feed (Main's Home tab) against the backend stand-in's news. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void homeShowsTheSeedNewsAndCoursesAndOpensTheirPages() throws Exception {
        MainActivity main = (MainActivity) TestBackend.logIn();
        HomeFragment home = home(main);
        // runUntil returns whether its condition became true, so its result is asserted.
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains("Diabetes screening week"), 15));
        List<String> texts = TestBackend.visibleTexts(main);
        // the ten newest hot news; the eleventh is on page two, reached through "more"
        assertTrue(texts.contains("Guideline update on hypertension"));
        assertTrue(texts.contains("Sleep and blood pressure"));
        // The eleventh news item is absent, which shows the first page holds only ten.
        assertFalse(texts.contains("Heat waves and heart patients"));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.tv_news_more).getVisibility());
        ViewPager carousel = home.getView().findViewById(R.id.viewPager);
        assertEquals(2, carousel.getAdapter().getCount());
        // the activity banner's picture, fetched from the stand-in
        ImageView banner = home.getView().findViewById(R.id.img_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner has no drawable until its image has been fetched and set.
        assertTrue(TestBackend.runUntil(() -> banner.getDrawable() != null, 10));

        // courses show for a verified doctor: once Mine has checked the audit, a pull refreshes
        assertTrue(TestBackend.runUntil(DoctorHelper::isDoctorActive, 15));
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(main).contains("Course: reading chest X-rays"), 15));
        assertTrue(TestBackend.visibleTexts(main).contains("Course: heart failure basics"));

        RecyclerView news = home.getView().findViewById(R.id.recyclerView);
        // Position 0 is the newest news item, the one whose title the opened page must show; the
        // holder exists only because the list has been laid out.
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity page = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(page), page instanceof WebViewActivity);
        assertTrue(TestBackend.visibleTexts(page).contains("Diabetes screening week"));
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL begins with the cysaria.server property, so the page comes from the test
        // backend that read fetches from.
        assertTrue(url, url.startsWith(System.getProperty("cysaria.server")));
        assertTrue(read(url).contains("<h1>Diabetes screening week</h1>"));

        // the activity banner's page carries the doctor's token
        banner.performClick();
        Activity bannerPage = TestBackend.follow(main, 5);
        assertTrue(TestBackend.visibleTexts(bannerPage).contains("Online case contest"));
        String bannerUrl = shadowOf((WebView) bannerPage.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the URL's path and account parameters are checked; the token's value after
        // tokenValue= is not compared.
        assertTrue(bannerUrl, bannerUrl.contains("/news/n6.html?accId=10001&tokenKey=10001&tokenValue="));

        // the courses' "more" opens the course list
        home.getView().findViewById(R.id.tv_course_more).performClick();
        Activity courseList = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(courseList), courseList instanceof AdvertiseListActivity);
        assertTrue(TestBackend.runUntil(() -> TestBackend.visibleTexts(courseList).contains("Course: heart failure basics"), 10));
        // The list screen also shows its own heading beside the courses.
        assertTrue(TestBackend.visibleTexts(courseList).containsAll(Arrays.asList("课堂", "Course: reading chest X-rays")));

        RecyclerView courses = home.getView().findViewById(R.id.horizontal_recyclerView);
        // Position 0 of the horizontal list is the course that the video screen must show.
        courses.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity video = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(video), video instanceof VideoWebViewActivity);
        assertTrue(TestBackend.visibleTexts(video).contains("Course: reading chest X-rays"));
        String videoUrl = shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(read(videoUrl).contains("<h1>Course: reading chest X-rays</h1>"));
    }

    /**
     * Searches Main's fragment manager for the Home tab's fragment. If none is attached, it fails
     * the calling test with an AssertionError.
     */
    public static HomeFragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static String read(String url) throws Exception {
        // try-with-resources closes the connection's stream even when reading fails, and the body
        // is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
