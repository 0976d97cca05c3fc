/* Stand-in for the QMUI library (not served by any registry): only the members this app calls. */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog built by {@link MessageDialogBuilder} (title, message, actions) or by
 * {@link MenuDialogBuilder} (a list of items).
 */
public class QMUIDialog extends Dialog {

    /**
     * This uses the platform's default dialog theme, while QMUI's constructor applies its own
     * dialog style.
     */
    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private static LinearLayout newPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setMinimumWidth(QMUIDisplayHelper.dp2px(context, 280));
        return panel;
    }

    /**
     * Dialog with an optional title, a message and a row of actions. The actions do not close the
     * dialog: their listeners do.
     */
    public static class MessageDialogBuilder {

        private final Context context;
        private String title;
        private CharSequence message;
        private final List<QMUIDialogAction> actions = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(int textRes, QMUIDialogAction.ActionListener listener) {
            return addAction(0, context.getString(textRes), 0, listener);
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, 0, listener);
        }

        /**
         * @param prop 2 marks an action that discards or destroys something (drawn in red)
         */
        public MessageDialogBuilder addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(iconRes, text, prop, listener));
            return this;
        }

        public QMUIDialog create() {
            QMUIDialog dialog = new QMUIDialog(context);
            int padding = QMUIDisplayHelper.dp2px(context, 20);
            LinearLayout panel = newPanel(context);
            panel.setPadding(padding, padding, padding, QMUIDisplayHelper.dp2px(context, 8));

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(0, 0, 0, QMUIDisplayHelper.dp2px(context, 12));
                panel.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                panel.addView(messageView);
            }

            LinearLayout actionBar = new LinearLayout(context);
            actionBar.setOrientation(LinearLayout.HORIZONTAL);
            actionBar.setGravity(Gravity.END);
            actionBar.setPadding(0, QMUIDisplayHelper.dp2px(context, 12), 0, 0);
            for (int i = 0; i < actions.size(); i++) {
                actionBar.addView(actions.get(i).buildButton(context, dialog, i));
            }
            panel.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(panel);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Dialog listing items; a tap on an item closes the dialog and calls the item's listener with
     * the item's index.
     */
    public static class MenuDialogBuilder {

        private final Context context;
        private final List<CharSequence> items = new ArrayList<>();
        private final List<DialogInterface.OnClickListener> listeners = new ArrayList<>();

        public MenuDialogBuilder(Context context) {
            this.context = context;
        }

        public MenuDialogBuilder addItem(CharSequence item, DialogInterface.OnClickListener listener) {
            items.add(item);
            listeners.add(listener);
            return this;
        }

        public QMUIDialog create() {
            final QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout panel = newPanel(context);
            int padding = QMUIDisplayHelper.dp2px(context, 20);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                final DialogInterface.OnClickListener listener = listeners.get(i);
                TextView itemView = new TextView(context);
                itemView.setText(items.get(i));
                itemView.setTextColor(Color.BLACK);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                itemView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, index);
                        }
                    }
                });
                panel.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(panel);
            return dialog;
        }
    }
}
