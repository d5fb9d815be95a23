package app.span;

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
 * Turns the email addresses in a text into coloured, clickable links on a TextView. A click hands
 * the whole text and the clicked address to the listener set last.
 */
public class LinkSpanBuilder {

    public interface OnLinkClickListener {
        void onLinkClick(String text, String link);
    }

    private int color = Color.BLUE;
    private String text = "";
    private OnLinkClickListener listener;

    public LinkSpanBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public LinkSpanBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public LinkSpanBuilder setOnLinkClick(OnLinkClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Puts the text with its links on the view; the listener may still be set afterwards. */
    public LinkSpanBuilder attachTo(TextView textView) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        while (matcher.find()) {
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
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
