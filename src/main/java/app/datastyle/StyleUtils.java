/*
 * Static helpers that turn style strings from template data into Android drawing values. They
 * cover colors and color lists, font styles, four-int tuples, and a text size grown until it fills
 * a box.
 */
package app.datastyle;

import app.util3.StringUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import org.json.JSONArray;

public abstract class StyleUtils {

    /**
     * Blank input falls back to white. Anything else goes to Color.parseColor, which throws
     * IllegalArgumentException for an unrecognised color.
     */
    public static int parseColor(String colorStr) {
        if (StringUtils.isBlank(colorStr)) {
            return Color.WHITE;
        } else {
            return Color.parseColor(colorStr);
        }
    }

    /**
     * Missing or non-string entries come back from optString as empty strings and so become white.
     * A null array gives null rather than an empty array.
     */
    public static int[] parseColorArray(JSONArray colorStrList) {
        if (colorStrList == null) {
            return null;
        }
        int[] rs = new int[colorStrList.length()];
        for (int i = 0; i < colorStrList.length(); i++) {
            rs[i] = parseColor(colorStrList.optString(i));
        }
        return rs;
    }

    /**
     * Splits on "@", e.g. "#FF0000@#00FF00" gives two colors. Unlike parseColor, the individual
     * segments get no white fallback.
     */
    public static int[] parseColorList(String colorListStr) {
        if (StringUtils.isBlank(colorListStr)) {
            return null;
        }
        String[] colors = colorListStr.split("@");
        int[] rs = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            rs[i] = Color.parseColor(colors[i]);
        }
        return rs;
    }

    /**
     * Shared scratch rectangle that fitTextSize overwrites on every measurement.
     */
    public final static Rect scratchBounds = new Rect();

    /**
     * Grows the size in steps of 5 starting from 10 until the text bounds reach the box width or
     * height, so the result can overflow the box by one step; a text with empty bounds stops at the
     * first step.
     */
    public static int fitTextSize(TextPaint textPaint, int width, int height, String text) {
        int fontSize = 5;
        float textWidth = 0;
        float textHeight = 0;
        while (true) {
            // A width or height of zero or less exits here at once and returns 5.
            if (textHeight >=height || textWidth >= width) {
                break;
            }
            fontSize += 5;
            textPaint.setTextSize(fontSize);
            textPaint.getTextBounds(text, 0, text.length(), scratchBounds);
            if (scratchBounds.isEmpty()) {
                break;
            }
            textWidth = scratchBounds.width();
            textHeight = scratchBounds.height();
        }
        return fontSize;
    }

    /**
     * Matching ignores case. Only bold and italic are recognised, and anything else, blank
     * included, gives NORMAL.
     */
    public static int parseFontStyle(String styleStr) {
        if (!StringUtils.isBlank(styleStr)) {
            if (styleStr.equalsIgnoreCase("bold")) {
                return Typeface.BOLD;
            } else if (styleStr.equalsIgnoreCase("italic")) {
                return Typeface.ITALIC;
            }
        }
        return Typeface.NORMAL;
    }

    /**
     * Expects "#"-separated integers, e.g. "1#2#3#4" gives {1,2,3,4}, and only the first four are
     * used. One to three numeric segments throw ArrayIndexOutOfBoundsException, and non-numeric
     * segments throw NumberFormatException.
     */
    public static int[] parseFourInts(String valueStr) {
        int[] values = new int[4];
        String[] vals = valueStr.split("#");
        for (int i = 0; i < vals.length; i++) {
            values[0] = Integer.valueOf(vals[0]);
            values[1] = Integer.valueOf(vals[1]);
            values[2] = Integer.valueOf(vals[2]);
            values[3] = Integer.valueOf(vals[3]);
        }
        return values;
    }
}
