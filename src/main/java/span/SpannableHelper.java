/*
 * Builds a SpannableString in which each occurrence of each given part carries the spans the
 * config asks for, and can set it on a TextView with tap handling. highlight finds occurrences by
 * plain substring search. setClickableText adds the movement method, without which clickable spans
 * get no taps.
 */
package span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Styles the parts of a text: every place where one of the given parts occurs gets the style of
 * the config; parts that are empty or absent are skipped.
 */
public class SpannableHelper {

    /**
     * Null text becomes empty. The search for a part resumes at the end of the previous match, so
     * matches never overlap: "aa" in "aaa" is styled only at 0..2. Parts that overlap each other
     * both get their spans.
     */
    public static SpannableString highlight(CharSequence text, TextStyleConfig config, String... parts) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String content = spannable.toString();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = content.indexOf(part);
            while (start >= 0) {
                int end = start + part.length();
                if (config.color != null) {
                    spannable.setSpan(new ForegroundColorSpan(config.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (config.textSize > 0) {
                    spannable.setSpan(new AbsoluteSizeSpan(config.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (config.typeface != null) {
                    spannable.setSpan(new StyleSpan(config.typeface.getStyle()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A plain underline is added only for parts that are not clickable; a clickable
                // part draws its underline, or none, through PartClickSpan.updateDrawState.
                if (config.underline && config.onClickListener == null) {
                    spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (config.onClickListener != null) {
                    spannable.setSpan(new PartClickSpan(part, config), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = content.indexOf(part, end);
            }
        }
        return spannable;
    }

    /**
     * Shows text in the view with the parts styled and clickable; the view's highlight colour is
     * cleared so that a tap leaves no background.
     */
    public static void setClickableText(TextView textView, CharSequence text, TextStyleConfig config, String... parts) {
        textView.setText(highlight(text, config, parts));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Passes the matched text, not its position, to the listener, so every occurrence of a part
     * reports the same string.
     */
    private static class PartClickSpan extends ClickableSpan {
        private final String part;
        private final TextStyleConfig config;

        PartClickSpan(String part, TextStyleConfig config) {
            this.part = part;
            this.config = config;
        }

        @Override
        public void onClick(View widget) {
            config.onClickListener.onClick(part);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Without a config colour, the part keeps the text colour, because the default link
            // colour of ClickableSpan is not applied here.
            if (config.color != null) {
                ds.setColor(config.color);
            }
            // Set either way, so a clickable part has no underline unless the config asks for one,
            // unlike the ClickableSpan default.
            ds.setUnderlineText(config.underline);
        }
    }
}
