/*
 * Shows a bottom-sheet number pad that either collects a new password twice (action 101) or takes
 * one entry to verify (action 102, the default). In both cases it returns the entry's MD5 hash to
 * the caller under "pw_md5" with RESULT_OK. The sheet calls onNumberCodeComplete once per finished
 * entry, and the two password fields carry setup progress between those calls. Hiding the sheet,
 * after success or on back press, calls onHideBottomLayout, which finishes the activity with a
 * fade.
 */
package com.cysaria.passwordview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.cysaria.health.common.utils.Md5Util;
import com.cysaria.passwordview.numbercodeview.BaseNumberCodeView;
import com.cysaria.passwordview.numbercodeview.bottomsheet.BottomSheetNumberCodeView;

public class PasswordActivity extends AppCompatActivity implements BaseNumberCodeView.NumberCodeCallback, BottomSheetNumberCodeView.OnHideBottomLayoutListener {

    private String firstPassword;
    private String confirmedPassword;
    private BottomSheetNumberCodeView sheet;

    /**
     * The result returns to the calling activity under request code 1001.
     */
    public static void start(Activity activity, int action) {
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra("action", action);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.alpha_in, 0);
        setContentView(R.layout.activity_password_setup);
        initViews();
    }

    private void initViews() {
        sheet = (BottomSheetNumberCodeView) findViewById(R.id.bottom_sheet_number_code_view);
        sheet.setNumberCodeCallback(this);
        sheet.setOnHideBottomLayoutListener(this);
        sheet.setIsPassword(true);
        sheet.showBottomLayout();

        // A missing extra falls back to 102, so only 101 changes the title.
        int action = getIntent().getIntExtra("action", 102);
        if (action == 101) {
            sheet.setTitle("设置支付密码");
        }
    }

    @Override
    public void onNumberCodeComplete(String number) {
        int action = getIntent().getIntExtra("action", 102);

        switch (action) {
            case 101:
                handleSetupInput(number);
                break;
            case 102:
                handleVerifyInput(number);
                break;
        }
    }

    private void handleSetupInput(String number) {
        // The first entry is stored and the pad is cleared so the same sheet can take the
        // confirmation entry.
        if (TextUtils.isEmpty(firstPassword)) {
            firstPassword = number;
            sheet.setTitle("确认支付密码");
            sheet.resetNumberCode();
        } else if (TextUtils.isEmpty(confirmedPassword)) {
            if (firstPassword.equals(number)) {
                confirmedPassword = firstPassword;
                // Length is checked only after both entries match, and a bad length restarts the
                // whole setup: two matching 4-digit entries clear both fields.
                if (confirmedPassword.length() != 6) {
                    firstPassword = "";
                    confirmedPassword = "";
                    sheet.setTitle("设置支付密码");
                    sheet.resetNumberCode();
                    Toast.makeText(getApplicationContext(), "密码输入有误,请重新输入", Toast.LENGTH_LONG).show();
                    return;
                }
                String md5Password = Md5Util.md5(confirmedPassword);
                Intent data = new Intent();
                data.putExtra("pw_md5", md5Password);
                setResult(RESULT_OK, data);
                // Hiding the sheet leads to finish() through onHideBottomLayout, which delivers
                // the result set just above.
                sheet.hideBottomLayout();
            } else {
                // confirmedPassword is still empty on this path, so clearing firstPassword alone
                // makes the next entry start setup again.
                firstPassword = "";
                sheet.setTitle("设置支付密码");
                sheet.resetNumberCode();
                Toast.makeText(getApplicationContext(), "两次输入的密码不一致,请重新输入", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void handleVerifyInput(String number) {
        if (number.length() != 6) {
            sheet.resetNumberCode();
            Toast.makeText(getApplicationContext(), "密码输入有误,请重新输入", Toast.LENGTH_LONG).show();
            return;
        }
        String md5Password = Md5Util.md5(number);
        Intent data = new Intent();
        data.putExtra("pw_md5", md5Password);
        setResult(RESULT_OK, data);
        sheet.hideBottomLayout();
    }

    @Override
    public void onHideBottomLayout() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the sheet, and that finishes the activity; once the sheet is hidden,
        // the default back handling runs.
        if (sheet.isBottomLayoutShowing()) {
            sheet.hideBottomLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the fade-out replaces the default exit animation.
        overridePendingTransition(0, R.anim.alpha_out);
    }
}
