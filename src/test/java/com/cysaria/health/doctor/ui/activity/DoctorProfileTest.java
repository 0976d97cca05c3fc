package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The doctor's profile from Main's Mine tab (jobs 8–13), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    /** Logs in through the login screen and opens Main's Mine tab. */
    static MainActivity mine(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Activity main = TestBackend.follow(login, 15);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        main.findViewById(R.id.tab_mine).performClick();
        return (MainActivity) main;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheVerifiedDoctorWithTitleAndDepartment() throws Exception {
        MainActivity main = mine("13800000001");
        TestBackend.runUntil(() -> "心血管内科".equals(text(main, R.id.tv_laboratory)), 15);
        assertEquals("心血管内科", text(main, R.id.tv_laboratory));
        assertEquals("Lin Wei", text(main, R.id.tv_name));
        assertEquals("Attending physician", text(main, R.id.tv_positional_title));
        assertEquals(View.GONE, main.findViewById(R.id.tv_verify_result).getVisibility());
    }

    /** Job 13: a closed type is opened with a price from Mine's row; Mine then shows the saved price. */
    @Test
    public void openVideoConsultationWithAPrice() throws Exception {
        MainActivity main = mine("13800000001");
        TestBackend.runUntil(() -> "未开通".equals(text(main, R.id.tv_video_consultation_type_price)), 15);
        assertEquals("20.0 元/次", text(main, R.id.tv_image_consultation_type_price));
        main.findViewById(R.id.layout_consultation_type_video).performClick();
        Activity edit = TestBackend.follow(main, 5);
        assertTrue(String.valueOf(edit), edit instanceof UpdateOpenConsultationTypeActivity);
        assertEquals(View.GONE, edit.findViewById(R.id.btn_update).getVisibility());

        ((EditText) edit.findViewById(R.id.et_price)).setText("60");
        edit.findViewById(R.id.btn_open_or_close).performClick();
        TestBackend.runUntil(edit::isFinishing, 15);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        TestBackend.runUntil(() -> "60.0 元/次".equals(text(main, R.id.tv_video_consultation_type_price)), 15);
        assertEquals("60.0 元/次", text(main, R.id.tv_video_consultation_type_price));
    }

    /** Job 13: an empty price and one above 10000 are refused on the screen. */
    @Test
    public void consultationPriceRefusals() throws Exception {
        MainActivity main = mine("13800000001");
        TestBackend.runUntil(() -> "20.0 元/次".equals(text(main, R.id.tv_image_consultation_type_price)), 15);
        main.findViewById(R.id.layout_consultation_type_image).performClick();
        Activity edit = TestBackend.follow(main, 5);
        assertEquals("20.0", text(edit, R.id.et_price));

        ((EditText) edit.findViewById(R.id.et_price)).setText("");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_price)).setText("10001");
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals("价格不能超过10000", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
