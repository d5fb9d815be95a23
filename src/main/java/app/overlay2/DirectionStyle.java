/*
 * Style for a direction widget holding line colors for the driven and undriven parts, point and
 * direction colors, and a direction image name. The line width is its only size, so applyScale
 * rescales just that field from its base.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class DirectionStyle extends WidgetConfig {
  public int widthLine;
  public int baseWidthLine;
  public int colorLineDrived;
  public int colorLineUndrived;
  public int colorPoint;
  public int colorDirect;
  public String directImg;

  public DirectionStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }


  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    colorLineDrived = StyleUtils.parseColor(jsonObject.optString("color_line_drived"));
    colorLineUndrived = StyleUtils.parseColor(jsonObject.optString("color_line_undrived"));
    colorPoint = StyleUtils.parseColor(jsonObject.optString("color_point"));
    colorDirect = StyleUtils.parseColor(jsonObject.optString("color_direct"));
    // Defaults to 2 when absent; at scale 1.5, applyScale turns that into 3.
    widthLine = baseWidthLine = jsonObject.optInt("width_line", 2);
    directImg = jsonObject.optString("direct_img");
  }

  @Override
  public void applyScale() {
    super.applyScale();
    widthLine = (int) (baseWidthLine * dataStyle.screenScale);
  }
}
