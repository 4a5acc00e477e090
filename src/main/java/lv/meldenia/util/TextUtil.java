/*
 * Text helpers: rebuilding a URL so that illegal characters are quoted, trimming whitespace from
 * CharSequences, and shrinking a TextView's font to fit a width. Others replace listed accented
 * letters with plain ones and extract the parts of a string that sit between two markers. Most
 * methods return null or empty input unchanged and report problems through DLog.
 */
package lv.meldenia.util;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TextUtil {

    private static final String TAG = TextUtil.class.getSimpleName();

    public static String getEncodedUrl(String url) {
        try {
            return new URI(new URL(url).getProtocol(),
                    new URL(url).getUserInfo(),
                    new URL(url).getHost(),
                    new URL(url).getPort(),
                    new URL(url).getPath(),
                    new URL(url).getQuery(),
                    new URL(url).getRef()).toString();
        } catch (MalformedURLException | URISyntaxException ex) {
            DLog.printStackTrace(TAG, ex);
        }

        return null;
    }

    public static CharSequence trimWhitespaces(CharSequence text) {
        // The leading run is removed first, then the trailing run, both tested with
        // Character.isWhitespace. For example, "  ab \n" becomes "ab".
        return trimTrailingWhitespaces(trimLeadingWhitespaces(text));
    }

    public static CharSequence trimTrailingWhitespaces(CharSequence text) {
        while (!TextUtils.isEmpty(text) && Character.isWhitespace(text.charAt(text.length() - 1))) {
            text = text.subSequence(0, text.length() - 1);
        }

        return text;
    }

    public static CharSequence trimLeadingWhitespaces(CharSequence text) {
        while (!TextUtils.isEmpty(text) && Character.isWhitespace(text.charAt(0))) {
            text = text.subSequence(1, text.length());
        }

        return text;
    }

    public static void fitText(final TextView textView, int parentWidth) {
        fitText(textView, parentWidth, false);
    }

    // Shrinks the paint size in steps of 2 px until the text measures below the available width
    // minus 100 px, or until the size is down to 2 px or less. For example, 1080 with 40 px padding
    // on each side gives 1000, halved to 500, so the text must measure under 400. The final size is
    // applied in px.
    public static void fitText(final TextView textView, int parentWidth, boolean halfSpace) {

        // Take into account padding
        parentWidth = parentWidth - textView.getPaddingRight() - textView.getPaddingLeft();
        if (halfSpace) {
            parentWidth /= 2;
        }

        final String text = textView.getText().toString();
        final TextPaint textPaint = textView.getPaint();

        DLog.v(TAG, "Max width: " + parentWidth);
        DLog.v(TAG, "Size (old): " + textPaint.getTextSize());
        DLog.v(TAG, "Size (measured): " + textPaint.measureText(text));

        while (textPaint.getTextSize() > 2 && (int) textPaint.measureText(text) >= parentWidth - 100) {
            DLog.v(TAG, "Size (measured): " + textPaint.measureText(text));
            textPaint.setTextSize(textPaint.getTextSize() - 2);
        }

        DLog.v(TAG, "Size (new): " + textPaint.getTextSize());
        // The paint size is in pixels, so the unit must be COMPLEX_UNIT_PX; any other unit would
        // scale the value a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
    }

    public static String normalizeText(String raw) {
        // Only the listed uppercase and lowercase letters are replaced, and every other character
        // stays as it is.
        if (!TextUtils.isEmpty(raw)) {
            // &#256 A
            raw = raw.replace("Ā", "A");
            // &#257 a
            raw = raw.replace("ā", "a");
            // &#268 C
            raw = raw.replace("Č", "C");
            // &#269 c
            raw = raw.replace("č", "c");
            // &#274 E
            raw = raw.replace("Ē", "E");
            // &#275 e
            raw = raw.replace("ē", "e");
            // &#290 G
            raw = raw.replace("Ģ", "G");
            // &#291 g
            raw = raw.replace("ģ", "g");
            // &#298 I
            raw = raw.replace("Ī", "I");
            // &#299 i
            raw = raw.replace("ī", "i");
            // &#310 K
            raw = raw.replace("Ķ", "K");
            // &#311 k
            raw = raw.replace("ķ", "k");
            // &#315 L
            raw = raw.replace("Ļ", "L");
            // &#316 l
            raw = raw.replace("ļ", "l");
            // &#325 N
            raw = raw.replace("Ņ", "N");
            // &#326 n
            raw = raw.replace("ņ", "n");
            // &#352 S
            raw = raw.replace("Š", "S");
            // &#353 s
            raw = raw.replace("š", "s");
            // &#362 U
            raw = raw.replace("Ū", "U");
            // &#363 u
            raw = raw.replace("ū", "u");
            // &#381 Z
            raw = raw.replace("Ž", "Z");
            // &#382 z
            raw = raw.replace("ž", "z");
        }

        return raw;
    }

    public static ArrayList<String> split(String text, String search, String replace) {

        ArrayList<String> result = new ArrayList<>();

        if (!TextUtils.isEmpty(text)) {
            boolean split = false;

            // Each pass takes the text after the first search marker, up to the next replace
            // marker that follows it. The loop ends once either marker is missing.
            while (text.contains(search) && text.indexOf(replace, text.indexOf(search) + search.length()) != -1) {
                String s = text.substring(text.indexOf(search) + search.length(), text.indexOf(replace, text.indexOf(search) + search.length()));

                // Only the first matching line-break form is used for splitting, and empty pieces
                // are dropped.
                if (s.contains("<br />")) {
                    addSplittedParts(result, s.split("<br />"));
                } else if (s.contains("<br/>")) {
                    addSplittedParts(result, s.split("<br/>"));
                } else if (s.contains("<br>")) {
                    addSplittedParts(result, s.split("<br>"));
                } else {
                    result.add(s);
                }

                // Removing every occurrence of the marked segment lets the next pass find the
                // following one. For example, "x[a]y[b<br>c]" with "[" and "]" yields a, b and c,
                // and the leftover "xy" is discarded.
                text = text.replace(search + s + replace, "");
                split = true;
            }

            // Text with no marked segment is returned whole as the only element; empty or null
            // text gives an empty list.
            if (!split) {
                result.add(text);
            }
        }

        return result;
    }

    private static void addSplittedParts(ArrayList<String> result, String[] pieces) {
        for (String item : pieces) {
            if (!TextUtils.isEmpty(item)) {
                result.add(item);
            }
        }
    }
}
