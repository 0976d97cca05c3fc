/*
 * Drives the knowledge question-and-answer screens through Robolectric against TestBackend:
 * browsing and searching questions, reading answers with pictures, writing answers through drafts
 * with a picture and a link, and managing the doctor's own answers, likes and comments. Each test
 * starts from setUp, usually logs in through openQA, and moves between screens with
 * TestBackend.follow or by building an activity from a captured intent. Loading is asynchronous,
 * so checks go through shows, row and tapRow, which poll with TestBackend.runUntil. returnTo hands
 * a finished screen's result code and data to the screen that started it, so the caller can
 * refresh.
 */
package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.entity.AnswerManuscript;
import com.cysaria.health.doctor.ui.fragment.questionsAndAnswers.QAFindingFragment;
import com.cysaria.health.doctor.widget.richeditor.RichEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The knowledge Q&A, reached from Mine, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeQATest {
    /**
     * Rows are found by exact text, so these strings must match the questions and answers the
     * backend serves, character for character.
     */
    private static final String MORNING = "Why is my blood pressure higher in the morning?";
    private static final String EXERCISE = "Can I exercise with mild heart failure?";
    /**
     * PICTURED is the text of an answer whose row also carries a picture.
     */
    private static final String PICTURED = "Morning readings of 150/95 are common on waking.\n\n"
            + "Sit quietly for five minutes before you measure.";
    private static final String ASPIRIN = "Should I stop aspirin before a tooth extraction?";
    private static final String COFFEE = "Is coffee bad for my heart?";
    private static final String COFFEE_ANSWER = "Two or three cups a day are fine for most hearts.";
    private static final String SALT = "How much salt a day with high blood pressure?";

    /**
     * Runs before each test, because openQA and logIn need the backend started and permissions
     * granted.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Mine → 问答 shows the question feed; search keeps only the matches. */
    @Test
    public void browseAndSearchQuestions() throws Exception {
        Activity feed = openQA();
        assertTrue(feed instanceof QAFindingActivity);
        assertTrue(shows(feed, MORNING, EXERCISE, SALT));
        // The answer-count label must appear on the feed with its exact text.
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

    /** The question list fragment, which nothing hosts: it lists the questions and opens one. */
    @Test
    public void questionFragmentListsAndOpensQuestions() throws Exception {
        TestBackend.logIn();
        // A bare FragmentActivity hosts the fragment; commitNow adds it to the content view at
        // once, so its view exists before the checks.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QAFindingFragment()).commitNow();
        assertTrue(shows(host, MORNING, EXERCISE, SALT));
        tapRow(host, R.id.recyclerView, EXERCISE);
        Activity detail = TestBackend.follow(host, 5);
        assertTrue(detail instanceof NewQADetailActivity);
        assertTrue(shows(detail, EXERCISE, "Which kinds of exercise are safe?"));
    }

    /** A question opens with its content and its answers, rich text as plain text and picture. */
    @Test
    public void readAQuestionAndItsAnswers() throws Exception {
        Activity feed = openQA();
        assertTrue(shows(feed, MORNING));
        // The started intent is captured rather than followed, so that the same question can be
        // opened on two detail screens.
        tapRow(feed, R.id.recyclerView, MORNING);
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(NewQADetailActivity.class.getName(), opened.getComponent().getClassName());
        // the older detail screen, which nothing starts, takes the same question
        for (Class<? extends Activity> screen : Arrays.asList(NewQADetailActivity.class, QADetailActivity.class)) {
            // Each screen is built from a copy of the intent retargeted with setClass, so both
            // receive the same extras.
            Activity detail = Robolectric.buildActivity(screen, new Intent(opened).setClass(feed, screen)).setup().get();
            assertTrue(shows(detail, MORNING, "My readings are higher right after waking up.", "共2个回答",
                    "Lin Wei", "Chen Jing", PICTURED, "查看我的回答"));
            // row scrolls the list until the answer text shows and returns that row, whose picture
            // view must be visible.
            ImageView picture = row(detail, R.id.recyclerView, PICTURED).findViewById(R.id.weightImageView);
            assertEquals(View.VISIBLE, picture.getVisibility());
            // the seed's picture, fetched from the stand-in and fitted to its view, not the small grey placeholder
            assertTrue(TestBackend.runUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == picture.getWidth(), 10));
            // Only the newer screen opens the answer detail from a row; there the content must
            // hold exactly one ImageSpan whose drawable, once fetched, is as wide as the text
            // view.
            if (detail instanceof NewQADetailActivity) {
                tapRow(detail, R.id.recyclerView, PICTURED);
                TextView content = TestBackend.follow(detail, 5).findViewById(R.id.tv_answer_content);
                assertTrue(TestBackend.runUntil(() -> content.getText() instanceof Spanned && ((Spanned) content.getText())
                        .getSpans(0, content.length(), ImageSpan.class).length == 1, 10));
                ImageSpan shown = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0];
                assertTrue(TestBackend.runUntil(() -> shown.getDrawable().getBounds().width() == content.getWidth(), 10));
            }
        }

        // A question with no answers must show the empty-answer prompt and the answer action.
        tapRow(feed, R.id.recyclerView, EXERCISE);
        Activity unanswered = TestBackend.follow(feed, 5);
        assertTrue(shows(unanswered, EXERCISE, "暂无回答,发表一下你的见解吧", "去回答"));
    }

    /**
     * An empty answer is refused; what is typed is kept as a draft on leaving; the draft
     * goes on with a picture from the gallery and a link, and is published under its question.
     */
    @Test
    public void answerAQuestionFromADraftWithAPictureAndALink() throws Exception {
        Activity feed = openQA();
        assertTrue(shows(feed, SALT));
        tapRow(feed, R.id.recyclerView, SALT);
        Activity detail = TestBackend.follow(feed, 5);
        assertTrue(shows(detail, SALT, "去回答"));

        detail.findViewById(R.id.tv_answer_action).performClick();
        Activity editor = TestBackend.follow(detail, 5);
        assertTrue(editor instanceof NewSubmitAnswerActivity);
        // layout_right submits the answer; with nothing typed it must only show the refusal toast.
        editor.findViewById(R.id.layout_right).performClick();
        assertEquals("不能发表空内容的回答哦", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.richTextEditor)).setText("Keep it under five grams a day.");
        // Leaving with text typed opens a dialog; confirming it saves the draft, shows the saved
        // toast and finishes the editor.
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.runUntil(editor::isFinishing, 5));
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        // The editor's result is handed back so the detail screen switches its action label to the
        // draft form.
        returnTo(detail, editor);
        assertTrue(shows(detail, "去回答(草稿)"));

        detail.findViewById(R.id.tv_answer_action).performClick();
        editor = TestBackend.follow(detail, 5);
        EditText text = editor.findViewById(R.id.richTextEditor);
        assertEquals("Keep it under five grams a day.", text.getText().toString());
        editor.findViewById(R.id.iv_choose_local_photo_action).performClick();
        // The gallery intent is captured and answered with one picture path in the PHOTOS extra,
        // as the picker would answer it.
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PHOTOS", new ArrayList<>(Arrays.asList(picture(editor)))));
        editor.findViewById(R.id.iv_add_link_action).performClick();
        // The link dialog may not exist right after the click, so the test waits until the latest
        // dialog has the complete button.
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete) != null, 5);
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.et_link_url)).setText("example.org/salt");
        ((EditText) link.findViewById(R.id.et_link_alt)).setText("Salt guide");
        link.findViewById(R.id.tv_complete).performClick();
        // The inserted picture must be the only one and exactly as wide as the editor's content
        // area.
        assertTrue(fitsItsText(text));
        // saved again with its picture and link, the draft opens with the picture as wide as the text
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.runUntil(editor::isFinishing, 5));
        returnTo(detail, editor);
        assertTrue(shows(detail, "去回答(草稿)"));
        detail.findViewById(R.id.tv_answer_action).performClick();
        editor = TestBackend.follow(detail, 5);
        EditText draft = editor.findViewById(R.id.richTextEditor);
        // The picture and link come after the typed text, so the check uses startsWith rather than
        // equals.
        assertTrue(draft.getText().toString().startsWith("Keep it under five grams a day."));
        assertTrue(TestBackend.runUntil(() -> fitsItsText(draft), 5));
        editor.findViewById(R.id.layout_right).performClick();
        // editor is reassigned further down, so a separate local is used in the method reference.
        Activity submitted = editor;
        assertTrue(TestBackend.runUntil(submitted::isFinishing, 15));
        assertEquals("发表回答完成", ShadowToast.getTextOfLatestToast());

        // After publishing, the question shows one answer by this doctor and the label that opens
        // it.
        returnTo(detail, editor);
        assertTrue(shows(detail, "共1个回答", "Lin Wei", "查看我的回答"));
        openMyAnswer(detail);
        // 回答详情 laid out only after both its contents (the one handed in, the one reloaded) have come
        ActivityController<NewAnswerDetailActivity> mine = Robolectric.buildActivity(NewAnswerDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).create();
        // The activity is only created, not started, so the watcher is in place before the two
        // content updates arrive.
        TextView content = mine.get().findViewById(R.id.tv_answer_content);
        // A one-element array lets the anonymous watcher count changes from inside.
        int[] contents = new int[1];
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contents[0]++;
            }
        });
        // Exactly two changes are expected: the content passed in the intent and the content
        // reloaded from the server.
        assertTrue(TestBackend.runUntil(() -> contents[0] == 2, 10));
        assertTrue(content.getText().toString().contains("Salt guide"));
        // Only now is the screen started and made visible, which gives the text view a width for
        // the picture to fit.
        mine.start().resume().visible();
        // the picture itself, fetched and as wide as the text, not the framework's small placeholder
        assertTrue(TestBackend.runUntil(() -> content.getWidth() > 0 && ((Spanned) content.getText()).getSpans(0,
                content.length(), ImageSpan.class)[0].getDrawable().getBounds().width() == content.getWidth(), 5));
        Spanned published = (Spanned) content.getText();
        String picture = published.getSpans(0, published.length(), ImageSpan.class)[0].getSource();
        // The picture has been uploaded: its source sits under the image attachment path of the
        // server named by the cysaria.server system property.
        assertTrue(picture, picture.startsWith(System.getProperty("cysaria.server") + "/health/attachment/image/"));
        // Reading one byte from the URL checks that the server actually serves the uploaded image.
        try (InputStream served = new URL(picture).openStream()) {
            assertTrue(served.read() >= 0);
        }
        assertEquals("http://example.org/salt", published.getSpans(0, published.length(), URLSpan.class)[0].getURL());
    }

    /** A draft keeps its heading and lists when reopened; a list grown by typing loses only the item turned off. */
    @Test
    public void aDraftKeepsItsHeadingAndListsAndOneListItemIsTurnedOff() throws Exception {
        TestBackend.logIn();
        // The draft holds a heading, an ordered list, an unordered list and a div, and it is
        // passed as an extra so the editor opens with it.
        AnswerManuscript draft = new AnswerManuscript();
        draft.setAnswerContent("<h1>Salt</h1><ol><li>Less bread</li><li>No soy sauce</li></ol><ul><li>Fresh food</li></ul><div>Ask me</div>");
        Activity editor = Robolectric.buildActivity(NewSubmitAnswerActivity.class, new Intent().putExtra("extra_question_id", "1")
                .putExtra("extra_question_title", SALT).putExtra("extra_has_answer_manuscript", draft)).setup().get();
        RichEditor text = editor.findViewById(R.id.richTextEditor);
        // The editor must give back the draft's HTML unchanged.
        assertEquals(draft.getAnswerContent(), text.getHtml());

        // The field is cleared, the ordered list is turned on, and three lines are typed, so each
        // line becomes a list item.
        text.setText("");
        editor.findViewById(R.id.iv_font_select_action).performClick();
        View orderedList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_font_ordered_list);
        orderedList.performClick();
        text.append("Less bread\nNo soy sauce\nFresh food");
        // Position 12 lies in the second line: "Less bread" is 10 characters and its newline is at
        // 10, so the second line starts at 11; turning the list off there splits the list around a
        // div.
        text.setSelection(12);
        orderedList.performClick();
        assertEquals("<ol><li>Less bread</li></ol><div>No soy sauce</div><ol><li>Fresh food</li></ol>", text.getHtml());
    }

    /**
     * My answers open from the feed's title; an answer is liked once only, its comments
     * refuse an empty one, take a new one and lose it again; the answer is deleted from the list.
     */
    @Test
    public void manageMyAnswerItsLikesAndComments() throws Exception {
        Activity feed = openQA();
        // Tapping the feed's title opens MyAnswersActivity.
        feed.findViewById(R.id.title_bar_title_layout).performClick();
        Activity mine = TestBackend.follow(feed, 5);
        assertTrue(mine instanceof MyAnswersActivity);
        assertTrue(TestBackend.runUntil(() -> row(mine, R.id.recyclerView, MORNING) != null, 10));
        assertTrue(row(mine, R.id.recyclerView, COFFEE_ANSWER) != null);
        TextView total = mine.findViewById(R.id.tv_total_answer_count);
        // The total is read by deleting every non-digit from the label, so a label holding 12
        // among other characters gives 12; it is compared after the deletion.
        int count = Integer.parseInt(total.getText().toString().replaceAll("\\D", ""));

        tapRow(mine, R.id.recyclerView, COFFEE);
        Activity answer = TestBackend.follow(mine, 5);
        assertTrue(answer instanceof AnswerDetailActivity);
        assertTrue(shows(answer, COFFEE, "Lin Wei", COFFEE_ANSWER, "赞同 2", "评论 2"));
        // The first like raises the count from 2 to 3; a second like must fail with the error
        // toast instead of counting again.
        answer.findViewById(R.id.tv_answer_like).performClick();
        assertTrue(shows(answer, "赞同 3"));
        answer.findViewById(R.id.tv_answer_like).performClick();
        assertTrue(TestBackend.runUntil(() -> "操作失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10));
        answer.findViewById(R.id.tv_answer_oppose).performClick();
        // Waiting for at least two toasts and then asserting exactly two shows that the oppose
        // click produced one toast and that nothing else produced another.
        TestBackend.runUntil(() -> ShadowToast.shownToastCount() >= 2, 10);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(shows(answer, "赞同 3"));

        answer.findViewById(R.id.tv_answer_comments).performClick();
        Activity comments = TestBackend.follow(answer, 5);
        assertTrue(shows(comments, "Does tea count too?", "Zhang San", "Decaf is my choice."));
        // Sending with an empty field must only show the empty-comment toast.
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals("没有评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_comment_content)).setText("Tea has less caffeine.");
        comments.findViewById(R.id.btn_send).performClick();
        assertTrue(shows(comments, "Tea has less caffeine.", "Lin Wei(我)", "Does tea count too?"));
        // The new comment's option button opens a popup; its first item, at position 0, deletes
        // the comment once the dialog is confirmed.
        row(comments, R.id.recyclerView, "Tea has less caffeine.").findViewById(R.id.iv_option).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a group that holds the list as its
        // first child.
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) ((ViewGroup) menu).getChildAt(0);
        items.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestBackend.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(TestBackend.runUntil(() -> !TestBackend.visibleTexts(comments).contains("Tea has less caffeine."), 10));
        assertTrue(shows(comments, "Does tea count too?", "Decaf is my choice."));
        // The comments screen is finished and its result handed back, so the answer screen
        // refreshes its comment count.
        comments.finish();
        returnTo(answer, comments);
        assertTrue(shows(answer, "评论 2"));

        // Deleting finishes the answer screen; after the result is handed back, the COFFEE row
        // disappears and the total drops by one.
        answer.findViewById(R.id.tv_answer_delete).performClick();
        assertTrue(TestBackend.runUntil(answer::isFinishing, 10));
        returnTo(mine, answer);
        assertTrue(TestBackend.runUntil(() -> row(mine, R.id.recyclerView, COFFEE) == null, 10));
        assertTrue(row(mine, R.id.recyclerView, MORNING) != null);
        assertEquals("总共有" + (count - 1) + "个回答", total.getText().toString());
    }

    /**
     * On the older screens: the older question screen hands its question to the editor;
     * the older editor, which nothing starts, refuses an empty answer and publishes text with a
     * picture, which the older question screen then offers as the doctor's own.
     */
    @Test
    public void answerOnTheOlderScreens() throws Exception {
        Activity feed = openQA();
        tapRow(feed, R.id.recyclerView, ASPIRIN);
        Intent opened = shadowOf(feed).getNextStartedActivity();
        // The question opens on QADetailActivity from a copy of the feed's captured intent.
        Activity question = Robolectric.buildActivity(QADetailActivity.class,
                new Intent(opened).setClass(feed, QADetailActivity.class)).setup().get();
        assertTrue(shows(question, ASPIRIN, "去回答"));
        question.findViewById(R.id.tv_answer_action).performClick();
        Activity newer = TestBackend.follow(question, 5);
        assertTrue(newer instanceof NewSubmitAnswerActivity);
        // The newer editor that the older screen starts must stay open, because its intent is
        // reused for the older editor.
        assertFalse(newer.isFinishing());

        // SubmitAnswerActivity is built from a copy of that intent so that it gets the same
        // question extras.
        Activity editor = Robolectric.buildActivity(SubmitAnswerActivity.class, new Intent(newer.getIntent())
                .setClass(feed, SubmitAnswerActivity.class)).setup().get();
        editor.findViewById(R.id.layout_right).performClick();
        assertEquals("不能发表空内容的回答哦", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.richTextEditor)).setText("Ask your dentist to stop the bleeding well; keep aspirin.");
        editor.findViewById(R.id.iv_choose_local_photo_action).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PHOTOS", new ArrayList<>(Arrays.asList(picture(editor)))));
        editor.findViewById(R.id.layout_right).performClick();
        assertTrue(TestBackend.runUntil(editor::isFinishing, 15));
        assertEquals("发表回答完成", ShadowToast.getTextOfLatestToast());

        // The older question screen reloads when it gets an OK result for the intent it started.
        shadowOf(question).receiveResult(newer.getIntent(), Activity.RESULT_OK, null);
        String published = "Ask your dentist to stop the bleeding well; keep aspirin.";
        assertTrue(shows(question, "共1个回答", published, "查看我的回答"));
        // The published row must show its picture view.
        assertEquals(View.VISIBLE, row(question, R.id.recyclerView, published).findViewById(R.id.weightImageView).getVisibility());
        openMyAnswer(question);
        assertTrue(TestBackend.follow(question, 5) instanceof AnswerDetailActivity);
    }

    /** Hands the result of a finished screen to the one that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // The finished screen's own intent serves as the request, together with the result code
        // and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps "查看我的回答" until it opens: the doctor's own answer loads after the label shows. */
    static void openMyAnswer(Activity question) throws Exception {
        // Each poll ends once a started activity is captured; otherwise it clicks again, and a
        // click with no listener also ends the wait, because performClick then returns false.
        TestBackend.runUntil(() -> shadowOf(question).peekNextStartedActivity() != null
                || !question.findViewById(R.id.tv_answer_action).performClick(), 20);
    }

    /** A small picture file, as the gallery hands it on. */
    static String picture(Activity screen) throws Exception {
        // A 40 by 30 ARGB PNG is written into the screen's files directory, and its absolute path
        // is returned in the same form as a gallery pick.
        File file = new File(screen.getFilesDir(), "salt.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Whether the editor's one picture is as wide as its text, between the paddings. */
    static boolean fitsItsText(EditText editor) {
        ImageSpan[] pictures = editor.getText().getSpans(0, editor.length(), ImageSpan.class);
        // The drawable's bounds width must equal the view width minus the left and right padding,
        // and the editor must hold exactly one picture.
        return pictures.length == 1 && pictures[0].getDrawable().getBounds().width()
                == editor.getWidth() - editor.getPaddingLeft() - editor.getPaddingRight();
    }

    /** Logs in, opens the Mine tab and taps its 问答 row. */
    static Activity openQA() throws Exception {
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tab_mine).performClick();
        // The Mine tab's row may not exist right after the click, so the test waits for it before
        // tapping.
        TestBackend.runUntil(() -> main.findViewById(R.id.layout_qa_finding) != null, 5);
        main.findViewById(R.id.layout_qa_finding).performClick();
        return TestBackend.follow(main, 5);
    }

    /**
     * Returns true once every given text is visible within the limit of 10; on failure it prints
     * what was visible and leaves the assertion to the caller.
     */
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
    static void tapRow(Activity screen, int list, String text) throws Exception {
        // The array lets the lambda keep the row it found; if no row shows the text in time, the
        // assertion fails the test.
        View[] row = new View[1];
        assertTrue("no row shows " + text, TestBackend.runUntil(() -> (row[0] = row(screen, list, text)) != null, 10));
        row[0].performClick();
    }

    /** The list row that shows the given text, scrolled to; null when no row shows it. */
    static View row(Activity screen, int list, String text) throws Exception {
        // Scrolls to each adapter position in turn so that recycled rows come into view, giving
        // each position a limit of 1; it returns the first child holding the text, and null after
        // the last position or at once for an empty adapter.
        RecyclerView rows = screen.findViewById(list);
        View[] found = new View[1];
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            rows.scrollToPosition(position);
            if (TestBackend.runUntil(() -> (found[0] = shown(rows, text)) != null, 1)) {
                return found[0];
            }
        }
        return null;
    }

    /**
     * Looks only at the children attached at this moment, so the row has to be scrolled into view
     * first.
     */
    private static View shown(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (contains(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first search for a TextView whose whole text equals the given text; a partial match
     * does not count.
     */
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
