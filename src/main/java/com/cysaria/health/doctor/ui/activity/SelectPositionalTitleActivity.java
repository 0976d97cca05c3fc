/*
 * Lets the user pick a professional title from seven fixed text items and returns it to the
 * caller. Every item shares this activity as its click listener. onClick maps the clicked view's
 * id to a string resource, and returnPositionalTitle puts the resolved text in the result intent
 * under "positionalTitle" with RESULT_OK. The screen then finishes.
 */
package com.cysaria.health.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.doctor.R;

/**
 * 设置职称
 */

public class SelectPositionalTitleActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_positional_title);
        bindTitleClickListeners();
    }

    /**
     * onClick only receives views registered here, so an item left out of this list can never
     * return a title.
     */
    private void bindTitleClickListeners() {
        findViewById(R.id.tv_chief_physician).setOnClickListener(this);
        findViewById(R.id.tv_associate_chief_physician).setOnClickListener(this);
        findViewById(R.id.tv_physician_in_charge).setOnClickListener(this);
        findViewById(R.id.tv_resident_physician).setOnClickListener(this);
        findViewById(R.id.tv_practicing_physician).setOnClickListener(this);
        findViewById(R.id.tv_assistant_practicing_physician).setOnClickListener(this);
        findViewById(R.id.tv_other).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller receives the display text that getString resolves for the current locale, not
        // an id or code.
        switch (v.getId()) {
            case R.id.tv_chief_physician:
                returnPositionalTitle(getString(R.string.chief_physician));
                break;
            case R.id.tv_associate_chief_physician:
                returnPositionalTitle(getString(R.string.associate_chief_physician));
                break;
            case R.id.tv_physician_in_charge:
                returnPositionalTitle(getString(R.string.physician_in_charge));
                break;
            case R.id.tv_resident_physician:
                returnPositionalTitle(getString(R.string.resident_physician));
                break;
            case R.id.tv_practicing_physician:
                returnPositionalTitle(getString(R.string.practicing_physician));
                break;
            case R.id.tv_assistant_practicing_physician:
                returnPositionalTitle(getString(R.string.assistant_practicing_physician));
                break;
            case R.id.tv_other:
                returnPositionalTitle(getString(R.string.other_physician));
                break;
        }
        // finish runs after every click; because only the seven registered views reach this
        // method, each close carries the result set by the matching case.
        finish();
    }

    private void returnPositionalTitle(String title) {
        Intent intent = new Intent();
        intent.putExtra("positionalTitle", title);

        setResult(RESULT_OK, intent);
    }
}
