/*
 * Wraps message text in a SpannableString for text views, turning null into an empty string; the
 * context is not used.
 */
package com.cysaria.health.common.utils.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Message text for display. Emoji arrive as Unicode characters, which the text view draws itself,
 * so the text is returned as a Spannable unchanged (null as "").
 */
public class EmojiUtils {

    public static Spannable parseEmoji(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
