/*
 * The setters store the colour and text, then attachTo builds spans from them. Each span reads the
 * listener at click time and linkColor at draw time, so later setter calls still reach spans
 * already attached. A later setText changes only the text handed to the listener, not the text
 * shown.
 */
package linkify;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Makes the e-mail addresses in a text clickable links of one colour. The click listener may be
 * set after attachTo; a click then hands the whole text and the clicked address to it.
 */
public class LinkTextBuilder {
    public interface OnLinkClickListener {
        void onLinkClick(String text, String link);
    }

    private int linkColor;
    private String text;
    private OnLinkClickListener listener;

    public LinkTextBuilder setLinkColor(int linkColor) {
        this.linkColor = linkColor;
        return this;
    }

    public LinkTextBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * Call setText first, because Pattern.matcher throws on a null text. Text with no address is
     * shown as plain text.
     */
    public LinkTextBuilder attachTo(TextView textView) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        while (matcher.find()) {
            // Each span captures its own match, so a click reports the address that was tapped.
            final String link = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClick(text, link);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // This hides the coloured box that a tapped span would otherwise show.
        textView.setHighlightColor(Color.TRANSPARENT);
        return this;
    }

    public LinkTextBuilder setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
        return this;
    }
}
