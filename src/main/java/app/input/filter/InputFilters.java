package app.input.filter;

import android.text.InputFilter;

import toast.ToastUtils;

/**
 * Input filters for text fields.
 */
public final class InputFilters {

    private InputFilters() {
    }

    /**
     * Keeps ASCII letters, digits and punctuation; anything else typed (spaces, emoji, other
     * scripts) is dropped and the tip is shown.
     */
    public static InputFilter[] symbolFilter(int tipRes) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c > ' ' && c < 127) {
                    kept.append(c);
                }
            }
            if (kept.length() == end - start) {
                return null;
            }
            ToastUtils.show(tipRes);
            return kept.toString();
        };
        return new InputFilter[]{filter};
    }

    /** At most maxLength characters. */
    public static InputFilter[] lengthFilter(int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }

    /** Digits only, at most maxLength of them. */
    public static InputFilter[] numericFilter(int maxLength) {
        return new InputFilter[]{keepOnly("0123456789"), new InputFilter.LengthFilter(maxLength)};
    }

    /** ASCII letters and digits only, at most maxLength of them. */
    public static InputFilter[] alphanumericFilter(int maxLength) {
        return new InputFilter[]{keepOnly(ALPHANUMERIC), new InputFilter.LengthFilter(maxLength)};
    }

    /** ASCII letters and digits, turned to upper case, at most maxLength of them. */
    public static InputFilter[] upperAlphanumericFilter(int maxLength) {
        return new InputFilter[]{new InputFilter.AllCaps(), keepOnly(ALPHANUMERIC), new InputFilter.LengthFilter(maxLength)};
    }

    /** The filters for a device password: ASCII letters, digits and punctuation, at most maxLength. */
    public static InputFilter[] presetFilters(int maxLength) {
        InputFilter printable = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c > ' ' && c < 127) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
        return new InputFilter[]{printable, new InputFilter.LengthFilter(maxLength)};
    }

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Drops every typed character that is not in allowed. */
    private static InputFilter keepOnly(String allowed) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (allowed.indexOf(c) >= 0) {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
    }
}
