/*
 * Style for a ball widget. parseJson reads colors and sizes, storing each size in both its live
 * and its base field. applyScale rewrites the live sizes from the bases multiplied by
 * dataStyle.screenScale.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class BallStyle extends WidgetConfig {
  public int colorBase;
  public int colorLine;
  public int widthLine;
  public int baseWidthLine;
  public int radiusLine;
  public int baseRadiusLine;
  public int radiusBall;
  public int baseRadiusBall;
  public int[] colorBall;
  public int radiusValue;
  public int baseRadiusValue;
  public int colorValueBg;
  public int colorValue;
  public int fontSize;
  public int baseFontSize;
  public int maxSize;

  public BallStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    colorBase = StyleUtils.parseColor(jsonObject.optString("color_base"));
    colorLine = StyleUtils.parseColor(jsonObject.optString("color_line"));
    // Unlike most sibling styles, missing size keys fall back to usable defaults (2, 12, 10, 8 and
    // 12) instead of -1.
    widthLine = baseWidthLine = jsonObject.optInt("width_line", 2);
    radiusLine = baseRadiusLine = jsonObject.optInt("radius_line", 12);
    radiusBall = baseRadiusBall = jsonObject.optInt("radius_ball", 10);
    // Ball colors come from one string through parseColorList, not from a JSON array.
    colorBall = StyleUtils.parseColorList(jsonObject.optString("color_ball"));
    radiusValue = baseRadiusValue = jsonObject.optInt("radius_value", 8);
    colorValueBg = StyleUtils.parseColor(jsonObject.optString("color_value_bg"));
    colorValue = StyleUtils.parseColor(jsonObject.optString("color_value"));
    fontSize = baseFontSize = jsonObject.optInt("font_size", 12);
  }

  @Override
  public void applyScale() {
    super.applyScale();
    widthLine = (int) (baseWidthLine * dataStyle.screenScale);
    radiusLine = (int) (baseRadiusLine * dataStyle.screenScale);
    radiusBall = (int) (baseRadiusBall * dataStyle.screenScale);
    radiusValue = (int) (baseRadiusValue * dataStyle.screenScale);
    // maxSize has no JSON key; it is 0 until applyScale runs, then 1920 times the scale, for
    // example 960 at scale 0.5.
    maxSize = (int) (1920 * dataStyle.screenScale);
    fontSize = (int) (baseFontSize * dataStyle.screenScale);
  }
}
