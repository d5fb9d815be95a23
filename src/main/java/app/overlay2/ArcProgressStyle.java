/*
 * Style for an arc progress widget. parseJson copies colors, sizes, font and image names out of a
 * JSON object and keeps each size in a base field. applyScale later recomputes the drawn sizes
 * from those bases with dataStyle.screenScale. parseJson must run first, or the JSON-read sizes
 * scale from 0.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class ArcProgressStyle extends WidgetConfig {

  /**
   * Holds SUBTYPE_PASSION or SUBTYPE_FRESH as read from sub_type, defaulting to 0 when the key is
   * absent.
   */
  public int subType;
  public  static final int SUBTYPE_PASSION = 0;//热爱
  public  static final int SUBTYPE_FRESH = 1;//清新


  public int colorBgProgress;
  public int[] colorProgress;
  public int widthProgress;
  public int baseWidthProgress;
  public int textASize;
  public int baseTextASize;
  public int [] textASizeColor;
  public int  textBSize;
  public int baseTextBSize;
  public  int textBSizeColor;
  public String fontFamily;
  public String topImg;

  /**
   * Arc radius and width are never read from JSON; they always derive from the fixed bases 50 and
   * 10.
   */
  public  int arcRadius= 50;
  public  int arcWidth = 10;
  private int baseArcRadius = 50;
  private int baseArcWidth = 10;

  public ArcProgressStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    colorBgProgress = StyleUtils.parseColor(jsonObject.optString("color_bg_progress"));
    colorProgress = StyleUtils.parseColorArray(jsonObject.optJSONArray("color_progress"));

    // A missing size key yields -1, which applyScale turns into a negative or zero size; for
    // example, -1 at scale 1.5 truncates to -1.
    int sizeValue = jsonObject.optInt("width_progress", -1);
    widthProgress = sizeValue;
    baseWidthProgress = sizeValue;

     textASize = baseTextASize = jsonObject.optInt("text_a_size", -1);

    textASizeColor = StyleUtils.parseColorArray(jsonObject.optJSONArray("text_a_size_color"));


    textBSize = baseTextBSize = jsonObject.optInt("text_b_size", -1);
    textBSizeColor = StyleUtils.parseColor(jsonObject.optString("text_b_size_color"));

    fontFamily = jsonObject.optString("font_family");
    topImg=jsonObject.optString("top_img");
    subType = jsonObject.optInt("sub_type",0);

  }

  @Override
  public void applyScale() {
    super.applyScale();
    // The int cast truncates: a base of 24 at scale 1.33 gives 31.
    textASize = (int) (baseTextASize * dataStyle.screenScale);
    textBSize = (int) (baseTextBSize * dataStyle.screenScale);
    widthProgress = (int) (baseWidthProgress * dataStyle.screenScale);
    // These scale from their base values, so repeated applyScale calls do not compound.
    arcRadius =(int) (baseArcRadius * dataStyle.screenScale);
    arcWidth = (int) (baseArcWidth * dataStyle.screenScale);

  }
}
