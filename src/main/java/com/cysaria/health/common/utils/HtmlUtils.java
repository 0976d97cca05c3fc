/*
 * Pulls image sources and text out of HTML. Image sources come from one regular expression; text
 * comes either from Android's HTML parser or from deleting tags.
 */
package com.cysaria.health.common.utils;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text and image sources of the HTML that answers are written in.
 */
public class HtmlUtils {

    /**
     * Group 1 is the value of a quoted src attribute; an unquoted src is not matched. The lazy
     * [^>]*? keeps each match within one tag.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);

    /**
     * The src of the first img tag in the text, or "".
     */
    public static String getImageSource(String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = IMG_SRC.matcher(html);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The src of every img tag, in order.
     */
    public static List<String> extractImagePaths(String html) {
        List<String> paths = new ArrayList<>();
        if (html != null) {
            Matcher matcher = IMG_SRC.matcher(html);
            while (matcher.find()) {
                paths.add(matcher.group(1));
            }
        }
        return paths;
    }

    /**
     * The text of the HTML without tags, entities decoded, trimmed.
     */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        // fromHtml puts the object replacement character U+FFFC where an image was; removing it
        // leaves just the text.
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }

    /**
     * The text with every tag removed (entities kept), trimmed.
     */
    public static String stripHtmlTags(String html) {
        if (html == null) {
            return "";
        }
        // Entities stay encoded: "<b>a &amp; b</b>" becomes "a &amp; b", where toPlainText gives
        // "a & b".
        return html.replaceAll("<[^>]*>", "").trim();
    }
}
