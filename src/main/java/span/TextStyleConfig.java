package span;

import android.graphics.Typeface;

/**
 * How SpannableHelper styles the parts of a text it is given: colour, size in pixels, typeface,
 * underline, and what a click on a part does. Unset values leave the text as it is.
 */
public class TextStyleConfig {
    /** Gets the clicked part's text. */
    public interface OnSpanClickListener {
        void onClick(String spanText);
    }

    public final Integer color;
    public final int textSize;
    public final Typeface typeface;
    public final boolean underline;
    public final OnSpanClickListener onClickListener;

    private TextStyleConfig(Builder builder) {
        color = builder.color;
        textSize = builder.textSize;
        typeface = builder.typeface;
        underline = builder.underline;
        onClickListener = builder.onClickListener;
    }

    public static class Builder {
        private Integer color;
        private int textSize;
        private Typeface typeface;
        private boolean underline;
        private OnSpanClickListener onClickListener;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setTextSize(int textSizePx) {
            this.textSize = textSizePx;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder setOnClickListener(OnSpanClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public TextStyleConfig build() {
            return new TextStyleConfig(this);
        }
    }
}
