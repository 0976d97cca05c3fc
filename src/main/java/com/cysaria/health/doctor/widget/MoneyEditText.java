/*
 * An amount field that holds money as text in whole units with up to two decimals and reports it
 * as an integer count of hundredths. setMax must be called to turn on decimal-only input and the
 * watcher. Each edit then posts the text to a Handler on the view's creating thread, which trims
 * and normalises it and clears the field when the whole-unit part exceeds the limit. The watching
 * flag stops the handler's own setText calls from posting new messages. A TextChangeListener
 * receives the raw text changes and each processed value.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class MoneyEditText extends EditText {
    private Context context;

    private TextChangeListener listener;


    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    /**
     * Shifts the decimal point two places right by editing the string: "12" becomes 1200, "12."
     * 1200, "12.5" 1250 and "12.34" 1234; empty text returns -1.
     */
    public int getValue() {
        String s = getText().toString();
        if (s.equals("")) {
            return -1;
        }
        if (s.contains(".")) {
            // count is how many characters follow position i, so at the point it tells how many
            // decimal digits there are.
            for (int i = s.length() - 1, count = 0; i >= 0; i--, count++) {
                if ('.' == s.charAt(i)) {
                    if (count == 0) {
                        s = s.substring(0, i) + "00";
                    } else if (count == 1) {
                        s = s.substring(0, i) + s.substring(i + 1) + "0";
                    } else if (count == 2) {
                        s = s.substring(0, i) + s.substring(i + 1);
                    }
                }
            }
        } else {
            s = s + "00";
        }
        int value = Integer.parseInt(s);
        return value;
    }

    /**
     * The limit applies to the whole-unit part only: with max 500, "500.99" passes and "501" is
     * rejected.
     */
    int maxValue;
    boolean watching = true;

    public void setMax(int max) {
        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(new DigitsKeyListener(false, true));
        maxValue = max;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Posting instead of editing here defers the change until the current text event
                // has finished.
                if (watching) {
                    Message msg = Message.obtain();
                    msg.obj = s.toString();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Cleared while this handler calls setText, whose own afterTextChanged would
                // otherwise post another message.
                watching = false;
                String s = (String) msg.obj;
                if (s.contains(".")) {
                    int n = s.indexOf(".");
                    if (n == 0) {
                        setText("0.");
                        setSelection(2);
                    } else if (isTooLarge(s.substring(0, n))) {
                        Toast.makeText(context, "您时输入的金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                        setText("");
                        watching = true;
                        return;
                    } else if (s.length() - n > 3) {
                        String s1 = s.substring(0, n + 3);
                        setText(s1);
                        setSelection(s1.length());
                    }

                } else if (TextUtils.isEmpty(s)) {
                    watching = true;
                    return;
                } else {
                    if (isTooLarge(s)) {
                        Toast.makeText(context, "您时输入的金额过大，请重新输入", Toast.LENGTH_SHORT).show();
                        setText("");
                        watching = true;
                        return;
                    }
                    // Parsing and printing the number again drops leading zeros, so "007" becomes
                    // "7".
                    int i = Integer.parseInt(s);
                    String s1 = i + "";
                    setText(s1);
                    setSelection(s1.length());
                }
                watching = true;
                if (listener != null) {
                    // The listener gets the text as it was posted, before normalisation.
                    listener.onValueChanged(s);
                }
            }
        }
    };

    public void setAfterTextChangedListener(TextChangeListener changeListener) {
        listener = changeListener;
    }

    private boolean isTooLarge(String digits) {
        try {
            return Integer.parseInt(digits) > maxValue;
        } catch (NumberFormatException e) {
            // Text that does not parse, such as digits beyond the int range, counts as too large.
            return true;
        }
    }

    public interface TextChangeListener {
        void onValueChanged(String s);

        void onTextChanged2(CharSequence s, int start, int before, int count);
    }
}
