/*
 * Drives the register and forgotten-password screens end to end against TestBackend. Each test
 * opens its screen from a fresh login screen's link, fills the form, clicks, and then polls with
 * TestBackend.runUntil for the asynchronous reply before it checks dialogs, toasts and started
 * activities. The fill helper asks for an SMS code and polls TestBackend.smsCode until the backend
 * has issued one, so a code is typed only after it exists. setUp starts the backend and grants
 * permissions before every test.
 */
package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, and reset a forgotten password, both reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPasswordTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndOffersVerification() throws Exception {
        RegisterActivity register = (RegisterActivity) open(R.id.tv_register);
        fill(register, "13800000077", "abc123");
        register.findViewById(R.id.btn_register).performClick();

        // The dialog appears only after the reply arrives, so the test polls for it. If the wait
        // ends without one, the assertTrue on the next check fails.
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NotifyDialog, 20);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof NotifyDialog);
        assertEquals("注册成功", ((TextView) success.findViewById(com.cysaria.health.common.R.id.tv_notify)).getText().toString());
        // logged in as the new account
        assertFalse(App.getInstance().getDoctor().getId().isEmpty());
        // The session's id must be non-empty and also differ from "10001", which shows the session
        // now belongs to the newly created account.
        assertFalse("10001".equals(App.getInstance().getDoctor().getId()));

        // Only the dialog's confirm button leads on. It starts the verification screen and
        // finishes the register screen, and both effects are checked below.
        success.findViewById(com.cysaria.health.common.R.id.btn_confirm).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(VerifyDoctorInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesAnEmptyCodeAndAWrongOne() throws Exception {
        RegisterActivity register = (RegisterActivity) open(R.id.tv_register);
        type(register, R.id.et_phone, "13800000078");
        type(register, R.id.et_password, "abc123");
        // With no code typed, the register button stays disabled. This is the empty-code refusal;
        // the wrong-code refusal follows.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());

        // No SMS issued this value, so registration is refused. The refusal shows only as a toast:
        // no success dialog appears and no next screen is started.
        type(register, R.id.et_verification_code, "000000x");
        register.findViewById(R.id.btn_register).performClick();
        TestBackend.runUntil(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NotifyDialog);
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void resetWithTheSmsCodeChangesThePasswordThatLogsIn() throws Exception {
        Activity reset = open(R.id.tv_forget_password);
        assertTrue(reset instanceof ResetPasswordActivity);
        fill(reset, "13800000012", "343434");
        reset.findViewById(R.id.btn_reset_password).performClick();
        // On success the reset screen finishes itself, so finishing is the signal to stop waiting.
        // The success toast is checked afterwards.
        TestBackend.runUntil(reset::isFinishing, 20);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // A fresh login with the new password must reach Main, which proves the backend now
        // accepts the changed password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, "13800000012");
        type(login, R.id.et_password, "343434");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestBackend.follow(login, 15) instanceof MainActivity);
    }

    @Test
    public void resetRefusesAWrongSmsCode() throws Exception {
        Activity reset = open(R.id.tv_forget_password);
        type(reset, R.id.et_phone, "13800000001");
        reset.findViewById(R.id.btn_request_verification_code).performClick();
        // A code is requested so that one exists for this mobile, but a different value is typed.
        // The refusal therefore comes from the mismatch, not from a missing code.
        TestBackend.runUntil(() -> TestBackend.smsCode("13800000001") != null, 10);
        type(reset, R.id.et_verification_code, "1234567");
        type(reset, R.id.et_password, "999999");
        reset.findViewById(R.id.btn_reset_password).performClick();
        TestBackend.runUntil(() -> "重置密码失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertEquals("重置密码失败", ShadowToast.getTextOfLatestToast());
        // A refused reset leaves the screen open.
        assertFalse(reset.isFinishing());
    }

    /** The screen that the login screen's link opens. */
    private static Activity open(int link) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        // Returns the activity the login screen started after the click.
        return TestBackend.follow(login, 5);
    }

    /** Types the mobile, asks for the code, types the code the SMS brought, then the password. */
    private static void fill(Activity form, String mobile, String password) throws Exception {
        type(form, R.id.et_phone, mobile);
        form.findViewById(R.id.btn_request_verification_code).performClick();
        // The one-element array lets the lambda hand the polled code back out, because a lambda
        // can only capture effectively final locals. The assignment inside the condition both
        // stores the code and tests it for null.
        String[] code = new String[1];
        TestBackend.runUntil(() -> (code[0] = TestBackend.smsCode(mobile)) != null, 10);
        type(form, R.id.et_verification_code, code[0]);
        type(form, R.id.et_password, password);
    }

    /**
     * Sets the text directly, which runs the field's text watchers. The register button's enabled
     * state checked above depends on this.
     */
    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }
}
