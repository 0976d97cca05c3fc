/*
 * Splits the editor's content at its image spans. Images are sorted by where they start, then the
 * text before, between and after them becomes HTML text blocks while each image becomes a block
 * holding its source path, in text order. insertImage without alt text goes through the parent's
 * insertImage.
 */
package com.cysaria.health.doctor.widget.richtext;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.cysaria.health.doctor.widget.richeditor.RichEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * An editor of text with images between it; getContentItems splits the content into blocks,
 * each either text (as HTML) or an image path, in order.
 */
public class RichTextEditor extends RichEditor {

    public RichTextEditor(Context context) {
        super(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertImage(String path) {
        insertImage(path, "");
    }

    /**
     * Blank text between images is left out, so empty content gives an empty list.
     */
    public List<ContentBlock> getContentItems() {
        List<ContentBlock> blocks = new ArrayList<>();
        Spanned text = getText();
        final Spanned content = text;
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        // The sort puts the images in text order, which the cuts below rely on.
        Arrays.sort(images, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return content.getSpanStart(a) - content.getSpanStart(b);
            }
        });
        int start = 0;
        // Runs one pass past the last image so the text after it is taken too. Example: 'ab', an
        // image at 2, then '\ncd' gives text 'ab', the image, then text '\ncd'.
        for (int i = 0; i <= images.length; i++) {
            int end = i < images.length ? text.getSpanStart(images[i]) : text.length();
            // Text that is empty or only whitespace makes no block.
            if (end > start && text.subSequence(start, end).toString().trim().length() > 0) {
                ContentBlock block = new ContentBlock();
                block.text = Html.toHtml((Spanned) text.subSequence(start, end));
                blocks.add(block);
            }
            if (i < images.length) {
                ContentBlock block = new ContentBlock();
                block.imagePath = images[i].getSource();
                blocks.add(block);
                // The next text starts after the image's character, so that character never
                // appears in a text block.
                start = text.getSpanEnd(images[i]);
            }
        }
        return blocks;
    }

    /**
     * One block of content: text holds HTML, or imagePath a local path (or, once uploaded, a URL).
     */
    public static class ContentBlock {
        public String text;
        public String imagePath;
    }
}
