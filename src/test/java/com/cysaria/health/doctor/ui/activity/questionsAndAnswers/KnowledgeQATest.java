package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Jobs 31–34: the knowledge Q&A, reached from Mine, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQATest {
    private static final String MORNING = "Why is my blood pressure higher in the morning?";
    private static final String EXERCISE = "Can I exercise with mild heart failure?";
    private static final String PICTURED = "Morning readings of 150/95 are common on waking.\n\n"
            + "Sit quietly for five minutes before you measure.";
    private static final String SALT = "How much salt a day with high blood pressure?";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Job 31: Mine → 问答 shows the question feed; search keeps only the matches. */
    @Test
    public void browseAndSearchQuestions() throws Exception {
        Activity feed = openQA();
        assertTrue(feed instanceof QAFindingActivity);
        assertTrue(shows(feed, MORNING, EXERCISE, SALT));
        assertTrue(shows(feed, "共2个回答"));

        feed.findViewById(R.id.layout_right).performClick();
        Activity search = TestBackend.follow(feed, 5);
        assertTrue(search instanceof SearchQAActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("blood pressure");
        search.findViewById(R.id.layout_search).performClick();
        assertTrue(shows(search, MORNING, SALT));
        assertFalse(TestBackend.visibleTexts(search).contains(EXERCISE));

        ((EditText) search.findViewById(R.id.et_search)).setText("insulin pump");
        search.findViewById(R.id.layout_search).performClick();
        assertTrue(shows(search, "没有搜索到相关问题"));
        assertFalse(TestBackend.visibleTexts(search).contains(MORNING));
    }

    /** Job 32: a question opens with its content and its answers, rich text as plain text and picture. */
    @Test
    public void readAQuestionAndItsAnswers() throws Exception {
        Activity feed = openQA();
        assertTrue(shows(feed, MORNING));
        tapRow(feed, R.id.recyclerView, MORNING);
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(NewQADetailActivity.class.getName(), opened.getComponent().getClassName());
        // the older detail screen, which nothing starts, takes the same question
        for (Class<? extends Activity> screen : Arrays.asList(NewQADetailActivity.class, QADetailActivity.class)) {
            Activity detail = Robolectric.buildActivity(screen, new Intent(opened).setClass(feed, screen)).setup().get();
            assertTrue(shows(detail, MORNING, "My readings are higher right after waking up.", "共2个回答",
                    "Lin Wei", "Chen Jing", PICTURED, "查看我的回答"));
            assertEquals(View.VISIBLE, row(detail, R.id.recyclerView, PICTURED).findViewById(R.id.weightImageView).getVisibility());
        }

        tapRow(feed, R.id.recyclerView, EXERCISE);
        Activity unanswered = TestBackend.follow(feed, 5);
        assertTrue(shows(unanswered, EXERCISE, "暂无回答,发表一下你的见解吧", "去回答"));
    }

    /** Logs in, opens the Mine tab and taps its 问答 row. */
    static Activity openQA() throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        TestBackend.runUntil(() -> main.findViewById(R.id.layout_qa_finding) != null, 5);
        main.findViewById(R.id.layout_qa_finding).performClick();
        return TestBackend.follow(main, 5);
    }

    static boolean shows(Activity screen, String... texts) throws Exception {
        boolean found = TestBackend.runUntil(() -> {
            List<String> shown = TestBackend.visibleTexts(screen);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        }, 10);
        if (!found) {
            System.out.println(screen.getClass().getSimpleName() + " shows " + TestBackend.visibleTexts(screen));
        }
        return found;
    }

    /** Taps the list row that shows the given text. */
    static void tapRow(Activity screen, int list, String text) {
        row(screen, list, text).performClick();
    }

    static View row(Activity screen, int list, String text) {
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (contains(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
