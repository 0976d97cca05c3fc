package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Jobs 31–34: the knowledge Q&A, reached from Mine, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQATest {
    private static final String MORNING = "Why is my blood pressure higher in the morning?";
    private static final String EXERCISE = "Can I exercise with mild heart failure?";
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
        assertTrue(shows(feed, "共1个回答"));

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

    /** Logs in, opens the Mine tab and taps its 问答 row. */
    static Activity openQA() throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        TestBackend.runUntil(() -> main.findViewById(R.id.layout_qa_finding) != null, 5);
        main.findViewById(R.id.layout_qa_finding).performClick();
        return TestBackend.follow(main, 5);
    }

    static boolean shows(Activity screen, String... texts) throws Exception {
        return TestBackend.runUntil(() -> {
            List<String> shown = TestBackend.visibleTexts(screen);
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        }, 10);
    }

    /** Taps the list row that shows the given text. */
    static void tapRow(Activity screen, int list, String text) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (contains(row, text)) {
                row.performClick();
                return;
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
