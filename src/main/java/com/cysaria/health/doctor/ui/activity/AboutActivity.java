/*
 * Screen that fills one label with the installed version name, formatted through the
 * main_about_version string resource. It uses no presenter.
 */
package com.cysaria.health.doctor.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.AppVersion;
import com.cysaria.health.doctor.R;

/**
 * Description:  关于我们: the app's name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        // Nothing on this screen calls a presenter, so none is created.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(getString(R.string.main_about_version, AppVersion.getVersionName()));
    }
}
