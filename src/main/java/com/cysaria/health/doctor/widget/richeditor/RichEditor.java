/*
 * Keeps formatting as spans on the editable text and converts it to and from HTML. setHtml parses
 * with the platform's Html.fromHtml, and readBlockFormats then swaps the platform's heading and
 * bullet spans for the editor's own BlockSpan kinds. getHtml walks the text one newline-separated
 * paragraph at a time, picks the block span covering each and writes its inline spans through
 * inlineHtml. The bold and italic flags are shared by the toggles and the text watcher, which
 * styles each inserted run and sends the whole HTML to the listener after every change. The
 * paragraph commands all act on the bounds currentParagraph finds around the cursor.
 */
package com.cysaria.health.doctor.widget.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich text editor holding HTML in an EditText. Bold and italic apply to the selection and to
 * what is typed next; heading and the two list kinds mark whole paragraphs. getHtml writes the
 * content back as HTML: paragraphs in div, h1 or li, images as img with their source path.
 */
public class RichEditor extends AppCompatEditText {

    /**
     * Typing modes: while set, the watcher styles each inserted run bold or italic.
     */
    private boolean bold;
    private boolean italic;
    private OnTextChangeListener textChangeListener;

    /**
     * onTextChanged records where text was inserted and how much; afterTextChanged styles that
     * range. Typing one character at offset 5 styles [5, 6).
     */
    private final TextWatcher watcher = new TextWatcher() {
        private int start;
        private int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clamping to the current length keeps setSpan from getting an end past the text.
            int end = Math.min(s.length(), start + count);
            // Deletions (count 0) add no span.
            if (count > 0 && end > start) {
                if (bold) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (italic) {
                    s.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (textChangeListener != null) {
                // The listener receives the whole content serialised again, on every change,
                // including the setText in setHtml.
                textChangeListener.onTextChanged(getHtml());
            }
        }
    };

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.TOP | Gravity.START);
        // The watcher is attached at construction, so it also sees content set through setHtml.
        addTextChangedListener(watcher);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setEditorHeight(int height) {
        setMinHeight(height);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setInputEnabled(boolean enabled) {
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setCursorVisible(enabled);
        if (!enabled) {
            setBackground(null);
        }
    }

    /**
     * Shows the HTML as getHtml writes it: one line a paragraph, with no line break after the last,
     * and its headings and list items as block formats, so that content read back and saved again
     * stays the same.
     */
    public void setHtml(final String html) {
        // One [start, end] pair per ol element, in offsets of the text being built.
        final List<int[]> orderedLists = new ArrayList<>();
        Spanned text = TextUtils.isEmpty(html) ? new SpannableString("") : Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(source);
            }
        }, new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // The platform reads ol as no list: where each starts and ends is kept here.
                if (tag.equalsIgnoreCase("ol") && opening) {
                    orderedLists.add(new int[]{output.length(), output.length()});
                } else if (tag.equalsIgnoreCase("ol")) {
                    // A closing ol completes the range most recently opened.
                    orderedLists.get(orderedLists.size() - 1)[1] = output.length();
                }
            }
        });
        // fromHtml returns a SpannableStringBuilder, so its spans can be replaced in place.
        readBlockFormats((Spannable) text, orderedLists);
        // Compact mode ends each block with a newline. Without trimming, "<div>a</div>" would read
        // back as "a\n", and getHtml would write an extra empty div for the paragraph after that
        // newline.
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        setText(text.subSequence(0, end));
        // Before layout, loadImage sizes every picture 1 pixel wide.
        if (getWidth() == 0 && text.getSpans(0, end, ImageSpan.class).length > 0) {
            // Not laid out yet, so the pictures have no width to fit: shown again once laid out,
            // after what the screen posted before (its padding), keeping the cursor.
            post(new Runnable() {
                @Override
                public void run() {
                    // setHtml replaces the text and resets the selection, so the cursor is saved
                    // first and clamped to the new length afterwards.
                    int cursor = Math.max(0, getSelectionStart());
                    // When the width is still zero, the posted run does nothing.
                    if (getWidth() > 0) {
                        setHtml(html);
                        setSelection(Math.min(cursor, length()));
                    }
                }
            });
        }
    }

    /**
     * The platform marks an h1 with a 1.5 size and bold, and a list item with a bullet, over its
     * text and line break: each becomes the block format that getHtml writes back, over its text.
     */
    private static void readBlockFormats(Spannable text, List<int[]> orderedLists) {
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            BlockSpan block = null;
            if (span instanceof BulletSpan) {
                block = new UnorderedListSpan();
                for (int[] list : orderedLists) {
                    // A bullet starting inside a recorded ol range becomes ordered: with an ol
                    // recorded as [4, 12), a bullet at 6 is ordered, one at 12 unordered.
                    if (start >= list[0] && start < list[1]) {
                        block = new OrderedListSpan();
                    }
                }
            } else if (span instanceof RelativeSizeSpan && ((RelativeSizeSpan) span).getSizeChange() == 1.5f) {
                block = new HeadingSpan();
                // Only the bold span covering exactly the heading's range is dropped, so bold
                // applied inside the heading is kept.
                for (StyleSpan bold : text.getSpans(start, end, StyleSpan.class)) {
                    if (bold.getStyle() == Typeface.BOLD && text.getSpanStart(bold) == start && text.getSpanEnd(bold) == end) {
                        text.removeSpan(bold);
                    }
                }
            }
            if (block != null) {
                text.removeSpan(span);
                // The block covers the paragraph's text without its newline: a heading over [0, 6)
                // of "Title\n" becomes [0, 5).
                while (end > start && text.charAt(end - 1) == '\n') {
                    end--;
                }
                // Inclusive at both ends, so text typed at either edge of the paragraph takes the
                // format.
                text.setSpan(block, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Puts the cursor at the end of the content.
     */
    public void refreshEditor() {
        setSelection(length());
    }

    public void release() {
        removeTextChangedListener(watcher);
        textChangeListener = null;
    }

    public void toggleBold() {
        // The flag flips whether or not text is selected; with no selection it only changes how
        // new text is typed.
        bold = !bold;
        toggleStyle(Typeface.BOLD, bold);
    }

    public void toggleItalic() {
        italic = !italic;
        toggleStyle(Typeface.ITALIC, italic);
    }

    private void toggleStyle(int style, boolean on) {
        int start = getSelectionStart(), end = getSelectionEnd();
        // An empty or absent selection leaves existing text unchanged.
        if (start < 0 || start == end) {
            return;
        }
        Editable text = getText();
        // Every span of this style touching the selection is removed before a new one is set, so
        // styles do not stack.
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if (span.getStyle() == style) {
                text.removeSpan(span);
            }
        }
        if (on) {
            text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setHeading(int level) {
        setBlockFormat(new HeadingSpan());
    }

    public void toggleOrderedList() {
        toggleBlockFormat(OrderedListSpan.class);
    }

    public void toggleUnorderedList() {
        toggleBlockFormat(UnorderedListSpan.class);
    }

    private void toggleBlockFormat(Class<? extends BlockSpan> kind) {
        int[] paragraph = currentParagraph();
        // The format counts as on when any span of that kind touches the paragraph. Toggling
        // removes it, or replaces whatever block format was there with the requested kind.
        boolean on = getText().getSpans(paragraph[0], paragraph[1], kind).length > 0;
        removeBlockFormat();
        if (!on) {
            setBlockFormat(kind == OrderedListSpan.class ? new OrderedListSpan() : new UnorderedListSpan());
        }
    }

    private void setBlockFormat(BlockSpan span) {
        // Clearing first keeps at most one block format on the paragraph.
        removeBlockFormat();
        int[] paragraph = currentParagraph();
        getText().setSpan(span, paragraph[0], paragraph[1], Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Ends any paragraph format in the cursor's paragraph; the paragraphs before and after keep theirs.
     */
    public void removeBlockFormat() {
        Editable text = getText();
        int[] paragraph = currentParagraph();
        // A span reaching beyond the paragraph is split. With a list span over [0, 13) of
        // "one\ntwo\nthree" and the cursor in "two" [4, 7), the list keeps [0, 4) and a new list
        // span covers [8, 13).
        for (BlockSpan span : text.getSpans(paragraph[0], paragraph[1], BlockSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            if (start < paragraph[0]) {
                // Exclusive at its end, so text typed at the start of the now unformatted
                // paragraph does not join the earlier part.
                text.setSpan(span, start, paragraph[0], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (end > paragraph[1]) {
                text.setSpan(span instanceof OrderedListSpan ? new OrderedListSpan() : span instanceof UnorderedListSpan
                        ? new UnorderedListSpan() : new HeadingSpan(), paragraph[1] + 1, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public void insertParagraph() {
        // With no cursor (-1), text goes in at the start.
        int position = Math.max(0, getSelectionStart());
        getText().insert(position, "\n");
    }

    public void insertLink(String url, String title) {
        String shown = TextUtils.isEmpty(title) ? url : title;
        int position = Math.max(0, getSelectionStart());
        getText().insert(position, shown);
        // The link covers only the inserted text; with no title the URL itself is shown.
        getText().setSpan(new URLSpan(url), position, position + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void insertImage(String path, String alt) {
        int position = Math.max(0, getSelectionStart());
        // The image takes the placeholder character, and the newline moves what follows onto the
        // next line.
        getText().insert(position, "\uFFFC\n");
        // The path is kept as the span's source, which getHtml writes as the img src.
        getText().setSpan(new ImageSpan(loadImage(path), path), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private Drawable loadImage(String source) {
        // Pictures fit the content width, never less than 1.
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        Bitmap bitmap = source == null ? null : BitmapFactory.decodeFile(source);
        Drawable drawable;
        if (bitmap != null) {
            drawable = new BitmapDrawable(getResources(), bitmap);
            // The aspect ratio is kept: a 1000×500 bitmap at width 400 becomes 400×200.
            int height = bitmap.getWidth() > 0 ? width * bitmap.getHeight() / bitmap.getWidth() : width;
            drawable.setBounds(0, 0, width, height);
        } else {
            // A file that cannot be decoded shows as a grey box half as tall as it is wide.
            drawable = new ColorDrawable(0xFFEEEEEE);
            drawable.setBounds(0, 0, width, width / 2);
        }
        return drawable;
    }

    /**
     * Bounds exclude the newlines: in "ab\ncd" with the cursor at 4, the paragraph is [3, 5).
     */
    private int[] currentParagraph() {
        CharSequence text = getText();
        int position = Math.max(0, getSelectionStart());
        int start = position;
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        int end = position;
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        return new int[]{start, end};
    }

    /**
     * The content as HTML; empty content gives "".
     */
    public String getHtml() {
        Spanned text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        String openList = null;
        int start = 0;
        // The <= lets a trailing newline yield a last empty paragraph: "a\n" writes a div for "a"
        // and one holding br.
        while (start <= text.length()) {
            int end = TextUtils.indexOf(text, '\n', start);
            if (end < 0) {
                end = text.length();
            }
            BlockSpan[] blocks = text.getSpans(start, Math.max(start, end), BlockSpan.class);
            BlockSpan block = null;
            for (BlockSpan span : blocks) {
                // A block counts when it starts at or before the paragraph and reaches past its
                // start, or when it only touches an empty paragraph; a later match overrides an
                // earlier one.
                if (text.getSpanStart(span) <= start && (text.getSpanEnd(span) > start || start == end)) {
                    block = span;
                }
            }
            String list = block instanceof OrderedListSpan ? "ol" : block instanceof UnorderedListSpan ? "ul" : null;
            // Consecutive paragraphs of one list kind share an ol or ul; a change of kind closes
            // it. Two ordered paragraphs and a plain one give
            // <ol><li>…</li><li>…</li></ol><div>…</div>.
            if (openList != null && !openList.equals(list)) {
                html.append("</").append(openList).append('>');
                openList = null;
            }
            if (list != null && openList == null) {
                html.append('<').append(list).append('>');
                openList = list;
            }
            String tag = block instanceof HeadingSpan ? "h1" : list != null ? "li" : "div";
            String inline = inlineHtml(text, start, end);
            // An empty paragraph is written as br, so it does not disappear when the HTML is read
            // back.
            html.append('<').append(tag).append('>').append(inline.isEmpty() ? "<br>" : inline)
                    .append("</").append(tag).append('>');
            if (end >= text.length()) {
                break;
            }
            start = end + 1;
        }
        if (openList != null) {
            html.append("</").append(openList).append('>');
        }
        return html.toString();
    }

    private static String inlineHtml(Spanned text, int start, int end) {
        StringBuilder html = new StringBuilder();
        int next;
        for (int i = start; i < end; i = next) {
            // Each run up to the next span boundary carries a fixed set of spans.
            next = text.nextSpanTransition(i, end, Object.class);
            ImageSpan[] images = text.getSpans(i, next, ImageSpan.class);
            // An image run is written only as img; other spans on it are dropped.
            if (images.length > 0) {
                html.append("<img src=\"").append(images[0].getSource()).append("\"/>");
                continue;
            }
            StringBuilder close = new StringBuilder();
            for (Object span : text.getSpans(i, next, Object.class)) {
                // Spans that do not cover the whole run are skipped.
                if (text.getSpanStart(span) > i || text.getSpanEnd(span) < next) {
                    continue;
                }
                if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD) {
                    html.append("<b>");
                    // Closing tags are prepended, so they nest in reverse: bold then italic opens
                    // <b><i> and closes </i></b>.
                    close.insert(0, "</b>");
                } else if (span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC) {
                    html.append("<i>");
                    close.insert(0, "</i>");
                } else if (span instanceof URLSpan) {
                    html.append("<a href=\"").append(escapeAttribute(((URLSpan) span).getURL())).append("\">");
                    close.insert(0, "</a>");
                }
            }
            html.append(Html.escapeHtml(text.subSequence(i, next))).append(close);
        }
        return html.toString();
    }

    private static String escapeAttribute(String value) {
        // String.valueOf writes a null URL as "null" instead of throwing.
        return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Marks the paragraphs it covers with a block format.
     */
    static class BlockSpan extends RelativeSizeSpan {
        BlockSpan(float proportion) {
            super(proportion);
        }
    }

    static class HeadingSpan extends BlockSpan {
        HeadingSpan() {
            super(1.5f);
        }
    }

    static class OrderedListSpan extends BlockSpan {
        OrderedListSpan() {
            super(1f);
        }
    }

    static class UnorderedListSpan extends BlockSpan {
        UnorderedListSpan() {
            super(1f);
        }
    }

    /**
     * Receives the full HTML after each edit.
     */
    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }
}
