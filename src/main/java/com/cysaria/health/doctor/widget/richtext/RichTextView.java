/*
 * Reuses the editor's HTML loading but turns input off at construction, so content is shown
 * through setHtml and cannot be edited. getContentView returns the view itself.
 */
package com.cysaria.health.doctor.widget.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cysaria.health.doctor.widget.richeditor.RichEditor;

/**
 * Read-only display of HTML content with its images.
 */
public class RichTextView extends RichEditor {

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputEnabled(false);
    }

    /**
     * Whether the content takes focus (and so scrolls inside itself).
     */
    public void setContentFocusable(boolean focusable) {
        // Only setFocusable changes; touch-mode focus stays as setInputEnabled left it.
        setFocusable(focusable);
    }

    public View getContentView() {
        return this;
    }
}
