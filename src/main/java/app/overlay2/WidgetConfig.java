/*
 * Base layout config for template widgets given in 1920×1080 template coordinates. parseAttributes
 * reads the frame and common attributes into base values, and scale() maps them to screen pixels
 * with the DataStyleTemplate's factors. Subclasses extend both methods and call super first.
 * parseJson and applyScale wrap those two steps and copy the results into a second set of layout
 * fields, so parsing must run before scaling.
 */
package app.overlay2;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;
import app.util3.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WidgetConfig implements Cloneable {
    public static final int TPL_FULL_WIDTH = 1920;
    public static final int TPL_FULL_HEIGHT = 1080;

    public final String className = this.getClass().getSimpleName();
    public DataStyleTemplate context;
    /**
     * Template-space values as parsed; scale() always computes from these.
     */
    public int baseX, baseY, baseWidth, baseHeight;
    public int scaledX, scaledY, scaledWidth, scaledHeight;
    public String displayName, rawName;
    public String icon, bzType;
    public String bgImage, bgColor;
    public int widgetType;
    public boolean visible = true;
    /**
     * 透明度
     */
    public float alpha = 1.0f;
    /**
     * 旋转角度
     */
    public float rotation = 0.0f;

    public String showFlag;

    /**
     * The template this widget belongs to, under the name the style classes read it by.
     */
    public DataStyleTemplate dataStyle;
    /**
     * Layout fields, filled by parseJson and applyScale from the base and scaled values.
     */
    public String key, label;
    public boolean enabled = true;
    public int type;
    public int basePosX, basePosY;
    public int posX, posY, width, height;
    public float scale = 1.0f;
    public int priority, state;

    public WidgetConfig(DataStyleTemplate context) {
        this.context = context;
        this.dataStyle = context;
    }

    public String resolveUrl(String url) {
        // Plain concatenation onto the template base path, so an empty url yields the base path
        // itself.
        return context.getBasePath() + url;
    }


    public String resolvePath(String name) {
        return resolveUrl(name);
    }

    public boolean isDynamic() {
        return true;
    }

    public boolean isFixedScale() {
        // Always true here, so scale() takes the screen branch unless a subclass overrides this.
        return true;
    }

    public boolean isFullTemplate() {
        return baseWidth == TPL_FULL_WIDTH && baseHeight == TPL_FULL_HEIGHT;
    }

    @Override
    public Object clone() {
        try {
            // Shallow copy: the context and strings are shared with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public void parseAttributes(JSONObject w) throws JSONException {
        // The frame key is required, since getString throws JSONException if it is absent;
        // elements 0 to 3 are x, y, width and height.
        int[] frame = StyleUtils.parseFourInts(w.getString("frame"));
        scaledX = baseX = frame[0];
        scaledY = baseY = frame[1];
        scaledWidth = baseWidth = frame[2];
        scaledHeight = baseHeight = frame[3];

        widgetType = w.optInt("widget_type");
        bzType = w.optString("bz_type");

        icon = resolveUrl(w.optString("icon"));
        rawName = w.optString("name");
        displayName = rawName;
        // A blank name falls back to bz_type.
        if (StringUtils.isBlank(rawName)) {
            displayName = bzType;
        }

        bgImage = w.optString("bg_img");
        bgColor = w.optString("bg_color");

        showFlag = w.optString("show_flag");
    }

    public void scale() {
        if (isFixedScale()) {
            scaledX = (int) (baseX * context.screenScaleX);
            scaledY = (int) (baseY * context.screenScaleY);
            // Size uses the uniform screenScale, which keeps the aspect ratio, while position uses
            // per-axis factors: baseX 960 at screenScaleX 0.5 gives 480.
            scaledWidth = (int) (baseWidth * context.screenScale);
            scaledHeight = (int) (baseHeight * context.screenScale);
        } else {
            // Places the widget inside the video area: baseX 100 with videoScaleX 0.5 and videoX
            // 40 gives 90.
            scaledX = (int) (baseX * context.videoScaleX) + context.videoX;
            scaledY = (int) (baseY * context.videoScaleY) + context.videoY;
            scaledWidth = (int) (baseWidth * context.videoScaleX);
            scaledHeight = (int) (baseHeight * context.videoScaleY);
        }
    }

    public boolean isFullWidth() {
        return baseWidth == TPL_FULL_WIDTH;
    }

    public boolean isFullHeight() {
        return baseHeight == TPL_FULL_HEIGHT;
    }

    /**
     * Reads the attributes of a template "ui" entry and seeds the layout values from its frame.
     */
    public void parseJson(JSONObject w) throws JSONException {
        // Dynamic dispatch runs the subclass override, so subclass fields are filled too.
        parseAttributes(w);
        type = widgetType;
        posX = basePosX = baseX;
        posY = basePosY = baseY;
        width = baseWidth;
        height = baseHeight;
        // A missing key falls back to bz_type.
        key = w.optString("key", bzType);
        label = displayName;
    }

    /**
     * Scales the layout values to the screen of the template, as scale() does.
     */
    public void applyScale() {
        scale();
        posX = scaledX;
        posY = scaledY;
        width = scaledWidth;
        height = scaledHeight;
    }
}
