/*
 * Robolectric tests that drive the doctor app from the login screen through Main's Mine tab into
 * the profile screens, against a TestBackend started before each test. The shared helpers log in
 * with the real form, open screens by clicking and take over the screen each click starts through
 * TestBackend.follow. They also hand results back between screens and fake the gallery and cropper
 * steps with real image files. Waits go through TestBackend.runUntil, which polls a condition with
 * a bound given as its second argument. The tests rely on the backend's seeded accounts, one
 * verified and one refused, and on their seeded prices, counts, evaluations and rewards.
 */
package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.auth.DoctorHelper;
import com.cysaria.health.doctor.widget.TagGroup;
import com.cysaria.telegramgallery.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The doctor's profile from Main's Mine tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {

    /**
     * Each test starts the backend and grants permissions anew.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Logs in through the login screen and opens Main's Mine tab. */
    static MainActivity mine(String mobile) throws Exception {
        // Main is built from the intent the login started, so it gets whatever extras the login
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(mobile)).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        return main;
    }

    /** Logs in through the login screen; the intent of Main that the login then starts. */
    private static Intent logIn(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // Each started activity is popped, and any that is not Main is skipped. The one-element
        // array lets the lambda hand the intent out.
        assertTrue(TestBackend.runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()), 20));
        return next[0];
    }

    /** Mine of the verified seed doctor, once it has checked the verification and loaded the department. */
    static MainActivity verifiedMine() throws Exception {
        MainActivity main = mine("13800000001");
        // The wait's result is not checked here; the tests' own assertions catch a profile that
        // never loads.
        TestBackend.runUntil(() -> DoctorHelper.isDoctorActive() && "心血管内科".equals(text(main, R.id.tv_laboratory)), 15);
        return main;
    }

    static Activity homePage(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_home_page).performClick();
        Activity home = TestBackend.follow(main, 5);
        // The message names the screen actually opened when it is the wrong one.
        assertTrue(String.valueOf(home), home instanceof HomePageActivity);
        return home;
    }

    /** Clicks the row of a list that shows the text. */
    static void clickRow(RecyclerView list, String text) throws Exception {
        TestBackend.runUntil(() -> {
            // Layout is forced only while the list is unmeasured or asks for layout, at a 480×800
            // screen size.
            if (list.getWidth() == 0 || list.isLayoutRequested()) {
                // a popup window's views are not laid out under Robolectric: lay them out as a screen would
                View root = list.getRootView();
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
            }
            // The search repeats until the row's text is found or the wait runs out.
            return find(list, text) != null;
        }, 5);
        View label = find(list, text);
        // The text view itself may carry no listener, so the click goes to the nearest ancestor
        // that has one.
        while (!label.hasOnClickListeners()) {
            label = (View) label.getParent();
        }
        label.performClick();
    }

    /**
     * Depth-first, returning the first match in child order.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the screen a click opened for a result, lets the user act on it, and hands its result back. */
    static Activity pickOn(Activity from, Consumer<Activity> act) throws Exception {
        Activity picker = TestBackend.follow(from, 5);
        act.accept(picker);
        // The act must finish the picker, or no result can be handed back.
        assertTrue(String.valueOf(picker), picker.isFinishing());
        TestBackend.returnResult(picker, from);
        return picker;
    }

    /** In the photo source dialog just opened, picks a photo from the gallery; returns its file. */
    static File pickPhoto(Activity screen) throws Exception {
        // The dialog's first button starts the gallery for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_first).performClick();
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        TestBackend.runUntil(() -> (gallery[0] = shadowOf(screen).getNextStartedActivityForResult()) != null, 5);
        assertEquals(GalleryActivity.class.getName(), gallery[0].intent.getComponent().getClassName());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        // A real 60×40 blue JPEG is written, so code that decodes or uploads the file gets a valid
        // image.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery's answer is a one-path list under PHOTOS.
        shadowOf(screen).receiveResult(gallery[0].intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PHOTOS", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        return photo;
    }

    /** Picks a photo in the dialog just opened, crops it, and waits for the doctor's avatar to become its upload. */
    static String pickAndCropAvatar(Activity screen) throws Exception {
        String before = App.getInstance().getDoctor().getAvatar();
        File photo = pickPhoto(screen);
        // Picking a photo starts a crop for a result. The test does the cropper's work by copying
        // the photo to the output URI the crop intent names.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Uploaded avatars are expected under this path on the server named by the cysaria.server
        // system property.
        String uploads = System.getProperty("cysaria.server") + "/health/attachment/image/temp/";
        // The avatar changes only after the upload answers.
        TestBackend.runUntil(() -> !App.getInstance().getDoctor().getAvatar().equals(before), 15);
        String url = App.getInstance().getDoctor().getAvatar();
        assertTrue(url, url.startsWith(uploads) && !url.equals(before));
        return url;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Main's Mine tab shows the verified seed doctor with title and department (its laboratory looked up by code). */
    @Test
    public void mineShowsTheVerifiedDoctorWithTitleAndDepartment() throws Exception {
        MainActivity main = verifiedMine();
        assertEquals("心血管内科", text(main, R.id.tv_laboratory));
        assertEquals("Lin Wei", text(main, R.id.tv_name));
        assertEquals("Attending physician", text(main, R.id.tv_positional_title));
        assertEquals(View.GONE, main.findViewById(R.id.tv_verify_result).getVisibility());
    }

    /** A closed type is opened with a price from Mine's row; Mine then shows the saved price. */
    @Test
    public void openVideoConsultationWithAPrice() throws Exception {
        MainActivity main = verifiedMine();
        // The video type starts closed, while the image type has a seeded price of 20.0.
        TestBackend.runUntil(() -> "未开通".equals(text(main, R.id.tv_video_consultation_type_price)), 15);
        assertEquals("20.0 元/次", text(main, R.id.tv_image_consultation_type_price));
        main.findViewById(R.id.layout_consultation_type_video).performClick();
        Activity edit = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(edit), edit instanceof UpdateOpenConsultationTypeActivity);
        // A closed type offers only the open button, not the update button.
        assertEquals(View.GONE, edit.findViewById(R.id.btn_update).getVisibility());

        ((EditText) edit.findViewById(R.id.et_price)).setText("60");
        edit.findViewById(R.id.btn_open_or_close).performClick();
        TestBackend.runUntil(edit::isFinishing, 15);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The edit screen's own intent is fed back as the result Main waits for, which makes Mine
        // reload the prices.
        shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        TestBackend.runUntil(() -> "60.0 元/次".equals(text(main, R.id.tv_video_consultation_type_price)), 15);
        assertEquals("60.0 元/次", text(main, R.id.tv_video_consultation_type_price));
    }

    /** An empty price and one above 10000 are refused on the screen. */
    @Test
    public void consultationPriceRefusals() throws Exception {
        MainActivity main = verifiedMine();
        TestBackend.runUntil(() -> "20.0 元/次".equals(text(main, R.id.tv_image_consultation_type_price)), 15);
        main.findViewById(R.id.layout_consultation_type_image).performClick();
        Activity edit = TestBackend.follow(main, 5);
        // The edit screen opens holding the current price.
        assertEquals("20.0", text(edit, R.id.et_price));

        ((EditText) edit.findViewById(R.id.et_price)).setText("");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_price)).setText("10001");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("价格不能超过10000", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the screen open.
        assertFalse(edit.isFinishing());
    }

    /** The home page from Mine shows the doctor, score, counters, skills and introduction; Mine's QR item shows the code. */
    @Test
    public void homePageShowsProfileScoreCountersAndSkills() throws Exception {
        MainActivity main = verifiedMine();
        Activity home = homePage(main);
        // Score, skills and counters load separately, so the test waits for all three.
        TestBackend.runUntil(() -> "9.0".equals(text(home, R.id.tv_score))
                && TestBackend.visibleTexts(home).contains("冠心病")
                && text(home, R.id.tv_comment_count).startsWith("12"), 15);
        assertEquals("Lin Wei", text(home, R.id.tv_name));
        assertEquals("Attending physician\t心血管内科", text(home, R.id.tv_post_and_laboratory));
        assertEquals("City General Hospital", text(home, R.id.tv_hospital));
        assertEquals("9.0", text(home, R.id.tv_score));
        assertEquals("3\n心意", text(home, R.id.tv_reward_count));
        assertEquals("12\n评价", text(home, R.id.tv_comment_count));
        // The consultation count is checked only as a positive number followed by its label.
        assertTrue(text(home, R.id.tv_consultation_count).matches("[1-9][0-9]*\n个人咨询"));
        assertTrue(TestBackend.visibleTexts(home).containsAll(Arrays.asList("高血压",
                "冠心病", App.getInstance().getDoctor().getDescription())));

        main.findViewById(R.id.layout_qr_code).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        ImageView code = qr.findViewById(R.id.img_pic);
        // The QR bitmap arrives after the dialog opens.
        TestBackend.runUntil(() -> code.getDrawable() != null, 10);
        assertTrue(qr.isShowing());
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    /** A photo picked for the avatar is cropped, uploaded and becomes the doctor's avatar. */
    @Test
    public void homePageAvatarIsReplacedByAPickedPhoto() throws Exception {
        MainActivity main = verifiedMine();
        Activity home = homePage(main);
        home.findViewById(R.id.img_photo).performClick();
        String url = pickAndCropAvatar(home);
        // The URL is fetched for real, so the backend must serve the upload as a JPEG.
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());
    }

    /** The details from Mine show the verified doctor; a bad email is refused, a good one saved. */
    @Test
    public void detailsShowTheDoctorAndSaveANewEmail() throws Exception {
        MainActivity main = verifiedMine();
        main.findViewById(R.id.tv_patient_info).performClick();
        Activity details = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(details), details instanceof UpdateUserInfoActivity);
        TestBackend.runUntil(() -> "审核通过".equals(text(details, R.id.tv_verify_result)), 10);
        assertEquals("13800000001", text(details, R.id.tv_phone));
        assertEquals("审核通过", text(details, R.id.tv_verify_result));
        assertTrue(TestBackend.visibleTexts(details).containsAll(Arrays.asList("Lin Wei", "110101198004120011",
                "City General Hospital", "心血管内科", "Attending physician", "lin.wei@example.com",
                App.getInstance().getDoctor().getDescription())));

        details.findViewById(R.id.layout_email).performClick();
        Activity edit = TestBackend.follow(details, 5);
        ((EditText) edit.findViewById(R.id.editText)).setText("not-an-email");
        edit.findViewById(R.id.layout_right).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.editText)).setText("wei.lin@example.org");
        edit.findViewById(R.id.layout_right).performClick();
        assertTrue(edit.isFinishing());
        // The result goes back to the details screen, which then shows the saved address.
        TestBackend.returnResult(edit, details);
        TestBackend.runUntil(() -> "wei.lin@example.org".equals(text(details, R.id.tv_email)), 10);
        assertEquals("wei.lin@example.org", text(details, R.id.tv_email));
    }

    /** Patients' evaluations from Mine, newest first, ten a page; scrolling down loads the rest. */
    @Test
    public void evaluationsArePagedNewestFirst() throws Exception {
        MainActivity main = verifiedMine();
        main.findViewById(R.id.layout_doctor_comment).performClick();
        Activity comments = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(comments), comments instanceof DoctorCommentActivity);
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // The list grows after the first page loads; its count is then pinned at 11.
        TestBackend.runUntil(() -> list.getAdapter().getItemCount() > 10, 15);
        assertEquals(11, list.getAdapter().getItemCount());
        List<String> texts = TestBackend.visibleTexts(comments);
        assertTrue(texts.toString(), texts.indexOf("Quick and careful answers.") >= 0
                && texts.indexOf("Quick and careful answers.") < texts.indexOf("Clear advice, my readings are better now."));
        assertTrue(texts.contains("Zhang San"));

        // Scrolling far past the bottom asks for the next page, bringing the count to 13.
        list.scrollBy(0, 100000);
        TestBackend.runUntil(() -> list.getAdapter().getItemCount() == 13, 15);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /** The reward records from the home page, newest first, with the paid amounts. */
    @Test
    public void rewardRecordsFromTheHomePage() throws Exception {
        MainActivity main = verifiedMine();
        Activity home = homePage(main);
        home.findViewById(R.id.tv_reward_count).performClick();
        Activity rewards = TestBackend.follow(home, 5);
        assertTrue(String.valueOf(rewards), rewards instanceof RewardRecordActivity);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(rewards).contains("+2.00"), 15);
        List<String> texts = TestBackend.visibleTexts(rewards);
        // A smaller index means higher on screen, so ascending indexes mean newest first.
        assertTrue(texts.toString(), texts.indexOf("+5.00") < texts.indexOf("+10.00") && texts.indexOf("+10.00") < texts.indexOf("+2.00"));
        // Without this check a missing +5.00 (index -1) would still pass the ordering above.
        assertTrue(texts.indexOf("+5.00") >= 0);
    }

    /** The home page's editor replaces the avatar, saves a new introduction and an added skill; the home page shows them. */
    @Test
    public void editIntroductionAndSkillsFromTheHomePage() throws Exception {
        MainActivity main = verifiedMine();
        Activity home = homePage(main);
        home.findViewById(R.id.tv_edit).performClick();
        Activity edit = TestBackend.follow(home, 5);
        assertTrue(String.valueOf(edit), edit instanceof UserInfoEditActivity);
        TagGroup tags = edit.findViewById(R.id.tagGroup);
        TestBackend.runUntil(() -> tags.getTags().length == 2, 10);
        assertEquals(Arrays.asList("高血压", "冠心病"), Arrays.asList(tags.getTags()));
        assertEquals("Heart disease and high blood pressure.", text(edit, R.id.editText));
        // Eleven seconds of main-looper time pass, so a delayed failure toast for the skills would
        // have appeared.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS);
        assertFalse("获取擅长技能失败".equals(ShadowToast.getTextOfLatestToast()));

        edit.findViewById(R.id.layout_user_avatar).performClick();
        // The last child of the tag group is the field for a new tag.
        pickAndCropAvatar(edit);
        ((EditText) edit.findViewById(R.id.editText)).setText("Heart failure and hypertension clinic.");
        ((EditText) tags.getChildAt(tags.getChildCount() - 1)).setText("心力衰竭");
        // without a network the save is refused and no loading dialog is left up
        ShadowConnectivityManager network = shadowOf(edit.getSystemService(ConnectivityManager.class));
        // The real network info is kept, so it can be restored for the second save.
        NetworkInfo online = edit.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        edit.findViewById(R.id.layout_right).performClick();
        assertEquals(edit.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The refused save leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        network.setActiveNetworkInfo(online);
        edit.findViewById(R.id.layout_right).performClick();
        TestBackend.runUntil(edit::isFinishing, 15);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        TestBackend.returnResult(edit, home);
        assertTrue(TestBackend.visibleTexts(home).containsAll(Arrays.asList("心力衰竭",
                "Heart failure and hypertension clinic.")));

        // A new home page reads from the backend, proving the edits were stored.
        Activity again = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestBackend.runUntil(() -> TestBackend.visibleTexts(again).contains("心力衰竭"), 10);
        assertTrue(TestBackend.visibleTexts(again).containsAll(Arrays.asList("高血压",
                "冠心病", "心力衰竭", "Heart failure and hypertension clinic.")));
    }

    /**
     * The refused account re-submits its verification from the result screen: the form
     * refuses an empty name and a bad ID card number, then hospital, department, title and a
     * certificate photo are sent and the audit shows as under review.
     */
    @Test
    public void refusedDoctorResubmitsVerification() throws Exception {
        // The refused seed account, whose result screen shows the refusal text.
        MainActivity main = mine("13800000002");
        TestBackend.runUntil(() -> "审核未通过".equals(text(main, R.id.tv_verify_result)), 15);
        main.findViewById(R.id.tv_patient_info).performClick();
        Activity details = TestBackend.follow(main, 5);
        assertEquals("审核未通过", text(details, R.id.tv_verify_result));
        details.findViewById(R.id.layout_verify_result).performClick();
        Activity result = TestBackend.follow(details, 5);
        assertTrue(String.valueOf(result), result instanceof VerifyDoctorInfoResultActivity);
        assertEquals("认证失败", text(result, R.id.tv_verify_result));
        assertEquals("The certificate photo is unreadable; please submit it again.", text(result, R.id.tv_verify_notify));
        result.findViewById(R.id.btn_return_to_update).performClick();
        Activity verify = TestBackend.follow(result, 5);
        assertTrue(String.valueOf(verify), verify instanceof VerifyDoctorInfoActivity);
        assertEquals("Zhao Min", text(verify, R.id.et_name));

        ((EditText) verify.findViewById(R.id.et_name)).setText("");
        verify.findViewById(R.id.btn_next_step).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_name)).setText("Zhao Min");
        ((EditText) verify.findViewById(R.id.et_identity_card)).setText("123456");
        verify.findViewById(R.id.btn_next_step).performClick();
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        // a mistyped date part is refused the same way
        ((EditText) verify.findViewById(R.id.et_identity_card)).setText("1101011988X9030021");
        verify.findViewById(R.id.btn_next_step).performClick();
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_identity_card)).setText("110101198809030021");

        verify.findViewById(R.id.tv_hospital).performClick();
        // The area popup is walked with three rows in turn, province, city and district, then
        // confirmed.
        pickOn(verify, hospital -> {
            ((EditText) hospital.findViewById(R.id.et_hospital)).setText("County People's Hospital");
            hospital.findViewById(R.id.tv_area).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            try {
                for (String area : new String[] {"北京市", "北京市", "东城区"}) {
                    clickRow(popup.findViewById(R.id.recyclerView), area);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            popup.findViewById(R.id.btn_confirm).performClick();
            hospital.findViewById(R.id.layout_right).performClick();
        });
        verify.findViewById(R.id.tv_laboratory).performClick();
        pickOn(verify, laboratory -> {
            try {
                // The department picker has a parent list and a sublevel list, and picking the
                // sublevel row finishes it.
                clickRow(laboratory.findViewById(R.id.recyclerView_parent), "内科");
                clickRow(laboratory.findViewById(R.id.recyclerView_sublevel), "心血管内科");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        verify.findViewById(R.id.tv_positional_title).performClick();
        pickOn(verify, title -> title.findViewById(R.id.tv_physician_in_charge).performClick());
        assertEquals("County People's Hospital", text(verify, R.id.tv_hospital));
        assertEquals("心血管内科", text(verify, R.id.tv_laboratory));
        assertEquals("主治医师", text(verify, R.id.tv_positional_title));
        verify.findViewById(R.id.btn_next_step).performClick();
        // With all fields valid, the form moves on to its second step.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.view_second_step).getVisibility());

        verify.findViewById(R.id.img_first).performClick();
        // The picked photo becomes the certificate image.
        pickPhoto(verify);
        verify.findViewById(R.id.btn_submit_verify).performClick();
        // The third step appears only after the backend accepts the submission.
        TestBackend.runUntil(() -> verify.findViewById(R.id.view_third_step).getVisibility() == View.VISIBLE, 20);
        assertTrue(TestBackend.visibleTexts(verify).contains("资料已提交，请等待审核"));

        // A new result screen shows the pending audit.
        Activity after = Robolectric.buildActivity(VerifyDoctorInfoResultActivity.class).setup().get();
        assertEquals("等待审核", text(after, R.id.tv_verify_result));
        // The chosen department is stored by its code.
        assertEquals("cardiology", App.getInstance().getDoctor().getLaboratory().getCode());
        assertEquals("主治医师", App.getInstance().getDoctor().getPost());

        // logged in again, 个人资料 shows the department before anything else has looked it up
        logIn("13800000002");
        assertEquals("心血管内科", text(Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get(), R.id.tv_laboratory));
    }
}
