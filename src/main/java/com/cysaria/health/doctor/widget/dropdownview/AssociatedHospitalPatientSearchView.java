/*
 * Vertical form of three single-line text fields and a search button. createInput adds each field
 * to the layout as it builds it, so the constructor's call order sets the on-screen order: name,
 * age, sex, then the button. Pressing the button reads the current text of all three fields, trims
 * it and passes the strings to SearchCallback.onSearch. Empty fields arrive as empty strings, and
 * nothing is validated or parsed here.
 */
package com.cysaria.health.doctor.widget.dropdownview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dropdown panel to search an associated hospital's patients by name, age and sex; the search
 * button hands the three fields, trimmed, to the callback.
 */
public class AssociatedHospitalPatientSearchView extends LinearLayout {

    private final EditText nameInput;
    private final EditText ageInput;
    private final EditText sexInput;
    private SearchCallback callback;

    public AssociatedHospitalPatientSearchView(Context context) {
        this(context, null);
    }

    public AssociatedHospitalPatientSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 12 dp in pixels, rounded, e.g. 36 at density 3.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        nameInput = createInput(context, "姓名");
        ageInput = createInput(context, "年龄");
        // Digits-only input class for age; the value still reaches the callback as a string.
        ageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sexInput = createInput(context, "性别");

        Button searchButton = new Button(context);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the press does nothing.
                if (callback != null) {
                    callback.onSearch(nameInput.getText().toString().trim(),
                            ageInput.getText().toString().trim(),
                            sexInput.getText().toString().trim());
                }
            }
        });
        addView(searchButton);
    }

    /**
     * Creates a hinted one-line field, appends it at full width and returns it, so the caller
     * keeps the reference needed to read it on search.
     */
    private EditText createInput(Context context, String hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setTextSize(14);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return input;
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    public interface SearchCallback {
        void onSearch(String name, String age, String sex);
    }
}
