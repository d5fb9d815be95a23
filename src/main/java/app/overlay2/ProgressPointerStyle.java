/*
 * Style for a pointer with a progress bar: parseJson reads the pointer image, the font size and
 * color, and the progress width and color. The class overrides no applyScale, so it never rescales
 * fontSize or widthProgress itself; baseFontSize keeps the parsed font size.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class ProgressPointerStyle extends WidgetConfig {

  public String pointerImg;
  public int baseFontSize;
  public int fontSize;
  public int fontColor;
  public int widthProgress;
  public int colorProgress;

  public ProgressPointerStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);


    pointerImg = jsonObject.optString("pointer_img");

    int sizeValue = jsonObject.optInt("font_size", -1);
    fontSize = sizeValue;

    baseFontSize = sizeValue;
    fontColor = StyleUtils.parseColor(jsonObject.optString("font_color"));

    widthProgress = jsonObject.optInt("width_progress", -1);
    colorProgress = StyleUtils.parseColor(jsonObject.optString("color_progress"));


  }
}
