/*
 * Drives the doctor app's wallet screens under Robolectric against TestBackend: each test logs in
 * through openWallet, clicks real views, and uses TestBackend.runUntil to wait for backend replies
 * before it checks visible text and toasts. NAME_ASCENDING sorts the tests as payPassword…,
 * walletShows…, withdrawal… (p before wa before wi). So the pay password 654321 set by the first
 * is the one the withdrawal later types, and the 123.00 balance is checked before the withdrawal
 * lowers it. typePin and text are the view helpers the tests share.
 */
package com.cysaria.health.doctor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.TestBackend;
import com.cysaria.health.doctor.wxapi.WXEntryActivity;
import com.cysaria.passwordview.PasswordActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet and its records, pay password and WeChat binding, a withdrawal. The tests
 * share the stand-in's data, so they run in a fixed order, the withdrawal last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has TestBackend started and permissions granted
        // before its own login in openWallet.
        TestBackend.start();
        TestBackend.grantPermissions();
    }

    @Test
    public void walletShowsBalanceAndRecordsAndOpensOne() throws Exception {
        Activity wallet = openWallet();
        // openWallet returns only once a balance shows, so this check is immediate; it would fail
        // after the withdrawal test, which leaves 73.00.
        assertTrue(TestBackend.visibleTexts(wallet).contains("¥ 123.00"));
        // the records come in their own request after the balance
        TestBackend.runUntil(() -> TestBackend.visibleTexts(wallet).contains("咨询"), 10);
        assertTrue(TestBackend.visibleTexts(wallet).contains("咨询"));
        assertTrue(TestBackend.visibleTexts(wallet).contains("+20.00"));

        LinearLayout rows = (LinearLayout) wallet.findViewById(R.id.ll_deal_record_container);
        // The seeded records fill exactly five rows. The loop scans them for the one whose fee
        // reads -8.00, keeping the last match if several do.
        assertEquals(5, rows.getChildCount());
        // the failed withdrawal of 8.00
        View failed = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("-8.00".equals(text(rows.getChildAt(i), R.id.tv_deal_fee))) {
                failed = rows.getChildAt(i);
            }
        }
        assertNotNull(failed);
        // The click opens the record's detail screen, which loads the record itself. The reason
        // text is awaited first, and only then are the status and the type-and-amount text (joined
        // by two tabs) checked.
        failed.performClick();
        Activity detail = TestBackend.follow(wallet, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(detail).contains("WeChat account frozen"), 10);
        assertTrue(TestBackend.visibleTexts(detail).contains("微信提现\t\t-8.00"));
        assertTrue(TestBackend.visibleTexts(detail).contains("失败"));
        assertTrue(TestBackend.visibleTexts(detail).contains("WeChat account frozen"));

        // tv_more opens the full record list: one type label is awaited, then a second type is
        // checked.
        wallet.findViewById(R.id.tv_more).performClick();
        Activity records = TestBackend.follow(wallet, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(records).contains("订单分成"), 10);
        assertTrue(TestBackend.visibleTexts(records).contains("打赏"));
    }

    @Test
    public void payPasswordIsResetAfterTheLoginPasswordAndWeChatIsBound() throws Exception {
        Activity wallet = openWallet();
        // tv_right opens wallet settings. It is cast to AppCompatActivity because the
        // login-password dialog is later found by tag in its support fragment manager.
        wallet.findViewById(R.id.tv_right).performClick();
        AppCompatActivity settings = (AppCompatActivity) TestBackend.follow(wallet, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(settings).contains("Dr Zhang"), 10);
        assertTrue(TestBackend.visibleTexts(settings).contains("重置"));

        // reset: confirm, then the login password (a wrong one first), then the new PIN twice
        settings.findViewById(R.id.layout_pay_password).performClick();
        // The latest dialog is the reset confirmation. Confirming it adds
        // LoginPasswordVerifyDialog as a DialogFragment, and the wait, whose condition never
        // holds, lets that happen before the lookup.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestBackend.runUntil(() -> false, 1);
        Dialog verify = ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("LoginPasswordVerifyDialog")).getDialog();
        ((EditText) verify.findViewById(R.id.et_password)).setText("000000");
        verify.findViewById(R.id.tv_complete).performClick();
        // The wrong login password gives the failure toast and keeps the dialog open, so the same
        // EditText is reused for the right one.
        TestBackend.runUntil(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_password)).setText("123456");
        verify.findViewById(R.id.tv_complete).performClick();
        // The assertion message carries the latest toast and the started activity, so a refusal
        // shows in the failure output.
        Activity pin = TestBackend.follow(settings, 10);
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + pin, pin instanceof PasswordActivity);
        // 654321 and then 111111 differ, which gives the mismatch toast; the pair 654321, 654321
        // is then accepted.
        typePin(pin, "654321");
        typePin(pin, "111111");
        assertEquals("两次输入的密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        typePin(pin, "654321");
        typePin(pin, "654321");
        // returnResult hands the PIN screen's result back to settings, which sends the reset and
        // toasts success.
        TestBackend.returnResult(pin, settings);
        TestBackend.runUntil(() -> "重置支付密码成功".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("重置支付密码成功", ShadowToast.getTextOfLatestToast());

        // WeChat is not on this device: its row says so
        settings.findViewById(R.id.layout_wx_account).performClick();
        // No WeChat app is installed under Robolectric, so this click only toasts; the binding is
        // driven by hand below.
        assertEquals("您还没有安装微信哦", ShadowToast.getTextOfLatestToast());

        // WeChat's authorisation arrives at WXEntryActivity as the WeChat app sends it
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code, so WXEntryActivity handles this as a granted
        // authorisation carrying the code.
        resp.errCode = 0;
        resp.code = "wx-auth-0001";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = settings.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // MMessageActV2.send starts the target activity through the application. Robolectric
        // records that start instead of running it, so the intent is taken from the application's
        // shadow and built into a real WXEntryActivity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the WeChat app marks what it sends with its token
        Robolectric.buildActivity(WXEntryActivity.class,
                delivered.putExtra("wx_token_key", "com.tencent.mm.openapi.token")).setup();
        // The binding result reaches the settings screen, which is still open, and it must show
        // the bound account name and the success toast.
        TestBackend.runUntil(() -> TestBackend.visibleTexts(settings).contains("Zhang Wei WX"), 10);
        assertTrue(TestBackend.visibleTexts(settings).contains("Zhang Wei WX"));
        assertEquals("绑定微信号成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalLowersTheBalanceAndAddsAWaitingRecord() throws Exception {
        Activity wallet = openWallet();
        // The withdraw screen loads the available amount itself; 123.00 here depends on this test
        // running last.
        wallet.findViewById(R.id.tv_withdraw_cash).performClick();
        Activity withdraw = TestBackend.follow(wallet, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(withdraw).contains("可提现金额(元): 123.00"), 10);
        EditText fee = (EditText) withdraw.findViewById(R.id.et_withdraw_fee);
        View button = withdraw.findViewById(R.id.tv_withdraw);

        // under the minimum, and more than the balance, leave the button off
        for (String refused : new String[] {"0.5", "200"}) {
            // The field is checked as text changes, and the short wait lets that run before the
            // button is read; 0.5 and 200 (above the 123.00 balance) both leave it disabled.
            fee.setText(refused);
            TestBackend.runUntil(() -> false, 1);
            assertFalse(refused, button.isEnabled());
        }
        // a pasted amount keeps two decimals, and one past the limit is cleared
        fee.setText("1.2345");
        TestBackend.runUntil(() -> false, 1);
        // 1.2345 becomes 1.23: the extra decimals are removed from the field itself.
        assertEquals("1.23", fee.getText().toString());
        fee.setText("12345678901.123");
        TestBackend.runUntil(() -> false, 1);
        // 12345678901.123 is not trimmed: the field is emptied and a too-large toast shown.
        assertEquals("", fee.getText().toString());
        assertEquals("您时输入的金额过大，请重新输入", ShadowToast.getTextOfLatestToast());
        fee.setText("50");
        // 50 is within the balance and over the minimum, so the button turns on; runUntil waits
        // for that rather than a fixed delay.
        TestBackend.runUntil(button::isEnabled, 2);
        assertTrue(button.isEnabled());

        // a wrong pay password is refused by the backend
        button.performClick();
        // 111111 is not the pay password set earlier, so the backend refuses and the screen stays
        // open for a second try.
        Activity pin = TestBackend.follow(withdraw, 5);
        typePin(pin, "111111");
        TestBackend.returnResult(pin, withdraw);
        TestBackend.runUntil(() -> "提现请求发送失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("提现请求发送失败,请稍后重试", ShadowToast.getTextOfLatestToast());

        // With 654321 the withdrawal goes through and the screen reloads its amount: 123.00 - 50 =
        // 73.00.
        button.performClick();
        pin = TestBackend.follow(withdraw, 5);
        typePin(pin, "654321");
        TestBackend.returnResult(pin, withdraw);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(withdraw).contains("可提现金额(元): 73.00"), 10);

        // Returning to the wallet makes it reload. Both the new balance and the -50.00 record must
        // show before the pending status is checked.
        TestBackend.returnResult(withdraw, wallet);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(wallet).contains("¥ 73.00")
                && TestBackend.visibleTexts(wallet).contains("-50.00"), 10);
        assertTrue(TestBackend.visibleTexts(wallet).contains("审核中"));
        assertTrue(TestBackend.visibleTexts(wallet).contains("-50.00"));
    }

    /** Logs the seed doctor in and opens the wallet from Main's Mine tab. */
    private static Activity openWallet() throws Exception {
        // Main's Mine tab leads to the wallet. Either balance is accepted because this helper runs
        // before the withdrawal test (123.00) and inside it (123.00, then 73.00 after).
        Activity main = TestBackend.logIn();
        main.findViewById(R.id.tv_tab_mine).performClick();
        main.findViewById(R.id.layout_wallet).performClick();
        Activity wallet = TestBackend.follow(main, 5);
        TestBackend.runUntil(() -> TestBackend.visibleTexts(wallet).contains("¥ 123.00")
                || TestBackend.visibleTexts(wallet).contains("¥ 73.00"), 20);
        return wallet;
    }

    /** Types the digits on the PIN pad of the pay-password screen. */
    private static void typePin(Activity pin, String digits) {
        // The pad is the first AdapterView under the window. Each digit clicks every item whose
        // value equals that digit as a String: items that are not Strings never match, and a digit
        // missing from the pad is skipped silently. performItemClick passes a null view and the
        // position as id.
        AdapterView<?> pad = TestBackend.find(pin.getWindow().getDecorView(), AdapterView.class);
        for (char digit : digits.toCharArray()) {
            for (int position = 0; position < pad.getCount(); position++) {
                if (String.valueOf(digit).equals(pad.getItemAtPosition(position))) {
                    pad.performItemClick(null, position, position);
                }
            }
        }
    }

    /**
     * Reads a row's TextView by id; a missing view, or one that is not a TextView, throws.
     */
    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
