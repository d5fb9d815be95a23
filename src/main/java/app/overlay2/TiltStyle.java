/*
 * Style for a tilt indicator. parseJson reads the line, progress and inner-circle colors, two
 * widths, a pointer length and a left_tilt flag, plus three text sizes with their colors and a
 * third text. applyScale rescales the text sizes and the pointer length from their bases.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class TiltStyle extends WidgetConfig {

  public int colorLine;
  public int widthLine;
  public int baseWidthLine;


  public int widthProgress;
  public int baseWidthProgress;
  public int colorProgress;
  public int colorInnerCircle;
  public int pointLength;
  public int basePointLength;
  public boolean leftTilt;

  public int textASize;
  public int baseTextASize;
  public int textAColor;

  public int textBSize;
  public int baseTextBSize;
  public int textBColor;

  public int textCSize;
  public int baseTextCSize;
  public int textCColor;
  public String txtC = "";

  public TiltStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);

    colorLine = StyleUtils.parseColor(jsonObject.optString("color_line"));

    // The widths keep base copies, but applyScale here does not rescale them, so widthLine and
    // widthProgress keep their JSON values, or -1 when absent.
    widthLine = baseWidthLine = jsonObject.optInt("width_line", -1);
    widthProgress = baseWidthProgress = jsonObject.optInt("width_progress", -1);

    colorProgress = StyleUtils.parseColor(jsonObject.optString("color_progress"));
    colorInnerCircle = StyleUtils.parseColor(jsonObject.optString("color_inner_circle"));
    pointLength = basePointLength = jsonObject.optInt("point_length", -1);
    // Defaults to true when left_tilt is missing.
    leftTilt = jsonObject.optBoolean("left_tilt",true);


    textASize = baseTextASize = jsonObject.optInt("text_a_size", -1);
    textAColor = StyleUtils.parseColor(jsonObject.optString("text_a_size_color"));

    textBSize = baseTextBSize = jsonObject.optInt("text_b_size", -1);
    textBColor = StyleUtils.parseColor(jsonObject.optString("text_b_size_color"));


    textCSize = baseTextCSize = jsonObject.optInt("text_c_size", -1);
    textCColor = StyleUtils.parseColor(jsonObject.optString("text_c_size_color"));

    // optString gives an empty string when txt_c is absent, matching the field's initial value.
    txtC = jsonObject.optString("txt_c");

  }

  @Override
  public void applyScale() {
    super.applyScale();
    // Example: baseTextASize 20 at scale 1.5 gives 30, and a pointer length of 50 gives 75.
    textASize = (int) (baseTextASize * dataStyle.screenScale);
    textBSize = (int) (baseTextBSize * dataStyle.screenScale);
    textCSize = (int) (baseTextCSize * dataStyle.screenScale);

    pointLength = (int) (basePointLength * dataStyle.screenScale);
  }
}
