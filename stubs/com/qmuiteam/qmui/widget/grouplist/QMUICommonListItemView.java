/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A clickable list row showing one line of text.
 */
public class QMUICommonListItemView extends LinearLayout {

    private TextView textView;

    public QMUICommonListItemView(Context context) {
        super(context);
        init(context);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 48));
        int padding = QMUIDisplayHelper.dp2px(context, 15);
        setPadding(padding, 0, padding, 0);
        setClickable(true);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
