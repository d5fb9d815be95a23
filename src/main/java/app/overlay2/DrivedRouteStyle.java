/*
 * Style for a driven-route widget. parseJson reads the line colors, line width, text color, font
 * size and a direction image name. applyScale rescales the width and the font size from their base
 * copies.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class DrivedRouteStyle extends WidgetConfig {

  public int colorLineDrived;
  public int colorLineUndrived;
  public int widthLine;
  public int baseWidthLine;

  public int colorText;
  public int fontSize;
  public int baseFontSize;
  public String directImg;

  public DrivedRouteStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    colorLineDrived = StyleUtils.parseColor(jsonObject.optString("color_line_drived"));
    colorLineUndrived = StyleUtils.parseColor(jsonObject.optString("color_line_undrived"));
    // Missing keys fall back to a width of 2 and a font size of 12, so the widget still has sizes;
    // font size 12 at scale 0.75 becomes 9.
    widthLine = baseWidthLine = jsonObject.optInt("width_line", 2);
    colorText = StyleUtils.parseColor(jsonObject.optString("color_text"));
    fontSize = baseFontSize = jsonObject.optInt("font_size", 12);
    directImg = jsonObject.optString("direct_img");
  }

  @Override
  public void applyScale() {
    super.applyScale();
    widthLine = (int) (baseWidthLine * dataStyle.screenScale);
    fontSize = (int) (baseFontSize * dataStyle.screenScale);
  }
}
