/*
 * A leading-margin span that indents the first `lines` lines of a text by `margin` pixels and
 * leaves later lines unindented, so text can flow beside a box. calculateLines turns a pixel
 * height into a line count from the TextView's font spacing, extra spacing and multiplier. getText
 * and setText attach this same instance over the whole text. drawLeadingMargin draws nothing, so
 * the margin is empty space.
 */
package lv.meldenia.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import lv.meldenia.util.DLog;

public class FloatLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {
    private int margin, lines;

    public FloatLeadingMarginSpan2() {
    }

    public FloatLeadingMarginSpan2(final int lines, final int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(final int margin) {
        this.margin = margin;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(final int lines) {
        this.lines = lines;
    }

    @Override
    public int getLeadingMargin(final boolean first) {
        // Logs on every call, which happens for each line laid out.
        DLog.v("Test", first + "/" + margin + "/" + lines);
        // Android passes first as true for the lines counted by getLeadingMarginLineCount, so only
        // those lines are shifted.
        return first ? margin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    @Override
    public void drawLeadingMargin(final Canvas canvas, final Paint paint, final int x, final int dir, final int top,
                                  final int baseline, final int bottom, final CharSequence text, final int start,
                                  final int end, final boolean first, final Layout layout) {

    }

    public void calculateLines(final TextView textView, final int height) {
        final float lineHeight = textView.getPaint().getFontSpacing();
        final float lineSpacingMultiplier = textView.getLineSpacingMultiplier();
        final float totalHeight = lineHeight + textView.getLineSpacingExtra();
        // Rounds to the nearest line. For example, with font spacing 40, no extra and multiplier
        // 1, a height of 200 gives 5.0 + 0.5, which truncates to 5. A height of 220 gives 5.5 +
        // 0.5 = 6.
        lines = (int) ((height / (totalHeight * lineSpacingMultiplier)) + 0.5f);
    }

    /**
     * This overwrites the instance's margin and lines before attaching it, so texts that share one
     * instance share these values.
     */
    public SpannableString getText(final TextView textView, final CharSequence text, final int margin, final int height) {
        this.margin = margin;
        calculateLines(textView, height);
        return getText(text);
    }

    public SpannableString getText(final CharSequence text) {
        final SpannableString spannableText = new SpannableString(text);
        // The span covers the whole text.
        spannableText.setSpan(this, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    public void setText(final TextView textView, final CharSequence text, final int margin, final int height) {
        textView.setText(getText(textView, text, margin, height));
    }
}
