/*
 * Style for a curve widget. parseJson reads a required four-number frame plus text, point and line
 * settings. applyScale rescales the frame and the sizes from their base copies with the single
 * dataStyle.screenScale factor.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class CurveStyle extends WidgetConfig {
  public int left;
  public int baseLeft;
  public int top;
  public int baseTop;
  public int right;

  public int baseRight;
  public int bottom;
  public int baseBottom;
  public String valueKey;

  public int textSize;
  public int baseTextSize;
  public int textColor;
  public int pointRadius;
  public int basePointRadius;
  public int pointColor;

  public int widthLine;
  public int baseWidthLine;
  public int colorLine;
  public int[] colorShade;

  public CurveStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }


  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    // curve_frame is read with getString, so a missing key throws JSONException and aborts the
    // parse. parseFourInts fills left, top, right and bottom in that order.
    int[] frame = StyleUtils.parseFourInts(jsonObject.getString("curve_frame"));
    left = baseLeft = frame[0];
    top = baseTop = frame[1];
    right = baseRight = frame[2];
    bottom = baseBottom = frame[3];
    valueKey = jsonObject.optString("value_key");
    // Optional sizes default to -1 when absent, which scales to a negative or zero size.
    textSize = baseTextSize = jsonObject.optInt("text_size", -1);
    textColor = StyleUtils.parseColor(jsonObject.optString("text_color"));
    pointRadius = basePointRadius = jsonObject.optInt("point_radius", -1);
    pointColor = StyleUtils.parseColor(jsonObject.optString("point_color"));

    widthLine = baseWidthLine = jsonObject.optInt("width_line", -1);
    colorLine = StyleUtils.parseColor(jsonObject.optString("color_line"));
    colorShade = StyleUtils.parseColorList(jsonObject.optString("color_shade"));
  }

  @Override
  public void applyScale() {
    super.applyScale();
    // The frame scales by the same factor on both axes; for example, baseLeft 100 and baseRight
    // 300 at scale 0.75 give 75 and 225.
    left = (int) (baseLeft * dataStyle.screenScale);
    top = (int) (baseTop * dataStyle.screenScale);
    right = (int) (baseRight * dataStyle.screenScale);
    bottom = (int) (baseBottom * dataStyle.screenScale);
    textSize = (int) (baseTextSize * dataStyle.screenScale);
    pointRadius = (int) (basePointRadius * dataStyle.screenScale);
    widthLine = (int) (baseWidthLine * dataStyle.screenScale);
  }

}
