/*
 * A text overlay whose colour, size, alignment, font style, text, value key and maximum length
 * come from JSON in parse. Size and text are also kept as base values, so scale can recompute the
 * size from the parsed one without compounding. The DataStyleTemplate given at construction is
 * only stored here.
 */
package app.element;

import android.graphics.Paint;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

import java.util.Locale;

import org.json.JSONObject;

public class TextOverlay extends OverlayItem {
    public Paint.Align align = Paint.Align.LEFT;
    public int baseSize = -1;
    public String baseText = "";
    public int color = -1;
    public DataStyleTemplate context;
    /**
     * Holds 1 only until parse runs; parse sets 2 whenever the JSON has no "maxLength".
     */
    public int maxLength = 1;
    public int size = -1;
    public int style = 0;
    public String text = "";
    public String valueKey = "";

    public TextOverlay(int[] rect, DataStyleTemplate context) {
        super(rect);
        this.context = context;
    }

    /**
     * A missing "size" leaves size and baseSize at -1. The align string is upper-cased with the
     * English locale, so "center" maps to CENTER whatever the device language; a value that is not
     * an Align name makes valueOf throw IllegalArgumentException.
     */
    public void parse(JSONObject json) {
        this.color = StyleUtils.parseColor(json.optString("color"));
        this.size = json.optInt("size", -1);
        this.baseSize = this.size;
        this.align = Paint.Align.valueOf(json.optString("align", "LEFT").toUpperCase(Locale.ENGLISH));
        this.style = StyleUtils.parseFontStyle(json.optString("style"));
        this.text = json.optString("text");
        this.baseText = this.text;
        this.valueKey = json.optString("value_key");
        this.maxLength = json.optInt("maxLength", 2);
    }

    /**
     * The font size follows yScale only, like the bottom and right edges; for example baseSize 20
     * at yScale 1.5 gives size 30.
     */
    public void scale(float yScale, float aspectY, float aspectX) {
        super.scale(yScale, aspectY, aspectX);
        this.size = (int) (this.baseSize * yScale);
    }
}
