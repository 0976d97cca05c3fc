package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
