/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * One button of a {@link QMUIDialog}: its text, its kind and its listener.
 */
public class QMUIDialogAction {

    /** Kind of an action that destroys or discards something; drawn in red. */
    static final int PROP_NEGATIVE = 2;

    private final int iconRes;
    private final CharSequence text;
    private final int prop;
    private final ActionListener listener;

    QMUIDialogAction(int iconRes, CharSequence text, int prop, ActionListener listener) {
        this.iconRes = iconRes;
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }

    /**
     * Builds the button; a click calls the listener with the dialog and this action's index.
     */
    Button buildButton(Context context, final QMUIDialog dialog, final int index) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setAllCaps(false);
        if (iconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (prop == PROP_NEGATIVE) {
            button.setTextColor(Color.rgb(0xFA, 0x3A, 0x3A));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, index);
                }
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
