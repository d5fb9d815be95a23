/*
 * Style for an arrow widget holding two colors as raw JSON strings, not parsed into ints like the
 * colors of sibling styles; it adds no scaling and reports isDynamic as false.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;

public class ArrowStyle extends WidgetConfig {

  public String colorArrow;
  public String colorTrapezoid;


  public ArrowStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }


  @Override
  public boolean isDynamic() {
    return false;
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    colorArrow = jsonObject.optString("color_arrow");
    colorTrapezoid = jsonObject.optString("color_trapezoid");

  }
}
